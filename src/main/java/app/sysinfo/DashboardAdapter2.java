/*
 * Builds a fixed list of title/value cards from a QuickDashboard snapshot and shows them in a
 * RecyclerView, one inflated row per card. The constructor turns the snapshot into DashboardItem
 * entries once, in the order OS, CPUs, memory, network adapters, drives and graphics cards, with
 * labels taken from the Viewer's string resources. Binding then only copies each entry's two
 * strings into the row. Each row keeps the layout params it was inflated with, so the last row can
 * get a zero bottom margin and a recycled row can be put back to its original params.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources2.AppResources;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.CPU;
import sw.viewer.utils.xml.Drv;
import sw.viewer.utils.xml.Memory;
import sw.viewer.utils.xml.NetAdapter;
import sw.viewer.utils.xml.OS;
import sw.viewer.utils.xml.QuickDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;

public class DashboardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry per displayed row, in display order; positions passed to onBindViewHolder index
     * straight into it.
     */
    private ArrayList<DashboardItem> items;

    public DashboardAdapter2(Viewer viewer, QuickDashboard dash) {
        // The snapshot is read only here and turned into strings, so later changes to dash do not
        // reach the list.
        items = buildItems(viewer, dash);
    }

    private ArrayList<DashboardItem> buildItems(Viewer viewer, QuickDashboard dash) {
        ArrayList<DashboardItem> res = new ArrayList<>();
        // OS
        OS os = dash.getOs();
        // The OS value starts from the name and grows by optional parts; name N, x64 "1", csd S
        // and build B give "N x64 S\nBuild B", followed by the computer-name line when present.
        String osValue = os.getN();
        if (os.getX64().equals("1")) osValue = osValue + " x64";
        if (!os.getCsd().isEmpty()) osValue = osValue + " " + os.getCsd();
        if (!os.getBn().isEmpty()) osValue = osValue + "\nBuild " + os.getBn();
        if (!os.getCn().isEmpty()) osValue = osValue + "\n" + viewer.getString(AppResources.ResourceIds2.computer_name) + " " + os.getCn();
        // The x64 suffix is added whenever the flag is "1", so the entry is dropped only when the
        // name and every optional part are empty.
        if (!osValue.isEmpty()) { // Safety check: make sure we do have OS data
            DashboardItem item1 = new DashboardItem(viewer.getString(AppResources.ResourceIds2.operating_system), osValue);
            res.add(item1);
        }

        // CPUs
        for (CPU cpu : dash.getCpus()) {
            String cpuValue = cpu.getN();
            // Core counts are appended only when present and positive, and pc and lc must be empty
            // or integer strings because Integer.valueOf throws on anything else. The logical
            // count is only checked inside the physical-count branch.
            if (!cpu.getPc().isEmpty() && Integer.valueOf(cpu.getPc()) > 0) {
                cpuValue = cpuValue + "\nCores #: " + cpu.getPc();
                if (!cpu.getLc().isEmpty() && Integer.valueOf(cpu.getLc()) > 0) {
                    cpuValue = cpuValue + " (" + cpu.getLc() + " " + viewer.getString(AppResources.ResourceIds2.logical) + ")";
                }
            }
            DashboardItem item1 = new DashboardItem(viewer.getString(AppResources.ResourceIds2.cpu), cpuValue);
            res.add(item1);
        }

        // Memory
        Memory mem = dash.getMemory();
        // The memory card exists only for a positive total, and the free and used lines are each
        // added only when positive. Values go through integer division by 1024 before the MB
        // label, so 8388608 shows as 8192 MB and anything under 1024 shows as 0 MB.
        if (!mem.getTpm().isEmpty() && Integer.parseInt(mem.getTpm()) > 0) { // Safety check: make sure we do have some data
            String memValue = viewer.getString(AppResources.ResourceIds2.total) + ": " + (Integer.valueOf(mem.getTpm()) / 1024) + " MB";
            if (!mem.getFpm().isEmpty() && Integer.parseInt(mem.getFpm()) > 0) { // Add free memory
                memValue = memValue + "\n" + viewer.getString(AppResources.ResourceIds2.free) + ": " + (Integer.valueOf(mem.getFpm()) / 1024) + " MB";
            }
            if (!mem.getUpm().isEmpty() && Integer.parseInt(mem.getUpm()) > 0) { // Add used memory
                memValue = memValue + "\n" + viewer.getString(AppResources.ResourceIds2.used) + ": " + (Integer.valueOf(mem.getUpm()) / 1024) + " MB";
            }
            DashboardItem item1 = new DashboardItem(viewer.getString(AppResources.ResourceIds2.memory), memValue);
            res.add(item1);
        }

        // Network adapters
        for (NetAdapter adapter : dash.getNetadapters()) {
            String adapterValue = adapter.getN();
            if (!adapter.getMac().isEmpty()) {
                adapterValue = adapterValue + "\nMAC: " + adapter.getMac();
            }
            DashboardItem item1 = new DashboardItem(viewer.getString(AppResources.ResourceIds2.network_adapter), adapterValue);
            res.add(item1);
        }

        // Hard disks
        for (Drv drive : dash.getDrvs()) {
            // Only drives with type code "3" and a positive total get a card. Sizes are parsed as
            // double, which also holds values too large for int, and divided by 1024 twice, so
            // 536870912000 becomes 512000 MB. Used is total minus free, and each figure is
            // truncated to an int when printed.
            if (drive.getT().equals("3") && Double.valueOf(drive.getTs()) > 0) { // Safety check
                double totalSize = Double.valueOf(drive.getTs()) / 1024 / 1024;
                double freeSize = Double.valueOf(drive.getFs()) / 1024 / 1024;
                double usedSize = totalSize - freeSize;
                String driveValue = viewer.getString(AppResources.ResourceIds2.total) + ": " + (int) totalSize + " MB\n" +
                        viewer.getString(AppResources.ResourceIds2.free) + ": " + (int) freeSize + " MB\n" +
                        viewer.getString(AppResources.ResourceIds2.used) + ": " + (int) usedSize + " MB";
                // Create a new dashboard element
                DashboardItem item1 = new DashboardItem(viewer.getString(AppResources.ResourceIds2.drive) + " " +
                        drive.getD(), driveValue);
                res.add(item1);
            }
        }

        // Graphics cards
        int nbVideoCards = 0;
        for (SystemInfoGraphicsCard vc : dash.getVcs()) {
            String cardValue;
            String cardTitle;
            // The first card gets the plain label and later ones get the running count, so three
            // cards read label, label 1, label 2.
            if (nbVideoCards <= 0) {
                cardTitle = viewer.getString(AppResources.ResourceIds2.graphics_card);
            } else {
                cardTitle = viewer.getString(AppResources.ResourceIds2.graphics_card) + " " + nbVideoCards;
            }
            cardValue = viewer.getString(AppResources.ResourceIds2.graphics_name) + ": " + vc.getName() + "\n" +
                    viewer.getString(AppResources.ResourceIds2.graphics_version) + ": " + vc.getVersion() + "\n" +
                    viewer.getString(AppResources.ResourceIds2.graphics_driver_date) + ": " + vc.getDriverDate() + "\n" +
                    viewer.getString(AppResources.ResourceIds2.resolution) + ": " + vc.gethResolution() + "x" + vc.getvResolution();
            DashboardItem item = new DashboardItem(cardTitle, cardValue);
            res.add(item);
            nbVideoCards = nbVideoCards + 1;
        }

        return res;
    }

    /**
     * Redraws the list from the items built in the constructor.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent without attaching gives the row params generated by the
        // RecyclerView, which the holder records as its defaults.
        View view = inflater.inflate(AppResources.LayoutIds.dashboard_single_item, parent, false);

        return new DashboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        final int position = pos;
        final DashboardItem item = items.get(position);
        DashboardViewHolder dashboardViewHolder = (DashboardViewHolder)holder;
        // Update title/value of the widget
        dashboardViewHolder.titleView.setText(item.title);
        dashboardViewHolder.valueView.setText(item.value);
        // Update last element
        if (position == (getItemCount() - 1)) {
            // The last row gets fresh MATCH_PARENT/WRAP_CONTENT params with a zero bottom margin
            // in place of the inflated ones.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            dashboardViewHolder.root.setLayoutParams(params);
        } else if (dashboardViewHolder.root.getLayoutParams() != dashboardViewHolder.defaultParams) {
            // A holder that was last bound at the final position still carries the zero-margin
            // params. Any other position compares by reference against the params captured at
            // inflation and restores them.
            dashboardViewHolder.root.setLayoutParams(dashboardViewHolder.defaultParams);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    /**
     * Pair of display strings: title becomes the row heading, and value may span several lines
     * through embedded newlines.
     */
    private static class DashboardItem {
        private String title;
        private String value;

        public DashboardItem(String newTitle, String newValue) {
            title = newTitle;
            value = newValue;
        }
    }

    private class DashboardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout root;
        private final TextView titleView;
        private final TextView valueView;
        private final ViewGroup.LayoutParams defaultParams;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout)itemView;
            // Captured right after inflation, before any bind, so these are the params
            // onBindViewHolder uses to undo the last-row override.
            defaultParams = itemView.getLayoutParams();
            titleView = (TextView)itemView.findViewById(AppResources.ResourceIds.title_text);
            valueView = (TextView)itemView.findViewById(AppResources.ResourceIds.value_text);
        }
    }
}
