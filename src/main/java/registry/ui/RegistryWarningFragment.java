package registry.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * Warns that registry changes can harm the remote computer; Continue goes back to the registry tab.
 */
public class RegistryWarningFragment extends Fragment {

    private Viewer viewer;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_registry_warning, container, false);

        contentView.findViewById(R.id.registryContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.restoreRegistryWarning();
            }
        });

        return contentView;
    }
}
