package app.resources;

import sw.androidviewer.R;

// View ids.
public final class Ids {
    public static final int rowLayout = R.id.rowLayout;
    public static final int icon = R.id.icon;
    public static final int nameText = R.id.nameText;
    public static final int menuButton = R.id.menuButton;
    public static final int typeText = R.id.typeText;
    public static final int dataText = R.id.dataText;
    public static final int editButton = R.id.editButton;
}
