/*
 * Lists driver entries with pull-to-refresh, rows that expand on tap, and a three-way sort dialog.
 * setViewer has to run before onCreateView, because the adapter, layout manager, touch listener
 * and dialog builder take the Viewer as their context. Driver data can be delivered at any time:
 * setDrivers keeps it in a field and pushes it to the adapter once onCreateView has created one,
 * and onCreateView replays whatever was stored earlier. A pull disables further pulls, starts the
 * spinner and requests the "driverlist" page again from the system info fragment. The next
 * setDrivers call hides the spinner.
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
import app.sysinfo.DriverAdapter;
import app.sysinfo.RecyclerTouchListener;

import java.util.List;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoDriver;

public class DriverListFragment extends Fragment {
    private Viewer viewer;
    private List<SystemInfoDriver> drivers;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private DriverAdapter adapter;

    /**
     * Queued onto the UI thread through the viewer. Turning the layout off while refreshing
     * prevents a second pull until hideLoading turns it back on.
     */
    private void showLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                DriverListFragment.this.refreshLayout.setEnabled(false);
                DriverListFragment.this.refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * A null list is stored but does not touch the UI. A call made before the adapter exists is
     * applied later by onCreateView.
     */
    public void setDrivers(List<SystemInfoDriver> list) {
        this.drivers = list;
        if (this.drivers != null && this.adapter != null) {
            this.adapter.setDrivers(this.drivers);
            this.hideLoading();
        }
    }

    /**
     * Removes the first-load progress bar permanently and stops the refresh spinner. Calling it
     * before onCreateView would dereference views that are not yet assigned.
     */
    public void hideLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                DriverListFragment.this.progressBar.setVisibility(View.GONE);
                DriverListFragment.this.refreshLayout.setEnabled(true);
                DriverListFragment.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Three labels, one per sort mode, matched by position: the first label passes 0 to
     * setSortMode. The adapter's sortMode marks the current choice, so the adapter must already
     * exist.
     */
    public void showSortDialog() {
        CharSequence[] sortOptions = new CharSequence[]{this.viewer.getString(ResourceIds2.driverSortOption0), this.viewer.getString(ResourceIds2.driverSortOption1), this.viewer.getString(ResourceIds2.driverSortOption2)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.viewer);
        builder.setTitle(ResourceIds2.sortDialogTitle);
        builder.setSingleChoiceItems(sortOptions, this.adapter.sortMode, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int selector) {
                DriverListFragment.this.adapter.setSortMode(selector);
                dialog.dismiss();
            }
        });
        // Keeps a reference to the shown dialog in the viewer, overwriting any earlier one.
        this.viewer.activeDialog = builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setHasOptionsMenu(true);
        View view = layoutInflater.inflate(LayoutIds.layoutDriverList, viewGroup, false);
        this.progressBar = (ProgressBar)view.findViewById(ResourceIds.progressBar);
        this.recyclerView = (RecyclerView)view.findViewById(ResourceIds.driverListRecycler);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(ResourceIds.swipeRefresh);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.viewer));
        this.adapter = new DriverAdapter(this.viewer);
        this.recyclerView.setAdapter(this.adapter);
        // A tap toggles expansion of the row at that position. Swipe and long-click callbacks are
        // empty, and 0 movement flags are returned for every row.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.viewer, this.recyclerView, new RecyclerTouchListener.ClickCallback(){

            @Override
            public void onItemClick(View view, int position) {
                DriverListFragment.this.adapter.toggleExpanded(position);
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
                // With no children the list is considered at the top. Otherwise, a first child
                // whose top is -12 after scrolling disables refresh, and a top of 0 or more
                // enables it.
                if (view == null || view.getChildCount() == 0) {
                    top = 0;
                } else {
                    View firstChild = view.getChildAt(0);
                    top = firstChild.getTop();
                }
                DriverListFragment.this.refreshLayout.setEnabled(top >= 0);
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // Loading is shown first, then the "driverlist" page is asked to reload.
                DriverListFragment.this.showLoading();
                DriverListFragment.this.viewer.systemInfoFragment.showPage("driverlist", true);
            }
        });
        // If no drivers were stored yet, refresh is switched off, so the user cannot pull before
        // the first list arrives.
        if (this.drivers != null) {
            this.setDrivers(this.drivers);
        } else {
            this.refreshLayout.setEnabled(false);
        }
        return view;
    }


}
