package resources;

import sw.androidviewer.R;

// View and menu item ids.
public final class Ids {
    public static final int systemInfoRefreshItem = R.id.systemInfoRefreshItem;
    public static final int listActionItem = R.id.listActionItem;
    public static final int killProcessItem = R.id.killProcessItem;
    public static final int clearConsoleItem = R.id.clearConsoleItem;

    public static final int searchItem = R.id.searchItem;
    public static final int vaultsAddItem = R.id.vaultsAddItem;
    public static final int passportalRefreshItem = R.id.passportalRefreshItem;
    public static final int passportalSignOutItem = R.id.passportalSignOutItem;
}
