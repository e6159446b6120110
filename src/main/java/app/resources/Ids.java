package app.resources;

import sw.androidviewer.R;

// View ids.
public final class Ids {
    public static final int expandButton = R.id.expandButton;
    public static final int primaryDetails = R.id.primaryDetails;
    public static final int secondaryDetails = R.id.secondaryDetails;
    public static final int serviceName = R.id.title;

    public static final int nameButton = R.id.nameButton;
    public static final int iconButton = R.id.iconButton;
    public static final int detailsButton = R.id.detailsButton;

    public static final int rowLayout = R.id.rowLayout;
    public static final int icon = R.id.icon;
    public static final int nameText = R.id.nameText;
    public static final int menuButton = R.id.menuButton;
    public static final int typeText = R.id.typeText;
    public static final int dataText = R.id.dataText;
    public static final int editButton = R.id.editButton;

    public static final int deviceName = R.id.deviceName;
    public static final int resolutionText = R.id.resolutionText;
}
