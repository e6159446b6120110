package resources;

import sw.androidviewer.R;

// String resource ids.
public final class Strings {
    public static final int systemInfo = R.string.systemInfo;
    public static final int systemShell = R.string.systemShell;
    public static final int shellStarted = R.string.shellStarted;
    public static final int shellNotStarted = R.string.shellNotStarted;
}
