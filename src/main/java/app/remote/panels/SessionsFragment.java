package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sysinfo.SessionAdapter;
import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;

/**
 * Panel listing the remote's terminal-services sessions; a tap switches to the session or offers
 * to log it off (SessionAdapter). The menu button returns to the settings panel. setViewer and
 * setListener must be called before the view is created.
 */
public class SessionsFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.rd_sessions, container, false);
        final Button btnMenu = view.findViewById(R.id.btnMenu);
        ImageButton btnKeyboard = view.findViewById(R.id.btnKeyboard);
        RecyclerView recyclerView = view.findViewById(R.id.sessionList);

        recyclerView.setLayoutManager(new CustomWrapLinearLayoutManager(viewer, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new SessionAdapter(viewer, listener));

        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.showPanel(4);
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
