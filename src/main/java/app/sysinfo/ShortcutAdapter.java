/*
 * Shows a fixed list of seven shortcuts, each a drawable icon with a string label. The list is
 * built once in the constructor and never changed. Binding resolves both resources through the
 * Viewer.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.StringRes;
import sw.viewer.Viewer;

public class ShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private class ShortcutHolder extends RecyclerView.ViewHolder {
        private final LinearLayout root;
        private final ImageView icon;
        private final TextView label;

        public ShortcutHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            icon = itemView.findViewById(ResourceIds.icon);
            label = itemView.findViewById(ResourceIds.text);
        }
    }

    /**
     * Pairs a drawable resource id with a string resource id; neither is resolved until bind.
     */
    private class Shortcut {
        public int iconRes;
        public int labelRes;

        public Shortcut(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    private final Viewer viewer;
    private List<Shortcut> items;

    public ShortcutAdapter(Viewer viewer) {
        this.viewer = viewer;
        buildItems();
    }

    /**
     * The order here is the display order, and getItemCount always returns seven.
     */
    private void buildItems() {
        items = new ArrayList<>();
        items.add(new Shortcut(DrawableRes.firstShortcutIcon, StringRes.firstShortcutLabel));
        items.add(new Shortcut(DrawableRes.secondShortcutIcon, StringRes.secondShortcutLabel));
        items.add(new Shortcut(DrawableRes.thirdShortcutIcon, StringRes.thirdShortcutLabel));
        items.add(new Shortcut(DrawableRes.fourthShortcutIcon, StringRes.fourthShortcutLabel));
        items.add(new Shortcut(DrawableRes.fifthShortcutIcon, StringRes.fifthShortcutLabel));
        items.add(new Shortcut(DrawableRes.sixthShortcutIcon, StringRes.sixthShortcutLabel));
        items.add(new Shortcut(DrawableRes.seventhShortcutIcon, StringRes.seventhShortcutLabel));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Shortcut s = items.get(position);
        ShortcutHolder rh = (ShortcutHolder) holder;

        rh.icon.setImageDrawable(ContextCompat.getDrawable(viewer, s.iconRes));
        // setText with an int loads that string resource, so labelRes must be a string id.
        rh.label.setText(s.labelRes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every position uses the same item layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.shortcutItem, parent, false);
        return new ShortcutHolder(v);
    }
}
