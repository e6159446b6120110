package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * Panel of Windows key combinations (Ctrl+Alt+Del, Win, Win+X, Win+C). Each button sends its keys
 * and closes the menu sheet. setViewer and setListener must be called before the view is created.
 */
public class WindowsKeyFragment extends Fragment {

    private Viewer viewer;
    private RemoteMenuSheet listener;

    public void setListener(RemoteMenuSheet listener) {
        this.listener = listener;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rd_windows_keys, container, false);
        final Button btnMenu = view.findViewById(R.id.btnMenu);
        ImageButton btnKeyboard = view.findViewById(R.id.btnKeyboard);

        View.OnClickListener keysListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ctrlAltDelButton) {
                    viewer.viewerConnection.desktopProcessor.sendCtrlAltDel();
                } else if (id == R.id.winButton) {
                    viewer.viewerConnection.desktopProcessor.sendWinKey();
                } else if (id == R.id.winXButton) {
                    viewer.viewerConnection.desktopProcessor.sendWinX();
                } else {
                    viewer.viewerConnection.desktopProcessor.sendWinC();
                }
                listener.dismiss();
            }
        };
        view.findViewById(R.id.ctrlAltDelButton).setOnClickListener(keysListener);
        view.findViewById(R.id.winButton).setOnClickListener(keysListener);
        view.findViewById(R.id.winXButton).setOnClickListener(keysListener);
        view.findViewById(R.id.winCButton).setOnClickListener(keysListener);

        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.showPanel(0);
            }
        });

        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnMenu.performClick();
            }
        });

        return view;
    }
}
