package resources;

import sw.androidviewer.R;

// View and menu item ids.
public final class Ids {
    public static final int registryRefreshItem = R.id.registryRefreshItem;
    public static final int registryHelpRefreshItem = R.id.registryHelpRefreshItem;
}
