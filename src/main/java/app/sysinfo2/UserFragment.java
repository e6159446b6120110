/*
 * Displays one user-information object in a RecyclerView with pull-to-refresh. The Viewer must be
 * supplied before onCreateView, since the adapter and layout manager are created from it. setUser
 * may be called early: the object is saved and given to the adapter once it exists. A pull
 * requests the "userpriv" page again from the system info fragment.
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
import app.sysinfo.SystemInfoUserAdapter;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoUser;

public class UserFragment extends Fragment {
    private Viewer viewer;
    private SystemInfoUserAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SystemInfoUser user;
    private ProgressBar progressBar;

    /**
     * Posted to the UI thread through the viewer. A disabled layout blocks further pulls while the
     * spinner runs.
     */
    private void showLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                UserFragment.this.refreshLayout.setEnabled(false);
                UserFragment.this.refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Stores the user even without an adapter, so onCreateView can replay it. A null user leaves
     * the loading state as it is.
     */
    public void setUser(SystemInfoUser systemInfoUser) {
        this.user = systemInfoUser;
        if (this.user != null && this.adapter != null) {
            this.adapter.setUserInfo(this.user);
            this.hideLoading();
        }
    }

    /**
     * Needs the views from onCreateView. It hides the progress bar permanently and ends the
     * refresh.
     */
    public void hideLoading() {
        this.viewer.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                UserFragment.this.progressBar.setVisibility(View.GONE);
                UserFragment.this.refreshLayout.setEnabled(true);
                UserFragment.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setHasOptionsMenu(true);
        View view = layoutInflater.inflate(LayoutIds.layoutUser, viewGroup, false);
        this.progressBar = (ProgressBar)view.findViewById(ResourceIds.progressBar);
        this.recyclerView = (RecyclerView)view.findViewById(ResourceIds.userRecycler);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(ResourceIds.swipeRefresh);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.viewer));
        this.adapter = new SystemInfoUserAdapter(this.viewer);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is at its top
                int top;
                // No children counts as being at the top. With a first child top of -8, refresh is
                // disabled; with a top of 0, it is enabled.
                if (view == null || view.getChildCount() == 0) {
                    top = 0;
                } else {
                    View firstChild = view.getChildAt(0);
                    top = firstChild.getTop();
                }
                UserFragment.this.refreshLayout.setEnabled(top >= 0);
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // The spinner is started before the reload request for the "userpriv" page.
                UserFragment.this.showLoading();
                UserFragment.this.viewer.systemInfoFragment.showPage("userpriv", true);
            }
        });
        // Without a stored user, pulling is disabled until the first setUser call.
        if (this.user != null) {
            this.setUser(this.user);
        } else {
            this.refreshLayout.setEnabled(false);
        }
        return view;
    }

}
