package app.resources2;

import sw.androidviewer.R;

// Drawable resource ids.
public final class DrawableRes {
    public static final int collapseIcon = R.drawable.ic_expanded;
    public static final int collapsed = R.drawable.ic_collapsed;
    public static final int expandIcon = R.drawable.ic_collapsed;
    public static final int expanded = R.drawable.ic_expanded;

    public static final int icVault = R.drawable.ic_vault;
    public static final int icFolder = R.drawable.ic_folder;
    public static final int icPassword = R.drawable.ic_password;
}
