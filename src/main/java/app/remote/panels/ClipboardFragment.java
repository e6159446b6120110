/*
 * The clipboard page of the remote menu sheet. Its buttons send paste or refresh commands through
 * the desktop processor, type the local clipboard text into the remote session one character at a
 * time, or return to panel 0. A hint row is shown at creation when the local clipboard holds text
 * short enough to type. The viewer and listener must be set before the view is created.
 */
package app.remote.panels;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import logging.AppLogger;
import app.resources2.ColorRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import sw.viewer.Viewer;

public class ClipboardFragment extends Fragment {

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

        View layout = inflater.inflate(LayoutIds.clipboardLayout,
                container, false);
        Button paste = layout.findViewById(ResourceIds.pasteButton);
        Button copy = layout.findViewById(ResourceIds.copyButton);
        Button copyClipboard = layout.findViewById(ResourceIds.copyClipboardButton);
        Button close = layout.findViewById(ResourceIds.closeButton);

        ImageButton closeIcon = layout.findViewById(ResourceIds.closeIcon);
        LinearLayout copiedMessage = layout.findViewById(ResourceIds.copiedMessage);

        // Paste sends the clipboard through the desktop processor, skipping the call when there is
        // none, and always dismisses the sheet.
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.viewerConnection.desktopProcessor != null) {
                    viewer.viewerConnection.desktopProcessor.sendClipboard();
                }
                listener.dismiss();
            }
        });
        // Copy calls sendRefresh under the same null check and also always dismisses.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.viewerConnection.desktopProcessor != null) {
                    viewer.viewerConnection.desktopProcessor.sendRefresh();
                }
                listener.dismiss();
            }
        });
        copyClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        viewer.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                // Only the first clip item is read, and a missing clip counts as null text.
                CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
                // Text under 50 characters is typed character by character, and null or empty text
                // types nothing but still dismisses. Example: a 12-character password makes 12
                // typeCharacter calls; 50 or more shows the snackbar and keeps the sheet open.
                if (text == null || text.length() < 50) {
                    char[] clipboardCharArray = String.valueOf(text == null ? "" : text).toCharArray();
                    for (char c : clipboardCharArray) {
                        viewer.viewerConnection.desktopProcessor.typeCharacter(c);
                    }
                    listener.dismiss();
                } else {
                    AppLogger.writeLog("[Clipboard] btnInsertCopied - Clipboard is too big");
                    // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until
                    // it is dismissed.
                    Snackbar snackbar = Snackbar
                            .make(viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                                    ResourceIds2.msgClipboardTooBig, -2);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer,
                            ColorRes.snackbarBackground));
                    snackbar.show();
                }
            }
        });
        // Close returns to panel 0 instead of dismissing the sheet.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPanel(0);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.performClick();
            }
        });

        // Measures the clipboard text once at creation; a missing service or clip leaves the
        // length at 0.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        int length = 0;
        if (clipboard != null) {
            if (clipboard.getPrimaryClip() != null) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                length = text == null ? 0 : text.length();
            } else {
                AppLogger.writeLog("[Clipboard] insert copied passoword - Clipboard no clip");
            }
        } else {
            AppLogger.writeLog("[Clipboard] insert copied passoword - Clipboard is null");
        }
        // The hint shows only for lengths 1 to 49, the range the insert button types rather than
        // rejects. Example: 12 shows it, while 0 or 50 hides it.
        copiedMessage.setVisibility(length <= 0 || length >= 50 ? View.GONE : View.VISIBLE);
        return layout;
    }

}
