package logging;

import sw.androidviewer.R;

// Layout resource ids of the local file manager.
public final class LayoutRes {
    public static final int fragmentLocalFiles = R.layout.fragment_local_files;
    public static final int pathItem = R.layout.path_item;
    public static final int fileRow = R.layout.file_row;
}
