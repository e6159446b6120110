/*
 * Lists the registry keys of one Regedit tree as rows and passes each tap, long press and menu tap
 * on a row to a KeyActionListener, along with the tree and the row position. The tree starts as
 * two root keys built by loadDefaultKeys, which also hands the same tree to
 * viewer.registryFragment. setRegedit later swaps in another tree and redraws every row. The
 * listener must be set through setListener before the user touches a row, since the click handlers
 * call it directly.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources.Ids;
import app.resources.Layouts;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Key;
import sw.viewer.utils.xml.Regedit;

public class RegistryKeyAdapter extends RecyclerView.Adapter
{
    private final Viewer viewer;
    /**
     * Shared tree whose keys list drives the rows; it is public and is replaced by both setRegedit
     * and loadDefaultKeys.
     */
    public Regedit regedit;
    private KeyActionListener listener;

    public RegistryKeyAdapter(Viewer viewer)
    {
        this.viewer = viewer;
        loadDefaultKeys();
    }

    public void setRegedit(Regedit regedit)
    {
        this.regedit = regedit;
        notifyDataSetChanged();
    }

    public void loadDefaultKeys()
    {
        regedit = new Regedit();
        regedit.keys = new ArrayList<>();
        regedit.keys.add(new Key("HKEY_LOCAL_MACHINE"));
        regedit.keys.add(new Key("HKEY_USERS"));
        // Pushes the default tree to registryFragment as well, so
        // viewer.registryFragment must already exist when this adapter is built.
        viewer.registryFragment.setRegedit(regedit);
    }

    public void setListener(KeyActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        // A tree with no keys list shows an empty list instead of failing on size().
        if (regedit.keys == null)
        {
            return 0;
        }
        return regedit.keys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        KeyViewHolder keyHolder = (KeyViewHolder) holder;
        // The row text is the key's n field, for example HKEY_USERS for the second default key.
        keyHolder.label.setText(regedit.keys.get(position).n);

        // Returning true from the long-click handler consumes the press, so the plain click
        // handler does not also fire for it.
        keyHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View v)
            {
                listener.onKeyLongClick(regedit, position);
                return true;
            }
        });

        keyHolder.rowLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                listener.onKeyClick(regedit, position);
            }
        });

        keyHolder.menuButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                listener.onKeyMenuClick(regedit, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new KeyViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.registryKeyItem, parent, false));
    }

    /**
     * Callbacks for the three touch targets of a row; each receives the whole tree plus the row's
     * index into its keys list.
     */
    public interface KeyActionListener
    {
        void onKeyLongClick(Regedit regedit, int position);
        void onKeyClick(Regedit regedit, int position);
        void onKeyMenuClick(Regedit regedit, int position);
    }

    public static class KeyViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout rowLayout;
        public ImageView icon;
        public TextView label;
        public ImageButton menuButton;

        public KeyViewHolder(View itemView)
        {
            super(itemView);

            rowLayout = itemView.findViewById(Ids.rowLayout);
            icon = itemView.findViewById(Ids.icon);
            label = itemView.findViewById(Ids.nameText);
            menuButton = itemView.findViewById(Ids.menuButton);
        }
    }
}
