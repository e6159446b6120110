/*
 * Shows a single dashboard object through a RecyclerView with pull-to-refresh. The Viewer must be
 * set before onCreateView, which builds every view-side object from it. setDashboard may run
 * before or after the view exists: the dashboard is kept in a field and handed to the adapter only
 * once the adapter exists. A pull shows the spinner and asks the system info fragment to reload
 * the "dash" page.
 */
package app.sysinfo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.sysinfo.DashboardAdapter;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;

public class DashboardFragment extends Fragment {
    private Viewer viewer;

    private SystemInfoDashboard dashboard;
    private DashboardAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Runs through the viewer on the UI thread. Disabling the layout while it spins stops repeated
     * pulls until hideLoading re-enables it.
     */
    private void showLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                DashboardFragment.this.refreshLayout.setEnabled(false);
                DashboardFragment.this.refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Stores the dashboard even before the view is built; onCreateView then replays it. A null
     * dashboard leaves the UI in its loading state.
     */
    public void setDashboard(SystemInfoDashboard systemInfoDashboard) {
        this.dashboard = systemInfoDashboard;
        if (this.dashboard != null && this.adapter != null) {
            this.adapter.setDashboard(this.dashboard);
            this.hideLoading();
        }
    }

    /**
     * Touches the progress bar and refresh layout, so it assumes the view has been created. The
     * progress bar is hidden and never shown again.
     */
    public void hideLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                DashboardFragment.this.progressBar.setVisibility(View.GONE);
                DashboardFragment.this.refreshLayout.setEnabled(true);
                DashboardFragment.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setHasOptionsMenu(true);
        View view = layoutInflater.inflate(LayoutIds.layoutDashboard, viewGroup, false);
        this.progressBar = (ProgressBar)view.findViewById(ResourceIds.progressBar);
        this.recyclerView = (RecyclerView)view.findViewById(ResourceIds.dashboardRecycler);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(ResourceIds.swipeRefresh);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.viewer));
        this.adapter = new DashboardAdapter(this.viewer);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is at its top
                int top;
                // The first laid-out child's top decides the state: -25 means 25 px of it are
                // scrolled away, so refresh is disabled. An empty list is treated as top 0, which
                // enables it.
                if (view == null || view.getChildCount() == 0) {
                    top = 0;
                } else {
                    View firstChild = view.getChildAt(0);
                    top = firstChild.getTop();
                }
                DashboardFragment.this.refreshLayout.setEnabled(top >= 0);
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // The spinner is started before the reload request for the "dash" page.
                DashboardFragment.this.showLoading();
                DashboardFragment.this.viewer.systemInfoFragment.showPage("dash", true);
            }
        });
        // Without a stored dashboard, pulling is disabled so no refresh can start before the first
        // setDashboard call.
        if (this.dashboard != null) {
            this.setDashboard(this.dashboard);
        } else {
            this.refreshLayout.setEnabled(false);
        }
        return view;
    }

}
