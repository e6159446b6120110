/*
 * Builds the remote commands panel with buttons for restart, safe-mode restart, their autologon
 * variants, emergency reboot and shutdown. The four confirmed actions use separate listener
 * classes. Each fills the shared dialogBuilder and posts a runnable that shows the dialog on the
 * UI thread. The two autologon restarts are handled inline with no confirmation dialog. setViewer
 * and setMenuSheet must be called before onCreateView, because it reads the viewer's session flags
 * and every handler dismisses or navigates the sheet.
 */
package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.voip.SessionEvent;
import logging.AppLogger;

import sw.viewer.Viewer;

public class RemoteCmdsFragment extends Fragment
{
    Viewer viewer;
    RemoteMenuSheet menuSheet;
    /**
     * Shared by the restart, safe-mode, emergency and shutdown listeners. Each click overwrites it
     * before posting the runnable that creates the dialog from it.
     */
    AlertDialog.Builder dialogBuilder;

    public void setMenuSheet(RemoteMenuSheet menuSheet)
    {
        this.menuSheet = menuSheet;
    }

    public void setViewer(Viewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.remoteCmds, container, false);

        final Button btnRestart = view.findViewById(ResourceIds.btnRestart);
        final Button btnRestartAutologon = view.findViewById(ResourceIds.btnRestartAutologon);
        final Button btnRestartSafeMode = view.findViewById(ResourceIds.btnRestartSafeMode);
        final Button btnRestartSafeModeAutologon = view.findViewById(ResourceIds.btnRestartSafeModeAutologon);
        final Button btnEmergency = view.findViewById(ResourceIds.btnEmergency);
        final Button btnShutdown = view.findViewById(ResourceIds.btnShutdown);

        final Button btnMenu = view.findViewById(ResourceIds.btnMenu);
        ImageButton btnKeyboard = view.findViewById(ResourceIds.btnKeyboard);

        final LinearLayout maEmergency = view.findViewById(ResourceIds.maEmergency);
        final LinearLayout maShutdown = view.findViewById(ResourceIds.maShutdown);

        // Each of these asks for confirmation first; the command is sent only from its confirm
        // handler.
        btnRestart.setOnClickListener(new RestartClickListener(this));
        btnRestartSafeMode.setOnClickListener(new SafeModeClickListener(this));
        btnEmergency.setOnClickListener(new EmergencyClickListener(this));
        btnShutdown.setOnClickListener(new ShutdownClickListener(this));

        btnRestartAutologon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Without elevated rights the sheet closes and the viewer prompts for
                    // privilege elevation instead of restarting.
                    if (!viewer.viewerConnection.isElevated) {
                        menuSheet.dismiss();
                        viewer.showPrivilegeElevation();
                    } else {
                        menuSheet.dismiss();
                        // With autologon available, the restart is sent at once with two empty
                        // string arguments. Otherwise the viewer asks for system credentials and
                        // is passed the session event that names this restart.
                        if (viewer.viewerConnection.isAutoLogonAvailable) {
                            viewer.viewerConnection.desktopProcessor.sendRestartAndAutoLogon("","");
                        } else {
                            viewer.showSystemCredentials(SessionEvent.RESTART_AUTOLOGON);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.writeLog("[RemoteCmds] btnRestartAutologon exception: " + e.getLocalizedMessage());
                }
            }
        });

        // Same flow as the autologon restart above, but for a safe-mode restart with its own send
        // call and session event.
        btnRestartSafeModeAutologon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (!viewer.viewerConnection.isElevated) {
                        menuSheet.dismiss();
                        viewer.showPrivilegeElevation();
                    } else {
                        menuSheet.dismiss();
                        if (viewer.viewerConnection.isAutoLogonAvailable) {
                            viewer.viewerConnection.desktopProcessor.sendRestartInSafeModeAutoLogon("","");
                        } else {
                            viewer.showSystemCredentials(SessionEvent.RESTART_SAFE_MODE_AUTOLOGON);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.writeLog("[RemoteCmds] btnRestartSafeModeAutologon exception: " + e.getLocalizedMessage());
                }
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The menu button returns to panel 0, the actions panel, rather than closing the
                // sheet.
                menuSheet.showPanel(0);
            }
        });

        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnMenu.performClick();
            }
        });

        // Outside a user session the emergency and shutdown rows are hidden. Inside one, only the
        // row containers' enabled state is set from the connection's edit flag.
        if (!viewer.isUserSession) {
            maEmergency.setVisibility(View.GONE);
            maShutdown.setVisibility(View.GONE);
        } else {
            maEmergency.setEnabled(viewer.viewerConnection.canEdit);
            maShutdown.setEnabled(viewer.viewerConnection.canEdit);
        }

        // Disabled only when the server field equals the exact string "true"; any other value
        // leaves it enabled. This runs after the visibility check, so it applies even when the row
        // is hidden.
        btnEmergency.setEnabled(!viewer.serverResponse.disableEmergencyRebootAccess.equals("true"));

        return view;
    }
}
