package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import utils.AppUtils;

import sw.viewer.Viewer;

/**
 * Bottom sheet that hosts one panel fragment at a time in menuSheetContainer. setViewer must be
 * called before the sheet is shown, since every panel receives this viewer.
 */
public class RemoteMenuSheet extends BottomSheetDialogFragment {
    private Viewer viewer;

    @Override
    public void N0() {
        super.N0();
        // Theme and listener setup run after the superclass call so they act on the sheet's
        // current state.
        AppUtils.applyTheme(l(), a2());
        AppUtils.attachListener(W(), this);
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }


    // Replaces the sheet's content with the panel for the given index.
    public void showPanel(int panelIndex) {

        switch(panelIndex) {
            case 0: {
                ActionsFragment fragment = new ActionsFragment();
                fragment.setViewer(viewer);
                fragment.setMenuSheet(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"ActionsFragment")
                        .j();
                break;
            }
            case 1: {
                WindowsKeyFragment fragment = new WindowsKeyFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"WindowsKey")
                        .j();
                break;
            }
            case 2: {
                RemoteCmdsFragment fragment = new RemoteCmdsFragment();
                fragment.setViewer(viewer);
                fragment.setMenuSheet(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"RemoteCmds")
                        .j();
                break;
            }
            case 3: {
                ClipboardFragment fragment = new ClipboardFragment();
                fragment.setViewer(viewer);
                fragment.setMenuSheet(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"Clipboard")
                        .j();
                break;
            }
            case 4: {
                SettingsFragment fragment = new SettingsFragment();
                fragment.setViewer(viewer);
                fragment.setCallback(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"Monitor")
                        .j();
                break;
            }
            case 5: {
                ControlsFragment fragment = new ControlsFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"Security")
                        .j();
                break;
            }
            case 6: {
                SessionListFragment fragment = new SessionListFragment();
                fragment.setViewer(viewer);
                fragment.setCallback(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"MonitorsList")
                        .j();
                break;
            }
            case 7: {
                ResolutionsListFragment fragment = new ResolutionsListFragment();
                fragment.setViewer(viewer);
                fragment.setMenuSheet(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"ResolutionsList")
                        .j();
                break;
            }
            case 8: {
                KeyPadFragment fragment = new KeyPadFragment();
                fragment.setViewer(viewer);
                fragment.setCallback(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"ColorSpace")
                        .j();
                break;
            }
            case 9: {
                SessionsFragment fragment = new SessionsFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"TsList")
                        .j();
                break;
            }
            case 10: {
                RemoteAudioDeviceListFragment fragment = new RemoteAudioDeviceListFragment();
                fragment.setViewer(viewer);
                fragment.setMenuSheet(this);
                r().m()
                        .g(null)
                        .s(ResourceIds.menuSheetContainer,
                                fragment,"RemoteAudioDeviceList")
                        .j();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.remoteMenuSheet, container, false);
        // The actions panel is always the first one shown when the sheet's view is created.
        showPanel(0);
        return view;
    }
}
