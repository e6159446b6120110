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

/**
 * Bottom sheet listing the files in the remote clipboard payload; setViewer must be called before
 * it is shown.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ClipboardFilesSheet extends BottomSheetDialogFragment {

    private Viewer viewer;

    private TextView clipboardTop;
    private TextView clipboardCenter;
    private Button clipboardBottom;

    @Override
    public void N0() {
        super.N0();
        AppUtils.applyStyle(l(), a2());
        AppUtils.attach(W(), this);
        bindFileInfo();
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Needs the views assigned in onCreateView and a non-null files list on
     * viewerConnection.clipboardData.
     */
    public void bindFileInfo() {
        // One entry: dir "0" selects the files title, any other value the directory title, and the
        // single name is shown.
        if (viewer.viewerConnection.clipboardData.payload.clipboard.files.size() == 1) {
            clipboardTop.setText(
                    viewer.viewerConnection.clipboardData.payload.clipboard.files.get(0).dir.equals("0") ? viewer.getString(ResourceIds2.clipboardFilesTitle)
                    : viewer.getString(ResourceIds2.clipboardDirectoryTitle));
            clipboardCenter.setText(viewer.viewerConnection.clipboardData.payload.clipboard.files.get(0).name);

        } else {
            // Zero or several entries: names one per line, made scrollable for long lists. trim
            // drops the final newline, and an empty list leaves the text empty.
            clipboardCenter.setMovementMethod(new ScrollingMovementMethod());
            clipboardTop.setText(viewer.getString(ResourceIds2.clipboardFilesTitle));
            StringBuilder sb = new StringBuilder();
            for (ClipboardRemoteFile r : viewer.viewerConnection.clipboardData.payload.clipboard.files) {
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
                // Clears the payload held on viewerConnection before X1 runs.
                viewer.viewerConnection.clipboardData.payload.clearPayload();
                X1();
            }
        });

        return layout;
    }
}
