package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoUser;
import sw.viewer.utils.xml.systeminfo.SystemInfoUserGroup;
import sw.viewer.utils.xml.systeminfo.SystemInfoUserPrivs;

/**
 * Lists the remote user's account, groups and privileges as sections of title/value rows, with
 * the dashboard's section and row layouts. A row with a null value is a section header.
 */
public class SystemInfoUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final ArrayList<String[]> rows = new ArrayList<>();

    public SystemInfoUserAdapter(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Called from the reader thread, so the rows are swapped on the UI thread.
     */
    public void setUserInfo(SystemInfoUser user) {
        final ArrayList<String[]> newRows = new ArrayList<>();
        newRows.add(new String[]{viewer.getString(R.string.account), null});
        newRows.add(new String[]{viewer.getString(R.string.domain), user.account._domain});
        newRows.add(new String[]{viewer.getString(R.string.user), user.account._username});
        newRows.add(new String[]{viewer.getString(R.string.groups), null});
        for (SystemInfoUserGroup group : user.grp) {
            newRows.add(new String[]{"", group._name});
        }
        newRows.add(new String[]{viewer.getString(R.string.privileges), null});
        for (SystemInfoUserPrivs privilege : user.priv) {
            newRows.add(new String[]{privilege._name, privilege._description});
        }
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rows.clear();
                rows.addAll(newRows);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.dashboard_section : R.layout.dashboard_row, parent, false);
        if (viewType == 1) {
            view.findViewById(R.id.barLayout).setVisibility(View.GONE);
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] row = rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(row[0]);
        if (row[1] != null) {
            ((TextView) holder.itemView.findViewById(R.id.text)).setText(row[1]);
        }
    }
}
