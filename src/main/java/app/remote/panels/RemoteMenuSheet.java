/*
 * Bottom-sheet dialog that hosts the remote-session menu panels in one container and switches
 * between them by index. setViewer must be called before the sheet is shown, because every panel
 * built by showPanel receives that viewer. On creation it shows panel 0. The panels then call
 * showPanel or dismiss on this sheet to move between screens or close the menu. Each switch
 * replaces the container's fragment and pushes the transaction onto the child back stack.
 */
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

public class RemoteMenuSheet extends BottomSheetDialogFragment {
    private Viewer viewer;

    /**
     * Runs on every resume, when getDialog and getView are already available to the theme and
     * listener helpers.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.applyTheme(getActivity(), getDialog());
        AppUtils.attachListener(getView(), this);
    }

    /**
     * Only passed on to panels as they are created, so a later change affects new panels but not
     * ones already shown.
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }


    // Replaces the sheet's content with the panel for the given index.
    public void showPanel(int panelIndex) {

        // Indexes 0 to 10 are handled; any other value matches no case and leaves the current
        // panel in place. The panels call back with these numbers, for example 0 from the commands
        // panel's menu button and 4 from the resolutions list.
        switch(panelIndex) {
            case 0: {
                ActionsFragment fragment = new ActionsFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                // Each switch is added to the back stack, so repeated navigation keeps stacking
                // entries. commitAllowingStateLoss lets the switch happen even after state has
                // been saved, but such a switch is not restored later.
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"ActionsFragment")
                        .commitAllowingStateLoss();
                break;
            }
            case 1: {
                WindowsKeyFragment fragment = new WindowsKeyFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"WindowsKey")
                        .commitAllowingStateLoss();
                break;
            }
            case 2: {
                RemoteCmdsFragment fragment = new RemoteCmdsFragment();
                fragment.setViewer(viewer);
                // The commands panel takes this sheet through setMenuSheet. It uses the sheet to
                // dismiss the menu or to return to panel 0.
                fragment.setMenuSheet(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"RemoteCmds")
                        .commitAllowingStateLoss();
                break;
            }
            case 3: {
                ClipboardFragment fragment = new ClipboardFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"Clipboard")
                        .commitAllowingStateLoss();
                break;
            }
            case 4: {
                SettingsFragment fragment = new SettingsFragment();
                fragment.setViewer(viewer);
                // This panel receives the sheet through setCallback rather than setListener.
                fragment.setCallback(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"Monitor")
                        .commitAllowingStateLoss();
                break;
            }
            case 5: {
                ControlsFragment fragment = new ControlsFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"Security")
                        .commitAllowingStateLoss();
                break;
            }
            case 6: {
                SessionListFragment fragment = new SessionListFragment();
                fragment.setViewer(viewer);
                fragment.setCallback(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"MonitorsList")
                        .commitAllowingStateLoss();
                break;
            }
            case 7: {
                ResolutionsListFragment fragment = new ResolutionsListFragment();
                fragment.setViewer(viewer);
                // The resolutions list closes the sheet after a pick and returns to panel 4 from
                // its menu button.
                fragment.setMenuSheet(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"ResolutionsList")
                        .commitAllowingStateLoss();
                break;
            }
            case 8: {
                KeyPadFragment fragment = new KeyPadFragment();
                fragment.setViewer(viewer);
                fragment.setCallback(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"ColorSpace")
                        .commitAllowingStateLoss();
                break;
            }
            case 9: {
                SessionsFragment fragment = new SessionsFragment();
                fragment.setViewer(viewer);
                fragment.setListener(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"TsList")
                        .commitAllowingStateLoss();
                break;
            }
            case 10: {
                RemoteAudioDeviceListFragment fragment = new RemoteAudioDeviceListFragment();
                fragment.setViewer(viewer);
                // The audio device list closes the sheet both after a pick and from its menu
                // button.
                fragment.setMenuSheet(this);
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(ResourceIds.menuSheetContainer,
                                fragment,"RemoteAudioDeviceList")
                        .commitAllowingStateLoss();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.remoteMenuSheet, container, false);
        // Requested before the view is returned. The commit is queued rather than run at once, so
        // the container inflated here exists when it executes.
        showPanel(0);
        return view;
    }
}
