package app.resources;

import sw.androidviewer.R;

// Color resource ids.
public final class Colors {
    public static final int colorSelected = R.color.colorPrimary;
    public static final int colorMuted = R.color.textSecondary;

    public static final int colorNormal = R.color.textSecondary;
}
