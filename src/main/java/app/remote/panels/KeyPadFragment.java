/*
 * Builds a mode-picker panel whose buttons pass one byte value each to the viewer connection's
 * desktop processor through setColorSpace, while the two home controls ask the RemoteMenuSheet to
 * show panel 4. onCreateView first wires every handler. It then reads the processor's current
 * imageFormat to pick which button gets the highlight color. Last, it hides the two extended-mode
 * buttons and their separators when the connection does not support them. The fragment keeps no
 * state of its own beyond the two references it is handed.
 */
package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.resources2.ColorRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

import sw.viewer.Viewer;

/**
 * Panel of mode buttons for the remote client. Each button sends its mode number to the client and
 * then calls dismiss on the callback, and the button for the current mode is shown highlighted.
 * setCallback and setViewer must both be called before onCreateView, because every handler and the
 * highlight logic use them without null checks.
 */
public class KeyPadFragment extends Fragment {

    /**
     * Sheet that drives the panel flow: mode clicks call its dismiss, and the home controls call
     * its showPanel(4).
     */
    private RemoteMenuSheet callback;
    /**
     * Supplies the connection state read by the handlers, the highlight and the visibility check,
     * and also serves as the Context used to resolve the highlight color.
     */
    private Viewer mViewerView;

    public void setCallback(RemoteMenuSheet callback) {
        this.callback = callback;
    }

    public void setViewer(Viewer viewer) {
        mViewerView = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to container
        // itself; passing true would give the view a parent twice and fail.
        View view = inflater.inflate(LayoutIds.keypadPanel, container, false);

        // Every lookup assumes the keypad layout contains the id; a missing id yields null, and
        // the setOnClickListener call on it below throws.
        Button mode4Button = view.findViewById(ResourceIds.mode4Button);
        Button mode13Button = view.findViewById(ResourceIds.mode13Button);
        Button mode3Button = view.findViewById(ResourceIds.mode3Button);
        Button mode14Button = view.findViewById(ResourceIds.mode14Button);
        Button mode2Button = view.findViewById(ResourceIds.mode2Button);
        Button mode15Button = view.findViewById(ResourceIds.mode15Button);
        Button mode5Button = view.findViewById(ResourceIds.mode5Button);
        Button mode8Button = view.findViewById(ResourceIds.mode8Button);
        Button mode16Button = view.findViewById(ResourceIds.mode16Button);
        Button mode18Button = view.findViewById(ResourceIds.mode18Button);
        Button home = view.findViewById(ResourceIds.homeButton);
        // Image button beside the home text button; it has no logic of its own and only forwards
        // its taps to home.
        ImageButton homeIV = view.findViewById(ResourceIds.homeIcon);

        // The mode byte is sent only while a client exists. dismiss is still called when there is no
        // client, so the click always gets the same follow-up from the callback.
        mode4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler passes its own literal, and the highlight switch below maps the
                // same literals back to the same buttons, so adding or changing a mode means
                // editing both places.
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 4);
                callback.dismiss();
            }
        });

        mode13Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 13);
                callback.dismiss();
            }
        });

        mode3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 3);
                callback.dismiss();
            }
        });

        mode14Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 14);
                callback.dismiss();
            }
        });

        mode2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 2);
                callback.dismiss();
            }
        });

        mode15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 15);
                callback.dismiss();
            }
        });

        mode5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 5);
                callback.dismiss();
            }
        });

        mode8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 8);
                callback.dismiss();
            }
        });

        mode16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 16);
                callback.dismiss();
            }
        });

        mode18Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewerView.viewerConnection.desktopProcessor != null) mViewerView.viewerConnection.desktopProcessor.setColorSpace((byte) 18);
                callback.dismiss();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home does not close the sheet; it asks the sheet to switch to panel 4 instead.
                callback.showPanel(4);
            }
        });

        homeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes icon taps through home's listener, so both controls stay in step if the
                // home action changes.
                home.performClick();
            }
        });

        // Highlight the button of the currently active mode
        switch (mViewerView.viewerConnection.desktopProcessor.imageFormat) {
            // Several formats share one button: 1 and 5 light mode5, 3 and 6 light mode3, and 17
            // and 18 light mode18. For example, imageFormat 6 falls through to the case 3 body and
            // colors mode3Button. A value with no case, such as 7, leaves every button in its
            // layout color.
            case 1:
            case 5:
                mode5Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 2:
                mode2Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 3:
            case 6:
                mode3Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 4:
                mode4Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 8:
                mode8Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 13:
                mode13Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 14:
                mode14Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 15:
                mode15Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 16:
                mode16Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
            case 17:
            case 18:
                mode18Button.setTextColor(ContextCompat.getColor(mViewerView, ColorRes.highlight));
                break;
        }

        // Runs after the highlight. So with imageFormat 16 or 18 on a connection without extended
        // modes, the highlighted button is the one being removed. GONE also takes each separator
        // out of the layout, so no empty gap is left where the buttons were.
        if (!mViewerView.viewerConnection.extendedModesSupported) {
            mode16Button.setVisibility(View.GONE);
            view.findViewById(ResourceIds.mode16Separator).setVisibility(View.GONE);
            mode18Button.setVisibility(View.GONE);
            view.findViewById(ResourceIds.mode18Separator).setVisibility(View.GONE);
        }
        return view;
    }
}
