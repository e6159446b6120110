package resources;

import sw.androidviewer.R;

// Menu resource ids.
public final class Menus {
    public static final int navigationMenu = R.menu.navigation_menu;
    public static final int reconnectMenu = R.menu.reconnect_menu;
    public static final int sessionMenu = R.menu.session_menu;
    public static final int fileTransferMenu = R.menu.file_transfer_menu;
}
