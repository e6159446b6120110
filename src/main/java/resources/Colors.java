package resources;

import sw.androidviewer.R;

// Color resource ids.
public final class Colors {
    public static final int errorColor = R.color.errorColor;
    public static final int successColor = R.color.successColor;
    public static final int warningColor = R.color.warningColor;
}
