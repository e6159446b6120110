package app.resources2;

import sw.androidviewer.R;

// Color resource ids.
public final class ColorRes {
    public static final int defaultColor = R.color.defaultColor;
    public static final int snackbarBackground = R.color.snackbarBackground;
    public static final int thresholdColor = R.color.thresholdColor;

    public static final int textDefault = R.color.textSecondary;
    public static final int textSelected = R.color.colorPrimary;

    public static final int colorDefault = R.color.colorDefault;
    public static final int colorError = R.color.errorColor;
    public static final int colorSuccess = R.color.successColor;
}
