package app.resources;

import sw.androidviewer.R;

// Layout resource ids.
public final class Layouts {
    public static final int registryKeyItem = R.layout.registry_key_item;
    public static final int registryValueItem = R.layout.registry_value_item;
}
