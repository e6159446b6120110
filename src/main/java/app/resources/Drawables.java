package app.resources;

import sw.androidviewer.R;

// Drawable resource ids.
public final class Drawables {
    public static final int collapseIcon = R.drawable.ic_expanded;
    public static final int expandIcon = R.drawable.ic_collapsed;

    public static final int vaultIcon = R.drawable.ic_vault;
    public static final int secretIcon = R.drawable.ic_password;
}
