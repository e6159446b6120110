package resources;

import sw.androidviewer.R;

// Menu resource ids.
public final class Menus {
    public static final int systemInfoMenu = R.menu.system_info_menu;
    public static final int commandLineMenu = R.menu.command_line_menu;

    public static final int vaultsMenu = R.menu.vaults_menu;
    public static final int passportalMenu = R.menu.passportal_menu;

    public static final int navigationMenu = R.menu.navigation_menu;
    public static final int reconnectMenu = R.menu.reconnect_menu;
    public static final int registryHelpMenu = R.menu.registry_help_menu;
    public static final int registryMenu = R.menu.registry_menu;
    public static final int sessionMenu = R.menu.session_menu;
    public static final int fileTransferMenu = R.menu.file_transfer_menu;
    public static final int voipMenu = R.menu.voip_menu;

    public static final int remoteDesktopMenu = R.menu.remote_desktop_menu;
}
