/*
 * A bottom sheet that lists the files on the remote clipboard and offers to download them.
 * onCreateView finds the views and wires the download button. onResume then styles the dialog and
 * fills the title and text from the file clipboard processor's current remote file list. setViewer
 * must be called first, since every step reads through the viewer.
 */
package app.remote.panels;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.ClipboardRemoteFile;
import utils.AppUtils;

@SuppressWarnings("FieldCanBeLocal")
public class ClipboardFilesSheet extends BottomSheetDialogFragment {

    private Viewer viewer;

    private TextView clipboardTop;
    private TextView clipboardCenter;
    private Button clipboardBottom;

    @Override
    public void onResume() {
        super.onResume();
        // Styling, attaching and binding run on every resume, so the list is re-read each time the
        // sheet comes back; the views from onCreateView exist by then.
        AppUtils.applyStyle(getActivity(), getDialog());
        AppUtils.attach(getView(), this);
        bindFileInfo();
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Needs the views assigned in onCreateView and a non-null files list on
     * the file clipboard download's remoteClipboard.
     */
    public void bindFileInfo() {
        // With exactly one entry, the title is the files title when its dir field equals "0" and
        // the directory title otherwise, and only that name is shown.
        if (viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files.size() == 1) {
            clipboardTop.setText(
                    viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files.get(0).dir.equals("0") ? viewer.getString(ResourceIds2.clipboardFilesTitle)
                    : viewer.getString(ResourceIds2.clipboardDirectoryTitle));
            clipboardCenter.setText(viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files.get(0).name);

        } else {
            // Zero or several entries take this branch. Names are joined by newlines, the trailing
            // newline is trimmed and long lists can scroll; an empty list shows blank text under
            // the files title.
            clipboardCenter.setMovementMethod(new ScrollingMovementMethod());
            clipboardTop.setText(viewer.getString(ResourceIds2.clipboardFilesTitle));
            StringBuilder sb = new StringBuilder();
            for (ClipboardRemoteFile r : viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files) {
                sb.append(r.name);
                sb.append("\n");
            }
            clipboardCenter.setText(sb.toString().trim());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.clipboardFilesLayout,
                container, false);

        clipboardTop = layout.findViewById(ResourceIds.clipboardTop);
        clipboardCenter = layout.findViewById(ResourceIds.clipboardCenter);
        clipboardBottom = layout.findViewById(ResourceIds.clipboardBottom);
        clipboardBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads the listed files into Downloads, then closes the sheet.
                viewer.viewerConnection.fileClipboardProcessor.download.requestRemoteFileClipboard();
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the
                // click lands after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });

        return layout;
    }
}
