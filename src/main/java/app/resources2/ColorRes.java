package app.resources2;

import sw.androidviewer.R;

// Color resource ids.
public final class ColorRes {
    public static final int colorDefault = R.color.colorDefault;
    public static final int colorError = R.color.errorColor;
    public static final int colorSuccess = R.color.successColor;
}
