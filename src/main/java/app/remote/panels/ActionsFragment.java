/*
 * Builds the main page of the remote menu sheet. It inflates the actions layout and wires each
 * button either to a remote-desktop command followed by dismissal, or to a switch to another
 * numbered panel of the RemoteMenuSheet. Each icon forwards its clicks to its button. Visibility
 * and enabled state of rows and controls are set once at creation, from the viewer's session
 * flags, edit rights and remote audio state.
 */
package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import sw.viewer.Viewer;

public class ActionsFragment extends Fragment {

    /**
     * Both must be set through the setters before the view is created, because onCreateView and
     * every click handler read them directly.
     */
    private Viewer viewer;
    private RemoteMenuSheet listener;

    public void setListener(RemoteMenuSheet listener) {
        this.listener = listener;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the returned view is not added to the container here; the
        // fragment machinery attaches it.
        View layout = inflater.inflate(LayoutIds.actionsLayout,
                container, false);
        Button keys = layout.findViewById(ResourceIds.keysButton);
        Button refresh = layout.findViewById(ResourceIds.refreshButton);
        Button stats = layout.findViewById(ResourceIds.statsButton);
        Button effects = layout.findViewById(ResourceIds.effectsButton);
        Button zoom = layout.findViewById(ResourceIds.zoomButton);
        Button control = layout.findViewById(ResourceIds.controlButton);
        Button done = layout.findViewById(ResourceIds.doneButton);

        ImageButton keysIcon = layout.findViewById(ResourceIds.keysIcon);
        ImageButton statsIcon = layout.findViewById(ResourceIds.statsIcon);
        ImageButton effectsIcon = layout.findViewById(ResourceIds.effectsIcon);
        ImageButton zoomIcon = layout.findViewById(ResourceIds.zoomIcon);
        ImageButton controlIcon = layout.findViewById(ResourceIds.controlIcon);
        ImageButton doneIcon = layout.findViewById(ResourceIds.doneIcon);
        final ImageButton camIcon = layout.findViewById(ResourceIds.camIcon);

        final LinearLayout rowRemoteSettings = layout.findViewById(ResourceIds.rowRemoteSettings);
        final LinearLayout rowCloseSession = layout.findViewById(ResourceIds.rowCloseSession);
        final LinearLayout rowSupport = layout.findViewById(ResourceIds.rowSupport);
        final LinearLayout rowCloudControl = layout.findViewById(ResourceIds.rowCloudControl);
        final Switch switchClipboard = layout.findViewById(ResourceIds.switchClipboard);

        // the keys icon is hidden unless the viewer is loading or startup is pending
        if (!viewer.isLoading && !viewer.isStartupPending) {
            keysIcon.setVisibility(View.GONE);
        }

        keys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the viewer is loading or startup is pending, the keys button opens panel 1
                // instead of sending Ctrl-Alt-Del and closing the sheet.
                if (viewer.isLoading || viewer.isStartupPending) {
                    listener.showPanel(1);
                } else {
                    // With no desktop processor the command is skipped, but the sheet is still
                    // dismissed.
                    if (viewer.viewerConnection.desktopProcessor != null) {
                        viewer.viewerConnection.desktopProcessor.sendCtrlAltDel();
                    }
                    listener.dismiss();
                }
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.viewerConnection.desktopProcessor != null) {
                    viewer.viewerConnection.desktopProcessor.resumeRemoteDesktop();
                }
                listener.dismiss();
            }
        });
        // Stats, effects, zoom and control each switch the sheet to panels 2 to 5 in turn, and
        // none of them dismisses it.
        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPanel(2);
            }
        });
        effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPanel(3);
            }
        });
        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPanel(4);
            }
        });
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPanel(5);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismiss();
            }
        });

        // connect icons to buttons
        keysIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every icon delegates through performClick, so each action's behaviour lives only
                // in its button's listener.
                keys.performClick();
            }
        });
        statsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stats.performClick();
            }
        });
        effectsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effects.performClick();
            }
        });
        zoomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom.performClick();
            }
        });
        controlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.performClick();
            }
        });
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done.performClick();
            }
        });

        // The camera icon opens panel 10 and is visible only when the switch is checked at
        // creation.
        camIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPanel(10);
            }
        });

        //switch clipboard
        switchClipboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only during a touch, so the setChecked call further down, made
                // after this listener is attached, does not start or stop remote audio.
                if (switchClipboard.isPressed()) {
                    // The switch drives remote audio: its new checked state is passed to
                    // startRemoteAudio.
                    viewer.viewerConnection.remoteAudioProcessor.startRemoteAudio(isChecked);
                    listener.dismiss();
                }
            }
        });

        // Admin sessions hide both the remote-settings and close-session rows, and user sessions
        // hide only remote settings; if both flags are set, both rows stay hidden.
        if (viewer.isAdminSession) {
            rowRemoteSettings.setVisibility(View.GONE);
            rowCloseSession.setVisibility(View.GONE);
        }

        if (viewer.isUserSession) {
            rowRemoteSettings.setVisibility(View.GONE);
        }

        // Edit rights only enable or disable the cloud-control row, the support row and the
        // switch; they stay visible either way.
        rowCloudControl.setEnabled(viewer.viewerConnection.canEdit);
        switchClipboard.setEnabled(viewer.viewerConnection.canEdit);
        // The switch mirrors whether remote audio is playing. The camera icon follows that state
        // only here, since a user toggle dismisses the sheet.
        switchClipboard.setChecked(viewer.viewerConnection.remoteAudioProcessor.isPlaying());
        camIcon.setVisibility(switchClipboard.isChecked() ? View.VISIBLE : View.GONE);
        rowSupport.setEnabled(viewer.viewerConnection.canEdit);

        return layout;
    }

}
