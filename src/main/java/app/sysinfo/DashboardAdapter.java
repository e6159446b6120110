/*
 * Turns a parsed system-information dashboard into one flat list of section headers and
 * label/value rows, and shows that list in a RecyclerView. setDashboard runs buildRows, which
 * reads each part of the dashboard in a fixed order and formats raw values through small helpers
 * for sizes, percentages, on/off flags and codes. It then swaps the finished list in on the UI
 * thread. getItemViewType picks a header or row layout from each entry's type. onBindViewHolder
 * shows a value either as text or, when it contains a percent sign, as a progress bar tinted by
 * progressColor against the entry's threshold.
 */
package app.sysinfo;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.ColorRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.StringRes;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoBios;
import sw.viewer.utils.xml.systeminfo.SystemInfoCS;
import sw.viewer.utils.xml.systeminfo.SystemInfoCpuDash;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashBrowser;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashDrive;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashMem;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashVirus;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;
import sw.viewer.utils.xml.systeminfo.SystemInfoMothernoard;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;
import sw.viewer.utils.xml.systeminfo.SystemInfoOS;
import sw.viewer.utils.xml.systeminfo.SystemInfoWinUpdates;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry of the flat list; a header entry only uses title, a type 1 entry shows a labelled
     * value. threshold and upperLimit are read only for values drawn as a bar, and the
     * three-argument constructor leaves them at 0 and false.
     */
    private class Row {
        private int type;      // 0 = section, 1 = row
        private String title;
        private String value;
        private int threshold;
        private boolean upperLimit;

        public Row(int type, String title, String value) {
            this.type = type;
            this.title = title;
            this.value = value;
        }

        public Row(int type, String title, String value, int threshold, boolean upperLimit) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.threshold = threshold;
            this.upperLimit = upperLimit;
        }
    }

    /**
     * Holds the views of both the header layout and the row layout. For headers onBindViewHolder
     * only sets title; the value, bar and percent views are touched only for type 1 rows.
     */
    private class RowHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView valueText;
        private final LinearLayout barLayout;
        private final ProgressBar progressBar;
        private final TextView percentText;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceIds.title);
            valueText = itemView.findViewById(ResourceIds.text);
            barLayout = itemView.findViewById(ResourceIds.barLayout);
            progressBar = itemView.findViewById(ResourceIds.progressBar);
            percentText = itemView.findViewById(ResourceIds.percentText);
        }
    }

    /**
     * Used as the Context for strings, colors and drawables, and to post work to the UI thread.
     */
    private final Viewer viewer;
    /**
     * Replaced whole by setDashboard on the UI thread rather than edited in place, so the
     * positions read by the bind methods match the count last reported.
     */
    private ArrayList<Row> rows;

    public DashboardAdapter(Viewer viewer) {
        this.viewer = viewer;
        rows = new ArrayList<>();
    }

    /**
     * Parses both values as doubles and returns their difference as a Double string: 500 and 125
     * give "375.0", a form formatSize accepts. Non-numeric input throws NumberFormatException.
     */
    private String subtractValues(String value1, String value2) {
        Double num1 = Double.parseDouble(value1);
        Double num2 = Double.parseDouble(value2);
        return Double.valueOf(num1 - num2).toString();
    }

    /**
     * Share of value1 not covered by value2, returned as a truncated integer percent string. A
     * total of 500 and free space of 125 give (500-125)*100/500 = 75, returned as "75". A total of
     * 0 or below gives "0" instead of dividing.
     */
    private String percentDifference(String value1, String value2) {
        Double num1 = Double.parseDouble(value1);
        Double num2 = Double.parseDouble(value2);
        Double diff = num1 - num2;
        Double zero = 0.0;
        Double result = num1 > 0 ? diff * 100 / num1 : zero;
        return result.intValue() + "";
    }

    /**
     * Integer percentage of used over total, truncated. For example, 3 and 8 give 37. A zero total
     * gives 0. Integer.valueOf means values beyond int range throw. The product is computed as a
     * long, so usedInt*100 does not wrap.
     */
    private int percentUsed(String used, String total) {
        int usedInt = Integer.valueOf(used);
        int totalInt = Integer.valueOf(total);
        return totalInt != 0 ? (int) ((long) usedInt * 100 / totalInt) : 0;
    }

    /**
     * Maps drive type codes 2, 3 and 5 to the removable, local and optical labels. Any other code
     * gives an empty string, and a null code throws.
     */
    private String driveTypeLabel(String type) {
        String result = "";
        if (type.equals("2")) result = viewer.getResources().getString(StringRes.driveTypeRemovable);
        if (type.equals("3")) result = viewer.getResources().getString(StringRes.driveTypeLocal);
        if (type.equals("5")) result = viewer.getResources().getString(StringRes.driveTypeOptical);
        return result;
    }

    /**
     * Picks the largest binary unit that keeps the number at 1 or more, then truncates: 1536 gives
     * "1 KB" and 5368709120 gives "5 GB". Values of a gigabyte or more all stay in GB.
     * 1024*1024*1024 still fits in an int, so the limits do not overflow.
     */
    private String formatSize(String bytes) {
        Double size = Double.parseDouble(bytes);
        if (size < 1024) return size.intValue() + " B";
        if (size < 1024*1024) return Double.valueOf(size/1024).intValue() + " KB";
        if (size < 1024*1024*1024) return Double.valueOf(size/1024/1024).intValue() + " MB";
        return Double.valueOf(size/1024/1024/1024).intValue() + " GB";
    }

    /**
     * Only code 0 gets a label ("x86"); null and every other code give an empty string.
     */
    private String archLabel(String code) {
        String result = "";
        if (code != null && code.equals("0")) result = "x86";
        return result;
    }

    /**
     * Code 0 gives the 32-bit label and 1 the 64-bit label. Null or any other code gives an empty
     * string, which buildRows uses to leave that part out.
     */
    private String x64Label(String code) {
        String result = "";
        if (code != null && code.equals("0")) result = viewer.getString(StringRes.arch32Bit);
        if (code != null && code.equals("1")) result = viewer.getString(StringRes.arch64Bit);
        return result;
    }

    /**
     * Builds the list in a fixed section order: system, BIOS, graphics cards, CPUs, motherboard,
     * memory, network adapters, browser, Windows Update, antivirus, antispyware, then one section
     * per drive. Repeated parts get one header each. The first header has no number, the second
     * gets 1 and the third gets 2. The dashboard's part objects and lists must be non-null.
     */
    private ArrayList<Row> buildRows(SystemInfoDashboard dashboard) {
        ArrayList<Row> rows = new ArrayList<>();

        rows.add(new Row(0, viewer.getString(StringRes.systemSection), ""));
        SystemInfoOS os = dashboard.getOs();
        SystemInfoCS cs = dashboard.getCs();
        // Joins only the non-empty parts. Name N, x64 code 1, service pack S and build B give "N
        // <64-bit label> - S - Build B".
        String osDesc = "";
        if (!os.getName().isEmpty()) osDesc += os.getName();
        if (!x64Label(os.getX64()).isEmpty()) osDesc += " " + x64Label(os.getX64());
        if (!os.getCsd().isEmpty()) osDesc += " - " + os.getCsd();
        if (!os.getBn().isEmpty()) osDesc += " - Build " + os.getBn();
        rows.add(new Row(1, viewer.getString(StringRes.operatingSystem), osDesc));
        rows.add(new Row(1, viewer.getString(StringRes.uac), onOffLabel(os.getUac())));
        rows.add(new Row(1, viewer.getString(StringRes.osLb), os.getLb()));
        rows.add(new Row(1, viewer.getString(StringRes.computerName), os.getCn()));
        rows.add(new Row(1, viewer.getString(StringRes.osCd), os.getCd()));
        rows.add(new Row(1, viewer.getString(StringRes.domain), cs.getDomain()));
        rows.add(new Row(1, viewer.getString(StringRes.user), cs.getUser()));
        rows.add(new Row(1, viewer.getString(StringRes.manufacturer), cs.getManufacturer()));
        rows.add(new Row(1, viewer.getString(StringRes.model), cs.getModel()));
        // A value longer than one character is cut to its last character, so "12" shows as "2".
        // One-character or empty values are shown as they are.
        if (cs.getN_p_processors().length() > 1) {
            rows.add(new Row(1, viewer.getString(StringRes.physicalProcessors), cs.getN_p_processors().substring(cs.getN_p_processors().length() - 1)));
        } else {
            rows.add(new Row(1, viewer.getString(StringRes.physicalProcessors), cs.getN_p_processors()));
        }
        rows.add(new Row(1, viewer.getString(StringRes.logicalProcessors), cs.getN_l_processors()));

        SystemInfoBios bios = dashboard.getBios();
        rows.add(new Row(0, "BIOS", ""));
        rows.add(new Row(1, viewer.getString(StringRes.name), bios.getName()));
        rows.add(new Row(1, viewer.getString(StringRes.version), bios.getVersion()));
        rows.add(new Row(1, viewer.getString(StringRes.biosDate), bios.getDate()));

        int index = 0;
        for (SystemInfoGraphicsCard gc: dashboard.getVc()) {
            if (index > 0) rows.add(new Row(0, viewer.getString(StringRes.graphicsCard) + " " + index, "")); else rows.add(new Row(0, viewer.getString(StringRes.graphicsCard), ""));
            rows.add(new Row(1, viewer.getString(StringRes.cardName), gc.getName()));
            rows.add(new Row(1, viewer.getString(StringRes.cardVersion), gc.getVersion()));
            rows.add(new Row(1, viewer.getString(StringRes.driverDate), gc.getDriverDate()));
            rows.add(new Row(1, viewer.getString(StringRes.videoMemory), gc.getRam()));
            rows.add(new Row(1, viewer.getString(StringRes.resolution), gc.gethResolution() + "x" + gc.getvResolution()));
            rows.add(new Row(1, viewer.getString(StringRes.colorDepth), gc.getBpp() + " bits per pixel"));
            index++;
        }

        index = 0;
        for (SystemInfoCpuDash cpu: dashboard.getCpu()) {
            if (index > 0) rows.add(new Row(0, viewer.getString(StringRes.cpu) + " " + index, "")); else rows.add(new Row(0, viewer.getString(StringRes.cpu), ""));
            rows.add(new Row(1, viewer.getString(StringRes.name), cpu.getName()));
            rows.add(new Row(1, viewer.getString(StringRes.description), cpu.getDescription()));
            rows.add(new Row(1, viewer.getString(StringRes.architecture), archLabel(cpu.getArquitecture())));
            rows.add(new Row(1, viewer.getString(StringRes.physicalCores), cpu.getpCores()));
            rows.add(new Row(1, viewer.getString(StringRes.logicalCores), cpu.getlCores()));
            rows.add(new Row(1, viewer.getString(StringRes.clockSpeed), cpu.getcClock() + " Mhz (Máx: " + cpu.getMaxClock() + " Mhz)"));
            String cpuValue;
            // Appends a percent sign only when it is missing, so "15" and "15%" both become "15%".
            // The sign makes onBindViewHolder draw a bar. With threshold 20 as a lower limit, a
            // load of 20% or less is tinted with the threshold color.
            if (cpu.getcLoad().contains("%")) cpuValue = cpu.getcLoad(); else cpuValue = cpu.getcLoad() + "%";
            rows.add(new Row(1, viewer.getString(StringRes.cpuLoad), cpuValue, 20, false));
            index++;
        }

        SystemInfoMothernoard mb = dashboard.getMotherboard();
        rows.add(new Row(0, viewer.getString(StringRes.motherboard), ""));
        rows.add(new Row(1, viewer.getString(StringRes.manufacturer), mb.getManufacturer()));
        rows.add(new Row(1, viewer.getString(StringRes.model), mb.getModel()));

        SystemInfoDashMem mem = dashboard.getMem();
        rows.add(new Row(0, viewer.getString(StringRes.memory), ""));
        // Each used amount appears twice: once as plain KB text and once as a percent row drawn as
        // a bar. With threshold 70 as an upper limit, 70% or more gets the threshold color.
        rows.add(new Row(1, viewer.getString(StringRes.totalMemory), mem.getTotal() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.usedMemory), mem.getUsed() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.usedMemory), percentUsed(mem.getUsed(), mem.getTotal()) + "%", 70, true));
        rows.add(new Row(1, viewer.getString(StringRes.freeMemory), mem.getFree() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.totalVirtual), mem.getTotalVirtual() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.usedVirtual), mem.getUsedVirtual() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.usedVirtual), percentUsed(mem.getUsedVirtual(), mem.getTotalVirtual()) + "%", 70, true));
        rows.add(new Row(1, viewer.getString(StringRes.freeVirtual), mem.getFreeVirtual() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.totalConsolidated), mem.getTotalConsolidated() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.usedConsolidated), mem.getUsedConsolidated() + " KB"));
        rows.add(new Row(1, viewer.getString(StringRes.usedConsolidated), percentUsed(mem.getUsedConsolidated(), mem.getTotalConsolidated()) + "%", 70, true));
        rows.add(new Row(1, viewer.getString(StringRes.freeConsolidated), mem.getFreeConsolidated() + " KB"));

        List<SystemInfoNetworkAdapter> networkAdapter = dashboard.getNetad();
        rows.add(new Row(0, viewer.getString(StringRes.networkAdapters), ""));
        // Each adapter becomes a row titled with its own name and valued with its MAC address. An
        // empty adapter list leaves only the header.
        for (SystemInfoNetworkAdapter na: networkAdapter) {
            rows.add(new Row(1, na.getName(), na.getMacAddress()));
        }

        SystemInfoDashBrowser browser = dashboard.getBrowser();
        rows.add(new Row(0, viewer.getString(StringRes.browser), ""));
        rows.add(new Row(1, viewer.getString(StringRes.name), browser.getName()));
        rows.add(new Row(1, viewer.getString(StringRes.path), browser.getPath()));
        rows.add(new Row(1, viewer.getString(StringRes.version), browser.getVersion()));

        SystemInfoWinUpdates updates = dashboard.getUpdates();
        rows.add(new Row(0, viewer.getString(StringRes.windowsUpdate), ""));
        rows.add(new Row(1, viewer.getString(StringRes.state), updateStateLabel(updates.getState())));
        rows.add(new Row(1, viewer.getString(StringRes.installSchedule), installDateLabel(updates.getInstallDay(), updates.getInstallTime())));
        rows.add(new Row(1, viewer.getString(StringRes.includeRecommended), onOffLabel(updates.getIncludeRecommended())));
        rows.add(new Row(1, viewer.getString(StringRes.nonAdminElevated), onOffLabel(updates.getNonAdminElevated())));

        List<SystemInfoDashVirus> av = dashboard.getAv();
        rows.add(new Row(0, viewer.getString(StringRes.antivirus), ""));
        // Three rows per product; the state row passes the utd value through onOffLabel, so it
        // reads ON or OFF. With no products the section is a bare header.
        for (SystemInfoDashVirus va: av) {
            rows.add(new Row(1, viewer.getString(StringRes.product), va.getName2()));
            rows.add(new Row(1, viewer.getString(StringRes.onAccessScan), onOffLabel(va.getOas())));
            rows.add(new Row(1, viewer.getString(StringRes.state), onOffLabel(va.getUtd())));
        }

        List<SystemInfoDashVirus> as = dashboard.getAntispy();
        rows.add(new Row(0, viewer.getString(StringRes.antispyware), ""));
        // Same three rows per product as the antivirus section, and again a bare header when the
        // list is empty.
        for (SystemInfoDashVirus sa: as) {
            rows.add(new Row(1, viewer.getString(StringRes.product), sa.getName2()));
            rows.add(new Row(1, viewer.getString(StringRes.onAccessScan), onOffLabel(sa.getOas())));
            rows.add(new Row(1, viewer.getString(StringRes.state), onOffLabel(sa.getUtd())));
        }

        // Drives have no shared header; each drive gets its own, titled with its name. Used space
        // is total minus free. ts 500 and fs 125 give 375 used and a 75% bar, which turns to the
        // threshold color at 90% or more.
        for (SystemInfoDashDrive drv: dashboard.getDrv()) {
            rows.add(new Row(0, viewer.getString(StringRes.drive) + " " + drv.getName(), ""));
            rows.add(new Row(1, viewer.getString(StringRes.type), driveTypeLabel(drv.getType())));
            rows.add(new Row(1, viewer.getString(StringRes.filesystem), drv.getFilesystem()));
            rows.add(new Row(1, viewer.getString(StringRes.totalSize), formatSize(drv.getTs())));
            rows.add(new Row(1, viewer.getString(StringRes.usedSpace), formatSize(subtractValues(drv.getTs(), drv.getFs()))));
            rows.add(new Row(1, viewer.getString(StringRes.usedSpace), Integer.valueOf(percentDifference(drv.getTs(), drv.getFs())) + "%", 90, true));
            rows.add(new Row(1, viewer.getString(StringRes.freeSpace), formatSize(drv.getFs())));
        }

        return rows;
    }

    /**
     * Accepts "1"/"0" and "true"/"false" in any case under the default locale, giving ON or OFF.
     * Anything else gives an empty string, and null throws.
     */
    private String onOffLabel(String code) {
        String result = "";
        if (code.equals("1")) result = "ON";
        if (code.equals("0")) result = "OFF";
        if (code.toLowerCase(Locale.getDefault()).equals("true")) result = "ON";
        if (code.toLowerCase(Locale.getDefault()).equals("false")) result = "OFF";
        return result;
    }

    /**
     * Reads the number by stripping the percent sign, so the value must be an integer such as
     * "75%". With upperLimit set, values at or above the threshold get the threshold color (75
     * against 70). Otherwise values at or below it do (15 against 20). All other values get the
     * default color. The result is a color resource id, which the caller resolves.
     */
    private int progressColor(Row row) {
        String cleanValue = row.value.replace("%", "");
        int value = Integer.parseInt(cleanValue);
        if (row.upperLimit) {
            if (value >= row.threshold) {
                return ColorRes.thresholdColor;
            }
        } else {
            if (value <= row.threshold) {
                return ColorRes.thresholdColor;
            }
        }
        return ColorRes.defaultColor;
    }

    /**
     * Rows are rebuilt on the calling thread, but they are swapped in and the list change is
     * notified on the UI thread, where RecyclerView must be notified.
     */
    public void setDashboard(SystemInfoDashboard dashboard) {
        // A parse exception in buildRows reaches the caller before anything is posted, and the
        // rows already shown stay unchanged.
        final ArrayList<Row> newRows = buildRows(dashboard);
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rows = newRows;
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
        // Only type 0 maps to the header layout; every other type is treated as a row.
        Row row = rows.get(position);
        if (row.type == 0) {
            return 0; // Section layout
        }
        return 1; // Row layout
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        RowHolder rh = (RowHolder) holder;

        // Holders are recycled between headers and rows of the same type, so every shown field is
        // set again on each bind.
        rh.title.setText(row.title);

        if (row.type == 1) {
            // Any row value containing "%" becomes a bar, not only rows built with a threshold,
            // and the rest of the value must then parse as an integer or this throws. Visibility
            // is set in both branches so a recycled holder never keeps the other mode's views
            // showing.
            if (row.value.contains("%")) {
                rh.barLayout.setVisibility(View.VISIBLE);
                rh.valueText.setVisibility(View.GONE);

                String cleanValue = row.value.replace("%", "");
                int value = Integer.parseInt(cleanValue);

                // The number is used directly as progress, so 75 fills 75 units of the bar. The
                // text keeps the original value with its sign.
                rh.progressBar.setProgress(value);
                rh.progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(viewer, progressColor(row))));
                rh.percentText.setText(row.value);
            } else {
                rh.barLayout.setVisibility(View.GONE);
                rh.valueText.setVisibility(View.VISIBLE);
                rh.valueText.setText(row.value);
            }
        }
    }

    /**
     * Both layouts are wrapped in the same holder type, because onBindViewHolder casts every
     * holder to RowHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dashboardSection, parent, false);
            return new RowHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dashboardRow, parent, false);
            return new RowHolder(v);
        }
    }

    /**
     * Null gives an empty string, "auto_install" gives its localized label, and any other code is
     * shown as received.
     */
    private String updateStateLabel(String code) {
        String result;
        if (code == null) result = "";
        else if (code.equals("auto_install")) result = viewer.getString(StringRes.autoInstall);
        else result = code;
        return result;
    }

    private String installDateLabel(String day, String time) {
        String result = "";
        return result;
    }
}
