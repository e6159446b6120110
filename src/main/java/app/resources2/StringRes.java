package app.resources2;

import sw.androidviewer.R;

// String resource ids.
public final class StringRes {
    public static final int firstShortcutLabel = R.string.transferDownload;
    public static final int secondShortcutLabel = R.string.transferUpload;
    public static final int thirdShortcutLabel = R.string.transferRename;
    public static final int fourthShortcutLabel = R.string.transferMove;
    public static final int fifthShortcutLabel = R.string.transferDetails;
    public static final int sixthShortcutLabel = R.string.transferNewFolder;
    public static final int seventhShortcutLabel = R.string.transferDelete;
}
