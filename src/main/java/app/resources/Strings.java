package app.resources;

import sw.androidviewer.R;

// String resource ids.
public final class Strings {
    public static final int lastUsedByText = R.string.lastUsedByText;
    public static final int lastUpdatedByText = R.string.lastUpdatedByText;
    public static final int vaultsTitle = R.string.vaultsTitle;
}
