package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.panels.RemoteMenuSheet;
import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.WtsSession;

/**
 * Lists viewer.wtsSessions as "name (user) - state". A tap closes the menu sheet and hands the
 * session to RemoteDesktopFragment.onSessionStateChanged.
 */
public class SessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Windows' WTS_CONNECTSTATE_CLASS in its order: the agent sends a session's state as the
     * ordinal.
     */
    public enum SessionState {
        WTSActive, WTSConnected, WTSConnectQuery, WTSShadow, WTSDisconnected, WTSIdle, WTSListen, WTSReset, WTSDown, WTSInit
    }

    private final Viewer viewer;
    private final RemoteMenuSheet menuSheet;

    public SessionAdapter(Viewer viewer, RemoteMenuSheet menuSheet) {
        this.viewer = viewer;
        this.menuSheet = menuSheet;
    }

    @Override
    public int getItemCount() {
        return viewer.wtsSessions == null ? 0 : viewer.wtsSessions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WtsSession session = viewer.wtsSessions.get(position);
        String user = session.getUsername().isEmpty() ? "" : " (" + session.getUsername() + ")";
        ((TextView) holder.itemView.findViewById(R.id.resolutionText)).setText(session.getName() + user + " - "
                + SessionState.values()[Integer.parseInt(session.getState())].name().substring(3));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSheet.dismiss();
                viewer.remoteDesktopFragment.onSessionStateChanged(session);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rd_resolution_item, parent, false)) {};
    }
}
