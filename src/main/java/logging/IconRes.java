package logging;

import sw.androidviewer.R;

// Drawable resource ids of the local file manager.
public final class IconRes {
    public static final int fileIcon = R.drawable.ic_file;
    public static final int folderIcon = R.drawable.ic_folder;
}
