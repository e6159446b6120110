/*
 * Fragment that shows a fixed-size vertical RecyclerView filled by a ShortcutAdapter, and keeps a
 * title and subtitle for its host to read.
 */
package app.filebrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.AppResources;
import app.sysinfo.ShortcutAdapter;
import sw.viewer.Viewer;

public class TransferListFragment extends Fragment {

    private Viewer viewer;

    /**
     * Held only for callers through the getters and setters; this fragment never puts them on
     * screen.
     */
    private CharSequence title;
    private CharSequence subtitle;

    private RecyclerView recyclerView;

    private ShortcutAdapter adapter;

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Must run before onCreateView, which uses the viewer as the Context for both the layout
     * manager and the adapter.
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(AppResources.LayoutIds.transferList, container, false);

        recyclerView = contentView.findViewById(AppResources.ResourceIds.transferListView);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(viewer);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        adapter = new ShortcutAdapter(viewer);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return contentView;
    }

}
