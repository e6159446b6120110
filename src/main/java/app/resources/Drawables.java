package app.resources;

import sw.androidviewer.R;

// Drawable resource ids.
public final class Drawables {
    public static final int vaultIcon = R.drawable.ic_vault;
    public static final int secretIcon = R.drawable.ic_password;
}
