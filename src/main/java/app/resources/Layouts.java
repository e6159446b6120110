package app.resources;

import sw.androidviewer.R;

// Layout resource ids.
public final class Layouts {
    public static final int vaultItem = R.layout.vault_item;
}
