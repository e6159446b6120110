/*
 * Shows a list of network adapter entries under a pull-to-refresh layout. setViewer is required
 * before onCreateView, which creates the layout manager and adapter from the Viewer.
 * setNetworkAdapters can be called before the view exists; the list is held in a field and reaches
 * the adapter once the adapter has been created. A pull starts the spinner and asks the system
 * info fragment to reload the "network" page.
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
import app.sysinfo.NetworkInfoAdapter;

import java.util.List;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;

public class NetworkFragment extends Fragment {
    private Viewer viewer;
    private List<SystemInfoNetworkAdapter> networkAdapters;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private NetworkInfoAdapter adapter;

    /**
     * Executed on the UI thread via the viewer. The refresh layout is disabled while spinning, so
     * repeated pulls are ignored until hideLoading.
     */
    private void showLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                NetworkFragment.this.refreshLayout.setEnabled(false);
                NetworkFragment.this.refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Keeps the list for later replay by onCreateView. Without a list or an adapter, nothing
     * visible changes.
     */
    public void setNetworkAdapters(List<SystemInfoNetworkAdapter> list) {
        this.networkAdapters = list;
        if (this.networkAdapters != null && this.adapter != null) {
            this.adapter.setItems(this.networkAdapters);
            this.hideLoading();
        }
    }

    /**
     * Assumes the views exist. After the first data arrives, the progress bar stays gone and
     * refresh is re-enabled.
     */
    public void hideLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                NetworkFragment.this.progressBar.setVisibility(View.GONE);
                NetworkFragment.this.refreshLayout.setEnabled(true);
                NetworkFragment.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setHasOptionsMenu(true);
        View view = layoutInflater.inflate(LayoutIds.layoutNetwork, viewGroup, false);
        this.progressBar = (ProgressBar)view.findViewById(ResourceIds.progressBar);
        this.recyclerView = (RecyclerView)view.findViewById(ResourceIds.networkRecycler);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(ResourceIds.swipeRefresh);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.viewer));
        this.adapter = new NetworkInfoAdapter(this.viewer);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is at its top
                int top;
                // An empty list counts as scrolled to the top. A first child top of -30 means it
                // is partly scrolled off, so pulling is disabled until it returns to 0.
                if (view == null || view.getChildCount() == 0) {
                    top = 0;
                } else {
                    View firstChild = view.getChildAt(0);
                    top = firstChild.getTop();
                }
                NetworkFragment.this.refreshLayout.setEnabled(top >= 0);
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // The loading state precedes the reload request for the "network" page.
                NetworkFragment.this.showLoading();
                NetworkFragment.this.viewer.systemInfoFragment.showPage("network", true);
            }
        });
        // When no list is stored, refresh stays disabled until setNetworkAdapters supplies the
        // first data.
        if (this.networkAdapters != null) {
            this.setNetworkAdapters(this.networkAdapters);
        } else {
            this.refreshLayout.setEnabled(false);
        }
        return view;
    }

}
