package registry.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sysinfo.RegistryKeyAdapter;
import app.sysinfo.RegistryValueAdapter;
import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;

/**
 * The remote registry tab: the subkeys of the open key above its values. It starts at the two root hives; the
 * RemoteRegistryProcessor calls showKey and showError from its own thread. The warning is shown the first time
 * the tab opens.
 */
public class RegistryFragment extends Fragment implements RegistryKeyAdapter.KeyActionListener {

    private Viewer viewer;
    private Regedit regedit;
    private RegistryKeyAdapter keyAdapter;
    private RegistryValueAdapter valueAdapter;
    private TextView pathText;
    private ImageButton addButton;
    private boolean warningShown;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * The open key; RegistryKeyAdapter sets the root hives here when it is built.
     */
    public void setRegedit(Regedit regedit) {
        this.regedit = regedit;
    }

    public void showKey(final Regedit regedit) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRegedit(regedit);
                keyAdapter.setRegedit(regedit);
                valueAdapter.setRegedit(regedit);
                refreshPathBar();
            }
        });
    }

    public void showError() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewer.showSnackbar(viewer.getString(R.string.registryFailed));
            }
        });
    }

    private void showRootKeys() {
        keyAdapter.loadDefaultKeys();
        keyAdapter.notifyDataSetChanged();
        valueAdapter.setRegedit(regedit);
        refreshPathBar();
    }

    private void refreshPathBar() {
        pathText.setText(regedit.rootkey.isEmpty() ? getString(R.string.registryComputer)
                : regedit.keyname.isEmpty() ? regedit.rootkey : regedit.rootkey + "\\" + regedit.keyname);
        addButton.setVisibility(regedit.rootkey.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void refresh() {
        if (regedit.rootkey.isEmpty()) {
            showRootKeys();
        } else {
            viewer.viewerConnection.registryProcessor.openKey(regedit.rootkey, regedit.keyname);
        }
    }

    /**
     * Goes up one key; false at the root hives or under the help or warning page, so the viewer handles the back press.
     */
    public boolean handleBack() {
        if (regedit.rootkey.isEmpty() || viewer.registryHelpFragment.isAdded() || viewer.registryWarningFragment.isAdded()) {
            return false;
        }
        if (regedit.keyname.isEmpty()) {
            showRootKeys();
        } else {
            viewer.viewerConnection.registryProcessor.openKey(regedit.rootkey, regedit.parentkeyname);
        }
        return true;
    }

    @Override
    public void onKeyClick(Regedit regedit, int position) {
        String name = regedit.keys.get(position).n;
        AppLogger.writeLog("[RegistryFragment] - onKeyClick - " + name);
        if (regedit.rootkey.isEmpty()) {
            viewer.viewerConnection.registryProcessor.openKey(name, "");
        } else {
            viewer.viewerConnection.registryProcessor.openKey(regedit.rootkey, regedit.keyname.isEmpty() ? name : regedit.keyname + "\\" + name);
        }
    }

    @Override
    public void onKeyMenuClick(Regedit regedit, int position) {
        onKeyClick(regedit, position);
    }

    @Override
    public void onKeyLongClick(Regedit regedit, int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registry, container, false);

        pathText = view.findViewById(R.id.registryPathText);
        addButton = view.findViewById(R.id.registryAddButton);

        keyAdapter = new RegistryKeyAdapter(viewer);
        keyAdapter.setListener(this);
        RecyclerView keysList = view.findViewById(R.id.registryKeysList);
        keysList.setLayoutManager(new LinearLayoutManager(viewer));
        keysList.setAdapter(keyAdapter);

        valueAdapter = new RegistryValueAdapter(viewer);
        valueAdapter.setRegedit(regedit);
        RecyclerView valuesList = view.findViewById(R.id.registryValuesList);
        valuesList.setLayoutManager(new LinearLayoutManager(viewer));
        valuesList.setAdapter(valueAdapter);

        refreshPathBar();

        view.findViewById(R.id.registryHelpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.showRegistryHelp();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistryActionsSheet sheet = new RegistryActionsSheet();
                sheet.setViewer(viewer);
                sheet.setRegedit(regedit);
                sheet.setValue(new Value());
                sheet.show(viewer.getSupportFragmentManager(), "RemoteRegistryActionsBottomSheet");
                viewer.activeDialogFragment = sheet;
            }
        });

        if (!warningShown) {
            warningShown = true;
            // Posted, as the tab is added inside a fragment transaction.
            view.post(new Runnable() {
                @Override
                public void run() {
                    viewer.showRegistryWarning();
                }
            });
        }

        return view;
    }
}
