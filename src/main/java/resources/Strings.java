package resources;

import sw.androidviewer.R;

// String resource ids.
public final class Strings {
    public static final int remoteRegistry = R.string.remoteRegistry;
    public static final int registryWarning = R.string.registryWarning;
    public static final int registryHelp = R.string.registryHelp;
}
