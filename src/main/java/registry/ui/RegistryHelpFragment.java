package registry.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * Help page of the remote registry tab: what the screen offers and what the value types hold. It keeps the
 * toolbar title and subtitle it covers so the viewer can put them back.
 */
public class RegistryHelpFragment extends Fragment {

    private Viewer viewer;

    private CharSequence previousTitle;
    private CharSequence previousSubtitle;

    private ArrayAdapter<CharSequence> adapter;

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousSubtitle(CharSequence previousSubtitle) {
        this.previousSubtitle = previousSubtitle;
    }

    public void setPreviousTitle(CharSequence previousTitle) {
        this.previousTitle = previousTitle;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void refresh() {
        adapter.clear();
        adapter.addAll(getResources().getTextArray(R.array.registryHelpLines));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_registry_help, container, false);

        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1);
        ((ListView) contentView.findViewById(R.id.registryHelpList)).setAdapter(adapter);
        refresh();

        return contentView;
    }
}
