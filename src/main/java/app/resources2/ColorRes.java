package app.resources2;

import sw.androidviewer.R;

// Colour resource ids.
public final class ColorRes {
    public static final int defaultColor = R.color.defaultColor;
    public static final int snackbarBackground = R.color.snackbarBackground;
    public static final int thresholdColor = R.color.thresholdColor;

    public static final int textDefault = R.color.textSecondary;
    public static final int textSelected = R.color.colorPrimary;


    public static final int tabSelected = R.color.tabSelected;
    public static final int tabUnselected = R.color.tabUnselected;
    public static final int selectedColor = R.color.selectedRow;
    public static final int unselectedColor = R.color.backgroundLight;
    public static final int tintColor = R.color.textSecondary;
    public static final int snackbarColor = R.color.errorColor;
    public static final int colorDefault = R.color.colorDefault;
    public static final int colorError = R.color.errorColor;
    public static final int colorSuccess = R.color.successColor;

    public static final int errorColor = R.color.errorColor;
    public static final int successColor = R.color.successColor;

    public static final int errorBackground = R.color.errorColor;

    public static final int highlight = R.color.colorPrimary;
    public static final int error = R.color.errorColor;
    public static final int success = R.color.successColor;
    public static final int accentColor = R.color.colorAccent;
}
