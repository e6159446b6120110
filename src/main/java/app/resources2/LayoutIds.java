package app.resources2;

import sw.androidviewer.R;

// Layout resource ids.
public final class LayoutIds {
    public static final int tabItem = R.layout.tab_item;
    public static final int transferTabs = R.layout.transfer_tabs;
    public static final int fragmentFileOverwrite = R.layout.fragment_file_overwrite;
    public static final int shortcutItem = R.layout.shortcut_item;
    public static final int fileItemLayout = R.layout.file_item;
    public static final int transferPane = R.layout.transfer_pane;
    public static final int fingerprintDialogLayout = R.layout.dialog_fingerprint;
}
