/*
 * Browses a tree of secret nodes one level at a time. items holds a copy of the current level's
 * children. expandItem descends into a node, showParent climbs to the level above, and both update
 * the fragment's title and up button and hide its copy and confirm buttons. Binding picks the
 * title and icon by node kind. For kind 3, tapping the title stores the node in selected, which
 * shows the copy buttons and highlights the row with a matching index. getItemCount drops nodes
 * whose visible flag is false from the copy each time it runs.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.fingerprint.PassportalFragment;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import logging.AppLogger;
import sw.viewer.Viewer;

public class PassportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Viewer viewer;
    private final PassportalFragment fragment;
    /**
     * A copy of the current level's children, never the tree's own list, because getItemCount
     * removes entries from it.
     */
    private ArrayList<PassportalFragment.SecretsTreeNode> items;
    /**
     * Set by tapping a kind 3 title and cleared on every level change; binding compares it by
     * index, not by reference.
     */
    public PassportalFragment.SecretsTreeNode selected;

    public PassportAdapter(final Viewer viewer, final PassportalFragment fragment, final PassportalFragment.SecretsTreeNode root) {
        super();
        this.viewer = viewer;
        this.fragment = fragment;
        // Copied for the same reason as items: hidden nodes are removed from it later.
        this.items = new ArrayList<>(root.children);
    }
    /**
     * Only replaces the list; it neither notifies nor clears selected, so the screen changes on
     * the next notify.
     */
    public void setRoot(final PassportalFragment.SecretsTreeNode root)
    {
        this.items = new ArrayList<>(root.children);
    }
    /**
     * The state is cleared and the buttons hidden before the name lookup, so if the node's data is
     * not a JSONObject with "name", those steps still take effect while items is left unchanged.
     */
    private void expandItem(int position)
    {
        try {
            selected = null;
            fragment.copyPasswordButton.hide();
            fragment.copyUserButton.hide();
            fragment.confirmFab.hide();
            fragment.titleButton.setText(((JSONObject)items.get(position).data).getString("name"));
            fragment.upButton.setVisibility(View.VISIBLE);
            // Copied so that getItemCount, which removes hidden nodes, does not change the tree.
            items = new ArrayList<>(items.get(position).children);
            notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.writeLog("[RvPassportalAdapter] expand - Exception: "+e.getLocalizedMessage());
        }
    }
    public void showParent()
    {
        try {
            selected = null;
            fragment.copyPasswordButton.hide();
            fragment.copyUserButton.hide();
            fragment.confirmFab.hide();
            // items.get(0).parent is the node whose children are shown, and its parent holds the
            // level to go back to. With an empty list, or when the shown level is the root's
            // children, nothing changes apart from the redraw.
            if ((items.size() > 0) && (!items.get(0).parent.isRoot())) {
                // JSONObject data means a named node that has its own parent, so the up button
                // stays visible; any other data is taken as a String title for the top level, and
                // the up button is hidden.
                if (items.get(0).parent.parent.data.getClass().equals(JSONObject.class)) {
                    String title = ((JSONObject) items.get(0).parent.parent.data).getString("name");
                    fragment.titleButton.setText(title);
                    fragment.upButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.titleButton.setText((String) items.get(0).parent.parent.data);
                    fragment.upButton.setVisibility(View.GONE);
                }
                items = new ArrayList<>(items.get(0).parent.parent.children);
            }
            notifyDataSetChanged();
        } catch (Exception e)
        {
            AppLogger.writeLog("[RvPassportalAdapter] showParent - Exception: "+e.getLocalizedMessage());
        }
    }
    // This method returns our layout
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(LayoutIds.itemPassportal, parent, false);
        return new PassportHolder(listItem);
    }
    // This method binds the screen with the view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            PassportHolder viewHolder = (PassportHolder) holder;
            final PassportalFragment.SecretsTreeNode node = items.get(position);

            // Only nodes with children get a working expand button; the click uses the position
            // captured at bind time.
            if (node.children.size() > 0) {
                viewHolder.expandButton.setVisibility(View.VISIBLE);
                viewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandItem(position);
                    }
                });
            } else {
                viewHolder.expandButton.setVisibility(View.GONE);
                viewHolder.expandButton.setOnClickListener(null);
            }
            // Rows are recycled, so the edit button, the title listener and the text color are
            // reset before the kind-specific setup.
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.titleButton.setOnClickListener(null);
            viewHolder.titleButton.setTextColor(ContextCompat.getColor(viewer, ColorRes.textDefault));

            // Kind 1 is a vault, where "isVault" true shows the fixed label "My Vaults"; kind 2 is
            // a folder titled by "name"; kind 3 is a password titled by "description".
            switch (node.kind) {
                case 1:
                    if (((JSONObject) node.data).getBoolean("isVault")) {
                        viewHolder.titleButton.setText("My Vaults");
                    }
                    else {
                        viewHolder.titleButton.setText(((JSONObject) node.data).getString("name"));
                    }
                    viewHolder.iconButton.setImageResource(DrawableRes.icVault);
                    break;
                case 2:
                    viewHolder.titleButton.setText(((JSONObject) node.data).getString("name"));
                    viewHolder.iconButton.setImageResource(DrawableRes.icFolder);
                    break;
                case 3:
                    viewHolder.titleButton.setText(((JSONObject) node.data).getString("description"));
                    viewHolder.iconButton.setImageResource(DrawableRes.icPassword);
                    viewHolder.editButton.setVisibility(View.VISIBLE);
                    viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.openPasswordInfo(node);
                        }
                    });
                    viewHolder.titleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selected = items.get(position);
                            try {
                                String username = ((JSONObject) node.data).getString("username");
                                // An empty or missing "username" hides the copy-user button; the
                                // copy-password button is always shown after a selection.
                                if (username.isEmpty()) {
                                    fragment.copyUserButton.hide();
                                } else {
                                    fragment.copyUserButton.show();
                                }
                            }catch (JSONException ignore){
                                AppLogger.writeLog("[RvPassportalAdapter] onBindViewHolder - btnName Click - Exception: "+ignore.getLocalizedMessage());
                                fragment.copyUserButton.hide();
                            }
                            fragment.copyPasswordButton.show();
                            // The confirm button stays hidden only when touch input on the remote
                            // desktop is blocked and plainCredentials is false.
                            if (viewer.remoteDesktopFragment.isTouchInputBlocked() && !fragment.plainCredentials) {
                                fragment.confirmFab.hide();
                            }
                            else {
                                fragment.confirmFab.show();
                            }
                            // Redraws every row so the highlight moves from the old selection to
                            // the new one.
                            notifyDataSetChanged();
                        }
                    });
                    // Runs only while something is selected; otherwise the default color set above
                    // remains.
                    if (selected != null) {
                        if (node.index == selected.index) {
                            viewHolder.titleButton.setTextColor(ContextCompat.getColor(viewer, ColorRes.textSelected));
                        }
                        else {
                            viewHolder.titleButton.setTextColor(ContextCompat.getColor(viewer, ColorRes.textDefault));
                        }
                    }
                    break;
            }
        }
        catch (Exception e) {
            AppLogger.writeLog("[RvPassportalAdapter] onBindViewHolder - Exception: "+e.getLocalizedMessage());
        }

    }
    @Override
    public int getItemCount() {
        // Removes hidden nodes in place, and i-- re-checks the index after the shift. For example,
        // with A hidden, B hidden and C visible: i=0 removes A, i goes back to 0 and removes B,
        // then C stays, giving 1.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).visible)
            {
                items.remove(i);
                i--;
            }
        }
        return items.size();
    }
    /**
     * Caches the row's title, icon, edit and expand views.
     */
    public static class PassportHolder extends RecyclerView.ViewHolder {
        private Button titleButton;
        private ImageButton iconButton;
        private ImageButton editButton;
        private ImageButton expandButton;
        public PassportHolder(View itemView) {
            super(itemView);
            titleButton = itemView.findViewById(ResourceIds.secretTitle);
            iconButton = itemView.findViewById(ResourceIds.secretIcon);
            editButton = itemView.findViewById(ResourceIds.secretEdit);
            expandButton = itemView.findViewById(ResourceIds.secretExpand);
        }
    }
}
