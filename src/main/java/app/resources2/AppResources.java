package app.resources2;

import sw.androidviewer.R;

// Resource ids, grouped by type.
public final class AppResources {

    public static final class DrawableRes {
        public static final int collapsed_icon = R.drawable.ic_collapsed;
        public static final int expanded_icon = R.drawable.ic_expanded;
    }

    public static final class LayoutIds {
        public static final int process_row_label = R.layout.detail_label;
        public static final int process_row_progress = R.layout.process_row_progress;
        public static final int process_row_value = R.layout.detail_value;
        public static final int process_single_item = R.layout.sysinfo_item;
    }

    public static final class ResourceIds {
        public static final int bottom_section = R.id.secondaryDetails;
        public static final int expand_button = R.id.expandButton;
        public static final int progress_bar = R.id.progressBar;
        public static final int progress_text = R.id.percentText;
        public static final int title_text = R.id.title;
        public static final int top_section = R.id.primaryDetails;
    }

    public static final class ResourceIds2 {
        public static final int cpu = R.string.cpu;
        public static final int memory = R.string.memory;
        public static final int pid = R.string.pid;
        public static final int priority = R.string.priority;
        public static final int priority_level_0 = R.string.priority_level_0;
        public static final int priority_level_1 = R.string.priority_level_1;
        public static final int priority_level_10 = R.string.priority_level_10;
        public static final int priority_level_11 = R.string.priority_level_11;
        public static final int priority_level_2 = R.string.priority_level_2;
        public static final int priority_level_20 = R.string.priority_level_20;
        public static final int priority_level_4 = R.string.priority_level_4;
        public static final int user = R.string.user;
    }

// Resource ids.
    public static final int startAsServiceSucceeded = R.string.startAsServiceSucceeded;
    public static final int startAsServiceFailed = R.string.startAsServiceFailed;
}
