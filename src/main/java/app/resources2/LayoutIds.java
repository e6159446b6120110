package app.resources2;

import sw.androidviewer.R;

// Layout resource ids.
public final class LayoutIds {
    public static final int app_item = R.layout.sysinfo_item;
    public static final int dashboardRow = R.layout.dashboard_row;
    public static final int dashboardSection = R.layout.dashboard_section;
    public static final int detailLabel = R.layout.detail_label;
    public static final int detailText = R.layout.detail_value;
    public static final int detail_title = R.layout.detail_label;
    public static final int detail_value = R.layout.detail_value;
    public static final int detailsKey = R.layout.detail_label;
    public static final int detailsValue = R.layout.detail_value;
    public static final int driverItem = R.layout.sysinfo_item;
    public static final int itemNetworkAdapter = R.layout.sysinfo_item;
    public static final int layoutAppList = R.layout.sysinfo_page;
    public static final int layoutDashboard = R.layout.sysinfo_page;
    public static final int layoutDriverList = R.layout.sysinfo_page;
    public static final int layoutNetwork = R.layout.sysinfo_page;
    public static final int layoutUser = R.layout.sysinfo_page;
    public static final int processListFragment = R.layout.sysinfo_page;
    public static final int serviceListFragment = R.layout.sysinfo_page;

    public static final int itemPassportal = R.layout.item_passportal;


    public static final int tabItem = R.layout.tab_item;
    public static final int transferTabs = R.layout.transfer_tabs;
    public static final int fragmentFileOverwrite = R.layout.fragment_file_overwrite;
    public static final int shortcutItem = R.layout.shortcut_item;
    public static final int fileItemLayout = R.layout.file_item;
    public static final int transferPane = R.layout.transfer_pane;
    public static final int fingerprintDialogLayout = R.layout.dialog_fingerprint;

    public static final int chatFragment = R.layout.fragment_chat;
    public static final int detailsFragment = R.layout.fragment_details;
    public static final int dashboardFragment = R.layout.fragment_quick_dashboard;
    public static final int log_line = R.layout.log_line;
    public static final int log_title_line = R.layout.log_title_line;
    public static final int log_entry_line = R.layout.log_entry_line;

    public static final int remoteDesktop = R.layout.remote_desktop;
    public static final int keyboardSettingsSheet = R.layout.keyboard_settings_sheet;
    public static final int positionPicker = R.layout.position_picker;
    public static final int tutorial = R.layout.tutorial;

    public static final int actionsLayout = R.layout.rd_actions;
    public static final int clipboardFilesLayout = R.layout.rd_clipboard_files;
    public static final int clipboardLayout = R.layout.rd_clipboard;
    public static final int keypadPanel = R.layout.rd_color_modes;
    public static final int monitorSheet = R.layout.rd_monitor_sheet;
    public static final int remoteAudioDeviceList = R.layout.rd_audio_devices;
    public static final int remoteCmds = R.layout.rd_remote_cmds;
    public static final int remoteMenuSheet = R.layout.rd_menu_sheet;
    public static final int resolutionsList = R.layout.rd_resolutions;
    public static final int sessionListPanel = R.layout.rd_monitors;
    public static final int settingsPanel = R.layout.rd_settings;
    public static final int fileNameDialog = R.layout.rd_file_name_dialog;
    public static final int itemMonitor = R.layout.rd_monitor_item;
    public static final int fileOverwriteLayout = R.layout.rd_apply_all;
}
