/*
 * Shows a list of process records in a RecyclerView, keeps them sorted by one chosen column and
 * direction, and builds each row's detail views on every bind. setProcesses swaps in a new list on
 * the UI thread and re-sorts it with the current mode. setSortMode picks a column, works out the
 * direction and re-sorts in place. The same sortMode also decides layout: the sorted-by value goes
 * in the row's top section and, when the process is expanded, the other values go in the bottom
 * section. refreshMode only feeds getRefreshInterval, which maps it to a delay in milliseconds.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.AppResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcess;

public class ProcessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Column code shared by sorting and row layout: 0 name, 1 CPU, 2 memory, 3 Ml, 4 PID, 5 user,
     * 6 priority. Any other value sorts nothing and adds no top row.
     */
    public int sortMode;
    /**
     * Read only by getRefreshInterval; 0 and unknown codes give 0.
     */
    public int refreshMode;

    private final Viewer viewer;
    private List<SystemInfoProcess> processes;
    /**
     * Read by every comparator at compare time, so it must be set before a sort runs.
     */
    private boolean ascending;

    // Public Methods: General

    public ProcessListAdapter(Viewer viewer) {
        this.processes = new ArrayList<>();
        this.viewer = viewer;
        // Starts sorted by CPU with ascending false, so the largest CPU values come first.
        sortMode = 1; // 0 - name; 1 - CPU;
        ascending = false;
        refreshMode = 0;
    }

    public void toggleExpanded(int position) {
        // The flag lives on the process object, so it follows the item through re-sorting, but
        // after setProcesses it comes from the new objects. notifyItemChanged rebinds only this
        // row, which adds or drops the bottom section.
        processes.get(position).isExpanded = !processes.get(position).isExpanded;
        this.notifyItemChanged(position);
    }

    public SystemInfoProcess getProcess(int position) {
        return processes.get(position);
    }

    public long getRefreshInterval() {
        // Maps modes 1 to 4 to 2, 5, 10 and 15 seconds in milliseconds; for example, refreshMode 2
        // returns 5000.
        switch (refreshMode) {
            case 1:
                return 2000;
            case 2:
                return 5000;
            case 3:
                return 10000;
            case 4:
                return 15000;
        }
        return 0;
    }

    // Public Methods: Sorting

    public void setSortMode(int sortMode) {
        // The direction is worked out before this.sortMode is overwritten, because it compares the
        // requested code with the previous one.
        switch (sortMode) {
            case 0: {
                // For these columns a newly chosen column starts ascending, and choosing the same
                // column again flips the direction: same column while ascending gives false, and
                // every other case gives true.
                ascending = !(this.sortMode == sortMode && ascending);
                sortByName();
                break;
            }
            case 1: {
                // CPU is the reverse: a newly chosen column starts descending, and choosing it
                // again flips, since same column while descending gives true and same column while
                // ascending gives false.
                ascending = (this.sortMode == sortMode && !ascending);
                sortByCpu();
                break;
            }
            case 2: {
                ascending = !(this.sortMode == sortMode && ascending);
                sortByMemory();
                break;
            }
            case 3: {
                ascending = !(this.sortMode == sortMode && ascending);
                sortByMl();
                break;
            }
            case 4: {
                ascending = !(this.sortMode == sortMode && ascending);
                sortByPid();
                break;
            }
            case 5: {
                ascending = !(this.sortMode == sortMode && ascending);
                sortByUser();
                break;
            }
            case 6: {
                ascending = !(this.sortMode == sortMode && ascending);
                sortByPriority();
                break;
            }
        }
        // Stored even for an unknown code. In that case the list is not re-sorted and ascending
        // stays as it was, but rows are redrawn under the new code.
        this.sortMode = sortMode;
        this.notifyDataSetChanged();
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void setProcesses(final List<SystemInfoProcess> newItems) {
        // Swap, sort and refresh the list on the UI thread
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // The caller's list becomes the adapter's list and is sorted in place. The current
        // direction is reused, not toggled as in setSortMode.
        processes = newItems;
        switch (sortMode) {
            case 0: {
                sortByName();
                break;
            }
            case 1: {
                sortByCpu();
                break;
            }
            case 2: {
                sortByMemory();
                break;
            }
            case 3: {
                sortByMl();
                break;
            }
            case 4: {
                sortByPid();
                break;
            }
            case 5: {
                sortByUser();
                break;
            }
            case 6: {
                sortByPriority();
                break;
            }
        }
                notifyDataSetChanged();
            }
        });
    }

    // View Rendering

    @Override
    public int getItemCount() {
        return processes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemInfoProcess process = processes.get(position);
        ProcessViewHolder processHolder = (ProcessViewHolder)holder;

        // Rows are added dynamically, so a recycled holder has to be emptied first, or it would
        // show the previous process's rows along with the new ones.
        processHolder.topSection.removeAllViews();
        processHolder.bottomSection.removeAllViews();
        processHolder.nameText.setText(process.getName());

        // Update first line data
        addPrimaryRows(processHolder, process);

        // Update second line (only when expanded)
        if (process.isExpanded) {
            addSecondaryRows(processHolder, process);
            // The icon is set in both branches, so a recycled holder never keeps the other state's
            // icon.
            processHolder.expandButton.setImageDrawable(ContextCompat.getDrawable(viewer, AppResources.DrawableRes.expanded_icon));
        } else {
            processHolder.expandButton.setImageDrawable(ContextCompat.getDrawable(viewer, AppResources.DrawableRes.collapsed_icon));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(AppResources.LayoutIds.process_single_item, parent, false);
        return new ProcessViewHolder(itemView);
    }

    // Private Methods: View Rendering - Add Rows

    private void addPrimaryRows(ProcessViewHolder processHolder, SystemInfoProcess process) {
        // Name sorting shows the CPU row on top because the name is already the title; every other
        // mode shows its own column.
        switch (sortMode) {
            case 0:
            case 1: {
                addCpuRow(processHolder.topSection, process);
                break;
            }
            case 2: {
                addMemoryRow(processHolder.topSection, process);
                break;
            }
            case 3: {
                addMlRow(processHolder.topSection, process);
                break;
            }
            case 4: {
                addPidRow(processHolder.topSection, process);
                break;
            }
            case 5: {
                addUserRow(processHolder.topSection, process);
                break;
            }
            case 6: {
                addPriorityRow(processHolder.topSection, process);
                break;
            }
        }
    }

    private void addSecondaryRows(ProcessViewHolder processHolder, SystemInfoProcess process) {
        // Each case adds the values that are not in the top section, always in the order CPU,
        // memory, Ml, PID, user, priority.
        switch (sortMode) {
            case 6: {
                addCpuRow(processHolder.bottomSection, process);
                addMemoryRow(processHolder.bottomSection, process);
                addMlRow(processHolder.bottomSection, process);
                addPidRow(processHolder.bottomSection, process);
                addUserRow(processHolder.bottomSection, process);
                break;
            }
            case 5: {
                addCpuRow(processHolder.bottomSection, process);
                addMemoryRow(processHolder.bottomSection, process);
                addMlRow(processHolder.bottomSection, process);
                addPidRow(processHolder.bottomSection, process);
                addPriorityRow(processHolder.bottomSection, process);
                break;
            }
            case 4: {
                addCpuRow(processHolder.bottomSection, process);
                addMemoryRow(processHolder.bottomSection, process);
                addMlRow(processHolder.bottomSection, process);
                addUserRow(processHolder.bottomSection, process);
                addPriorityRow(processHolder.bottomSection, process);
                break;
            }
            case 3: {
                addCpuRow(processHolder.bottomSection, process);
                addMemoryRow(processHolder.bottomSection, process);
                addPidRow(processHolder.bottomSection, process);
                addUserRow(processHolder.bottomSection, process);
                addPriorityRow(processHolder.bottomSection, process);
                break;
            }
            case 2: {
                addCpuRow(processHolder.bottomSection, process);
                addMlRow(processHolder.bottomSection, process);
                addPidRow(processHolder.bottomSection, process);
                addUserRow(processHolder.bottomSection, process);
                addPriorityRow(processHolder.bottomSection, process);
                break;
            }
            // Mode 1 falls through its empty block into mode 0, so both leave out the CPU row that
            // addPrimaryRows already placed on top.
            case 1: {
            } case 0: {
                addMemoryRow(processHolder.bottomSection, process);
                addMlRow(processHolder.bottomSection, process);
                addPidRow(processHolder.bottomSection, process);
                addUserRow(processHolder.bottomSection, process);
                addPriorityRow(processHolder.bottomSection, process);
                break;
            }
        }
    }

    private void addCpuRow(LinearLayout parentView, SystemInfoProcess process) {
        if (!process.getCpu().isEmpty()) {
            // Each row is a label view followed by a value view, inflated with no parent and then
            // appended to the given section in call order.
            TextView label = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_label, null, false);
            label.setText(viewer.getString(AppResources.ResourceIds2.cpu) + " %");
            parentView.addView(label);
            LinearLayout cpu = (LinearLayout)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_progress, null, false);
            ProgressBar cpuBar = (ProgressBar)cpu.findViewById(AppResources.ResourceIds.progress_bar);
            TextView cpuDataText  = (TextView)cpu.findViewById(AppResources.ResourceIds.progress_text);
            // Any percent sign is stripped and one is appended, so "12%" and "12" both display as
            // "12%". The bar is scaled to 100, so 12 fills twelve percent, and the stripped text
            // must be an integer for Integer.valueOf.
            cpuDataText.setText(process.getCpu().replace("%", "") + "%");
            cpuBar.setMax(100);
            cpuBar.setProgress(Integer.valueOf(process.getCpu().replace("%", "")));
            parentView.addView(cpu);
        }
    }

    private void addMemoryRow(LinearLayout parentView, SystemInfoProcess process) {
        if (!process.getMemory().isEmpty()) {
            TextView label = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_label, null, false);
            label.setText(viewer.getString(AppResources.ResourceIds2.memory));
            parentView.addView(label);
            TextView data = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_value, null, false);
            // The raw memory string is shown with a KB suffix and is not converted.
            data.setText(process.getMemory() + " KB");
            parentView.addView(data);
        }
    }

    private void addMlRow(LinearLayout parentView, SystemInfoProcess process) {
        if (!process.getMl().isEmpty()) {
            TextView label = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_label, null, false);
            label.setText(viewer.getString(AppResources.ResourceIds2.memory) + " %");
            parentView.addView(label);
            LinearLayout ml = (LinearLayout)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_progress, null, false);
            ProgressBar mlBar = (ProgressBar)ml.findViewById(AppResources.ResourceIds.progress_bar);
            TextView mlDataText  = (TextView)ml.findViewById(AppResources.ResourceIds.progress_text);
            // No percent sign is stripped here, so the Ml value must already be a plain integer
            // for Integer.valueOf; the bar is scaled to 100 as in the CPU row.
            mlDataText.setText(process.getMl() + "%");
            mlBar.setMax(100);
            mlBar.setProgress(Integer.valueOf(process.getMl()));
            parentView.addView(ml);
        }
    }

    private void addPidRow(LinearLayout parentView, SystemInfoProcess process) {
        if (!process.getMemory().isEmpty()) {
            TextView label = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_label, null, false);
            label.setText(viewer.getString(AppResources.ResourceIds2.pid));
            parentView.addView(label);
            TextView data = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_value, null, false);
            data.setText(process.getPid());
            parentView.addView(data);
        }
    }

    private void addPriorityRow(LinearLayout parentView, SystemInfoProcess process) {
        if (!process.getMemory().isEmpty()) {
            TextView label = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_label, null, false);
            label.setText(viewer.getString(AppResources.ResourceIds2.priority));
            parentView.addView(label);
            TextView data = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_value, null, false);
            // The numeric priority string is turned into a display label by priorityLabel.
            data.setText(priorityLabel(process.getPriority()));
            parentView.addView(data);
        }
    }

    private void addUserRow(LinearLayout parentView, SystemInfoProcess process) {
        if (!process.getMemory().isEmpty()) {
            TextView label = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_label, null, false);
            label.setText(viewer.getString(AppResources.ResourceIds2.user));
            parentView.addView(label);
            TextView data = (TextView)viewer.getLayoutInflater().inflate(AppResources.LayoutIds.process_row_value, null, false);
            data.setText(process.getUsername());
            parentView.addView(data);
        }
    }

    private String priorityLabel(String priority) {
        // Maps priority strings to labels by exact match. Several codes share a label: 5 to 7 use
        // level 2, 12 and 13 use level 11, and 20 to 24 use level 20. Codes 3, 8 and 9 return the
        // literal Normal, and any unlisted code such as "14" returns an empty string.
        if (priority.equals("0")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_0);
        } else if (priority.equals("1")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_1);
        } else if (priority.equals("2")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_2);
        } else if (priority.equals("3")) {
            return "Normal";
        } else if (priority.equals("4")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_4);
        } else if (priority.equals("5")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_2);
        } else if (priority.equals("6")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_2);
        } else if (priority.equals("7")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_2);
        } else if (priority.equals("8") || priority.equals("9")) {
            return "Normal";
        } else if (priority.equals("10")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_10);
        } else if (priority.equals("11")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_11);
        } else if (priority.equals("12")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_11);
        } else if (priority.equals("13")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_11);
        } else if (priority.equals("20")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_20);
        } else if (priority.equals("21")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_20);
        } else if (priority.equals("22")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_20);
        } else if (priority.equals("23")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_20);
        } else if (priority.equals("24")) {
            return viewer.getResources().getString(AppResources.ResourceIds2.priority_level_20);
        }
        return "";
    }

    // Private Methods: Sorting

    private void sortByCpu() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                // Descending order comes from swapping the operands rather than negating the
                // result; the same pattern is used by every sort below.
                if (ascending)
                    return Integer.valueOf(numberValue(firstItem.getCpu())).compareTo(Integer.valueOf(numberValue(secondItem.getCpu())));
                else
                    return Integer.valueOf(numberValue(secondItem.getCpu())).compareTo(Integer.valueOf(numberValue(firstItem.getCpu())));
            }
        });
    }

    /**
     * Removes percent signs and treats an empty result as 0, so "45%" gives 45 and "" gives 0. Any
     * other non-integer text still throws NumberFormatException.
     */
    private int numberValue(String text) {
        String value = text.replace("%", "");
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * Memory values go through numberValue, so empty entries sort as 0 and end up last when
     * descending.
     */
    private void sortByMemory() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                if (ascending)
                    return Integer.valueOf(numberValue(firstItem.getMemory())).compareTo(Integer.valueOf(numberValue(secondItem.getMemory())));
                else
                    return Integer.valueOf(numberValue(secondItem.getMemory())).compareTo(Integer.valueOf(numberValue(firstItem.getMemory())));
            }
        });
    }

    private void sortByMl() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                if (ascending)
                    return Integer.valueOf(numberValue(firstItem.getMl())).compareTo(Integer.valueOf(numberValue(secondItem.getMl())));
                else
                    return Integer.valueOf(numberValue(secondItem.getMl())).compareTo(Integer.valueOf(numberValue(firstItem.getMl())));
            }
        });
    }

    private void sortByPid() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                // PID is parsed directly with Integer.valueOf, so each PID must be an integer
                // string for the sort to complete.
                if (ascending)
                    return Integer.valueOf(firstItem.getPid()).compareTo(Integer.valueOf(secondItem.getPid()));
                else
                    return Integer.valueOf(secondItem.getPid()).compareTo(Integer.valueOf(firstItem.getPid()));
            }
        });
    }

    private void sortByName() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                // Names compare case-insensitively, so names that differ only in case tie and keep
                // their previous relative order, because Collections.sort is stable.
                if (ascending)
                    return firstItem.getName().compareToIgnoreCase(secondItem.getName());
                else
                    return secondItem.getName().compareToIgnoreCase(firstItem.getName());
            }
        });
    }

    private void sortByUser() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                // Usernames compare case-insensitively, the same way as names.
                if (ascending)
                    return firstItem.getUsername().compareToIgnoreCase(secondItem.getUsername());
                else
                    return secondItem.getUsername().compareToIgnoreCase(firstItem.getUsername());
            }
        });
    }

    private void sortByPriority() {
        Collections.sort(processes, new Comparator<SystemInfoProcess>() {
            @Override
            public int compare(SystemInfoProcess firstItem, SystemInfoProcess secondItem) {
                // Priority is parsed directly, so unlike the CPU, memory and Ml sorts an empty
                // value is not read as 0.
                if (ascending)
                    return Integer.valueOf(firstItem.getPriority()).compareTo(Integer.valueOf(secondItem.getPriority()));
                else
                    return Integer.valueOf(secondItem.getPriority()).compareTo(Integer.valueOf(firstItem.getPriority()));
            }
        });
    }

    /**
     * Holds the two sections that onBindViewHolder clears and refills, the title view for the
     * process name, and the button whose icon shows the expand state.
     */
    public class ProcessViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout itemRoot;
        private final LinearLayout topSection;
        private final LinearLayout bottomSection;
        private final TextView nameText;
        private final ImageButton expandButton;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            itemRoot = (LinearLayout)itemView;
            topSection = (LinearLayout)itemView.findViewById(AppResources.ResourceIds.top_section);
            bottomSection = (LinearLayout)itemView.findViewById(AppResources.ResourceIds.bottom_section);
            nameText = (TextView)itemView.findViewById(AppResources.ResourceIds.title_text);
            expandButton = (ImageButton)itemView.findViewById(AppResources.ResourceIds.expand_button);
        }
    }
}
