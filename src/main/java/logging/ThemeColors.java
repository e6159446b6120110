package logging;

import sw.androidviewer.R;

// Colour resource ids of the local file manager.
public final class ThemeColors {
    public static final int primary = R.color.colorPrimary;
    public static final int textSecondary = R.color.textSecondary;
    public static final int backgroundLight = R.color.backgroundLight;
    public static final int backgroundDark = R.color.backgroundDark;
    public static final int headerLight = R.color.headerLight;
    public static final int selectedRow = R.color.selectedRow;
    public static final int errorColor = R.color.errorColor;
}
