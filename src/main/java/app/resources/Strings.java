package app.resources;

import sw.androidviewer.R;

// String resource ids.
public final class Strings {
    public static final int serviceModeLabel = R.string.serviceModeLabel;
    public static final int serviceStatusLabel = R.string.serviceStatusLabel;
    public static final int serviceTypeLabel = R.string.serviceTypeLabel;

    public static final int lastUsedByText = R.string.lastUsedByText;
    public static final int lastUpdatedByText = R.string.lastUpdatedByText;
    public static final int vaultsTitle = R.string.vaultsTitle;
}
