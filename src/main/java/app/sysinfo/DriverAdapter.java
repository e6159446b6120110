/*
 * Shows a list of drivers whose order and visible details follow one sort mode: 0 by name, 1 by
 * type, 2 by file. setSortMode and setDrivers sort the list in place using the current mode and
 * direction, then redraw it. Each item shows the name plus the field it is sorted by, and
 * expanding it adds the remaining fields. The expanded flag is stored on the driver object itself,
 * so it follows the driver through re-sorts. toggleExpanded flips that flag for one position.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.StringRes;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoDriver;

public class DriverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class DriverHolder extends RecyclerView.ViewHolder {
        private final LinearLayout root;
        private final LinearLayout detailsContainer;
        private final LinearLayout extraContainer;
        private final TextView nameText;
        private final ImageButton toggleButton;

        public DriverHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            detailsContainer = itemView.findViewById(ResourceIds.detailsContainer);
            extraContainer = itemView.findViewById(ResourceIds.extraContainer);
            nameText = itemView.findViewById(ResourceIds.title);
            toggleButton = itemView.findViewById(ResourceIds.toggleButton);
        }
    }

    private final Viewer viewer;
    private List<SystemInfoDriver> drivers;
    /**
     * Direction of the current sort; true means ascending.
     */
    private boolean ascending;
    /**
     * Current sort mode, 1 (type) at start. Values other than 0, 1 and 2 sort nothing and add no
     * detail rows.
     */
    public int sortMode;

    public DriverAdapter(Viewer viewer) {
        this.viewer = viewer;
        drivers = new ArrayList<>();
        sortMode = 1;
        ascending = true;
    }

    /**
     * Appends a label TextView and a value TextView for the file. Adds nothing when the driver's
     * name is empty.
     */
    private void addFileRow(LinearLayout parent, SystemInfoDriver d) {
        if (!d.getName().isEmpty()) {
            TextView label = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailLabel, null, false);
            final String labelStr = viewer.getString(StringRes.file);
            label.setText(labelStr);
            parent.addView(label);
            TextView value = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailText, null, false);
            value.setText(d.getFile());
            parent.addView(value);
        }
    }

    /**
     * Works like addFileRow but shows the type through typeName, so "1" reads Kernel.
     */
    private void addTypeRow(LinearLayout parent, SystemInfoDriver d) {
        if (!d.getName().isEmpty()) {
            TextView label = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailLabel, null, false);
            final String labelStr = viewer.getString(StringRes.type);
            label.setText(labelStr);
            parent.addView(label);
            TextView value = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailText, null, false);
            value.setText(typeName(d.getType()));
            parent.addView(value);
        }
    }

    /**
     * Collapsed details show the sort key when it is not the name. Mode 1 shows the type, mode 2
     * the file, and mode 0 nothing beyond the title.
     */
    private void addDetails(DriverHolder holder, SystemInfoDriver d) {
        switch (sortMode) {
            case 1:
                addTypeRow(holder.detailsContainer, d);
                break;
            case 2:
                addFileRow(holder.detailsContainer, d);
                break;
        }
    }

    /**
     * Expanded extras complete what addDetails left out. Mode 0 adds type then file, mode 1 adds
     * file, and mode 2 adds type, so each mode ends with both fields shown once.
     */
    private void addAllDetails(DriverHolder holder, SystemInfoDriver d) {
        switch (sortMode) {
            case 0:
                addTypeRow(holder.detailsContainer, d);
                addFileRow(holder.detailsContainer, d);
                break;
            case 1:
                addFileRow(holder.detailsContainer, d);
                break;
            case 2:
                addTypeRow(holder.detailsContainer, d);
                break;
        }
    }

    /**
     * Type 1 gives Kernel, 2 gives Filesystem, and anything else an empty string; null throws.
     */
    private String typeName(String typeCode) {
        String result = "";
        if (typeCode.equals("1")) result = "Kernel";
        if (typeCode.equals("2")) result = "Filesystem";
        return  result;
    }

    /**
     * All three sorts compare case-insensitively and swap the arguments for descending order.
     * Collections.sort is stable, so drivers with equal keys keep their earlier relative order.
     */
    private void sortByFile() {
        Collections.sort(drivers, new Comparator<SystemInfoDriver>() {
            @Override
            public int compare(SystemInfoDriver o1, SystemInfoDriver o2) {
                if (ascending) {
                    return  o1.getFile().compareToIgnoreCase(o2.getFile());
                } else {
                    return  o2.getFile().compareToIgnoreCase(o1.getFile());
                }
            }
        });
    }

    private void sortByName() {
        Collections.sort(drivers, new Comparator<SystemInfoDriver>() {
            @Override
            public int compare(SystemInfoDriver o1, SystemInfoDriver o2) {
                if (ascending) {
                    return  o1.getName().compareToIgnoreCase(o2.getName());
                } else {
                    return  o2.getName().compareToIgnoreCase(o1.getName());
                }
            }
        });
    }

    private void sortByType() {
        Collections.sort(drivers, new Comparator<SystemInfoDriver>() {
            @Override
            public int compare(SystemInfoDriver o1, SystemInfoDriver o2) {
                if (ascending) {
                    return  o1.getType().compareToIgnoreCase(o2.getType());
                } else {
                    return  o2.getType().compareToIgnoreCase(o1.getType());
                }
            }
        });
    }

    /**
     * Flips the flag stored on the driver and rebinds only that item. position must be within the
     * list.
     */
    public void toggleExpanded(int position) {
        drivers.get(position).isExpanded = !drivers.get(position).isExpanded;
        notifyItemChanged(position);
    }

    /**
     * A new mode sorts ascending; picking the current mode again reverses the direction.
     */
    public void setSortMode(int mode) {
        if (sortMode == mode) {
            ascending = !ascending;
        } else {
            ascending = true;
        }
        // Sorts before storing the new mode, then redraws everything because any item may have
        // moved. In mode 1 ascending, setSortMode(1) gives type descending, and then
        // setSortMode(0) gives name ascending.
        switch (mode) {
            case 0:
                sortByName();
                break;
            case 1:
                sortByType();
                break;
            case 2:
                sortByFile();
                break;
        }
        sortMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The list is kept rather than copied, and sorted in place with the current mode and
     * direction. A chosen descending order therefore survives new data, and the caller's list is
     * reordered too.
     */
    public void setDrivers(final List<SystemInfoDriver> drivers) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DriverAdapter.this.drivers = drivers;
                switch (sortMode) {
                    case 0:
                        sortByName();
                        break;
                    case 1:
                        sortByType();
                        break;
                    case 2:
                        sortByFile();
                        break;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemInfoDriver d = drivers.get(position);
        DriverHolder dh = (DriverHolder) holder;
        // Holders are recycled, so old detail views are removed before new ones are added;
        // otherwise they would pile up.
        dh.detailsContainer.removeAllViews();
        dh.extraContainer.removeAllViews();
        dh.nameText.setText(d.getName());

        addDetails(dh, d);

        if (d.isExpanded) {
            addAllDetails(dh, d);
            dh.toggleButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.collapseIcon));
        } else {
            dh.toggleButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.expandIcon));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.driverItem, parent, false);
        return new DriverHolder(v);
    }
}
