/*
 * Shows a pull-to-refresh list of application entries with expandable rows and a dialog for
 * choosing the sort order. setViewer must be called before onCreateView, because the layout
 * manager, adapter, touch listener and dialogs are all built from the Viewer. The list may arrive
 * before or after the view exists: setApplications stores it, and it reaches the adapter only once
 * the adapter exists; onCreateView replays any stored list. A pull disables further pulls, shows
 * the refresh spinner and asks the system info fragment to reload the "applist" page. A later
 * setApplications call clears the spinner through hideLoading.
 */
package app.sysinfo2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.sysinfo.AppAdapter;
import app.sysinfo.RecyclerTouchListener;

import java.util.List;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;

public class AppListFragment extends Fragment {
    private Viewer viewer;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppAdapter adapter;
    private List<SystemInfoApplication> apps;
    private ProgressBar progressBar;

    /**
     * Posted through the viewer's runOnUiThread. Disabling the layout blocks a second pull until
     * hideLoading enables it again.
     */
    private void showLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AppListFragment.this.refreshLayout.setEnabled(false);
                AppListFragment.this.refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * A null list, or a call made before onCreateView has built the adapter, only stores the list.
     * Nothing is shown until onCreateView replays it.
     */
    public void setApplications(List<SystemInfoApplication> list) {
        this.apps = list;
        if (this.apps != null && this.adapter != null) {
            this.adapter.setApps(this.apps);
            this.hideLoading();
        }
    }

    /**
     * Hides the first-load progress bar for good and ends any refresh. It reads the views, so it
     * assumes onCreateView has already run.
     */
    public void hideLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AppListFragment.this.progressBar.setVisibility(View.GONE);
                AppListFragment.this.refreshLayout.setEnabled(true);
                AppListFragment.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * The five labels map by index to adapter sort modes: picking the third label passes 2 to
     * setSortMode. The adapter's current sortMode preselects the matching label. The adapter must
     * exist, so this needs onCreateView to have run first.
     */
    public void showSortDialog() {
        CharSequence[] sortOptions = new CharSequence[]{this.viewer.getString(ResourceIds2.appSortOption0), this.viewer.getString(ResourceIds2.appSortOption1), this.viewer.getString(ResourceIds2.appSortOption2), this.viewer.getString(ResourceIds2.appSortOption3), this.viewer.getString(ResourceIds2.appSortOption4)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.viewer);
        builder.setTitle(ResourceIds2.sortDialogTitle);
        builder.setSingleChoiceItems(sortOptions, this.adapter.sortMode, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int selector) {
                AppListFragment.this.adapter.setSortMode(selector);
                dialog.dismiss();
            }
        });
        // The shown dialog is stored in the viewer's activeDialog field, replacing whatever it
        // held before.
        this.viewer.activeDialog = builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setHasOptionsMenu(true);
        View view = layoutInflater.inflate(LayoutIds.layoutAppList, viewGroup, false);
        this.progressBar = (ProgressBar)view.findViewById(ResourceIds.progressBar);
        this.recyclerView = (RecyclerView)view.findViewById(ResourceIds.appListRecycler);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(ResourceIds.swipeRefresh);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.viewer));
        this.adapter = new AppAdapter(this.viewer);
        this.recyclerView.setAdapter(this.adapter);
        // Only taps do anything, and each tap toggles the expanded state of the row at that
        // position. Swipes and long clicks are ignored, and every row reports 0 movement flags.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.viewer, this.recyclerView, new RecyclerTouchListener.ClickCallback(){

            @Override
            public void onItemClick(View view, int position) {
                AppListFragment.this.adapter.toggleExpanded(position);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public int getMovementFlags(RecyclerView.ViewHolder holder, int position) {
                return 0;
            }

        }));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is at its top
                int top;
                // An empty list counts as being at the top. Otherwise the first laid-out child's
                // top is used: once 40 px of it has scrolled off, its top is -40 and refresh is
                // disabled; at 0 it is enabled again.
                if (view == null || view.getChildCount() == 0) {
                    top = 0;
                } else {
                    View firstChild = view.getChildAt(0);
                    top = firstChild.getTop();
                }
                AppListFragment.this.refreshLayout.setEnabled(top >= 0);
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // The loading state is queued before the reload request, so pulls stay blocked
                // while the "applist" page is fetched again.
                AppListFragment.this.showLoading();
                AppListFragment.this.viewer.systemInfoFragment.showPage("applist", true);
            }
        });
        // With no stored list, refresh stays off and the progress bar stays visible until
        // setApplications delivers the first list.
        if (this.apps != null) {
            this.setApplications(this.apps);
        } else {
            this.refreshLayout.setEnabled(false);
        }
        return view;
    }

}
