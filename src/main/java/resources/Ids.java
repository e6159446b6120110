package resources;

import sw.androidviewer.R;

// View and menu item ids.
public final class Ids {
    public static final int systemInfoRefreshItem = R.id.systemInfoRefreshItem;
    public static final int listActionItem = R.id.listActionItem;
    public static final int killProcessItem = R.id.killProcessItem;
    public static final int clearConsoleItem = R.id.clearConsoleItem;
}
