/*
 * Shows parsed dashboard data for a remote machine in a RecyclerView and sets two flags on the
 * Viewer from that data. setViewer must be called first, since both loadDashboard and onCreateView
 * use the viewer. loadDashboard may run before the view exists. onCreateView then hands the parsed
 * dashboard to the adapter, or an empty QuickDashboard if nothing has been loaded.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.io.XmlProcessor;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

import app.sysinfo.DashboardAdapter2;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.QuickDashboard;

/*
 * GUI-Controller for the dashboard fragment, inherits from Fragment
 */
public class DashboardFragment extends Fragment {
    private RecyclerView dashboardList;
    private DashboardAdapter2 dashboardAdapter;
    private CharSequence title;
    private CharSequence subtitle;
    private Viewer viewer;
    private QuickDashboard dashboard;

    /*
     * Returns the title 
     */
    public CharSequence getTitle() {
        return title;
    }

    /*
     * Returns the subtitle
     */
    public CharSequence getSubtitle() {
        return subtitle;
    }

    /*
     * Sets the title 
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /*
     * Sets the subtitle
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    /*
     * Parses the remote PC information and updates the OS flags of the viewer
     */
    public void loadDashboard(String response) {
        dashboard = XmlProcessor.parseQuickDashboard(response);

        // Both tests are plain substring checks on the string from getOs().getN(). A value of "10"
        // sets isLoading and clears isStartupPending, while a value containing both "8" and "10"
        // sets both flags.
        viewer.isStartupPending = dashboard.getOs().getN().contains("8");
        viewer.isLoading = dashboard.getOs().getN().contains("10");
    }

    /*
     * Set parent activity
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        View result = inflater.inflate(LayoutIds.dashboardFragment, parent, false);

        dashboardList = result.findViewById(ResourceIds.dashboardList);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout.
        dashboardList.setHasFixedSize(true);
        dashboardList.setLayoutManager(new LinearLayoutManager(viewer));

        if (dashboard == null)
            dashboard = new QuickDashboard();

        dashboardAdapter = new DashboardAdapter2(viewer, dashboard);
        dashboardList.setAdapter(dashboardAdapter);
        dashboardAdapter.refresh();

        return result;
    }
}
