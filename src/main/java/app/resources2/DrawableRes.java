package app.resources2;

import sw.androidviewer.R;

// Drawable resource ids.
public final class DrawableRes {
    public static final int collapseIcon = R.drawable.ic_expanded;
    public static final int collapsed = R.drawable.ic_collapsed;
    public static final int expandIcon = R.drawable.ic_collapsed;
    public static final int expanded = R.drawable.ic_expanded;

    public static final int icVault = R.drawable.ic_vault;
    public static final int icFolder = R.drawable.ic_folder;
    public static final int icPassword = R.drawable.ic_password;

    public static final int localFilesIcon = R.drawable.ic_local_files;
    public static final int remoteFilesIcon = R.drawable.ic_remote_files;
    public static final int transferQueueIcon = R.drawable.ic_transfer_queue;
    public static final int folderIcon = R.drawable.ic_folder;
    public static final int defaultFileIcon = R.drawable.ic_file;
    public static final int downloadUploadIcon = R.drawable.ic_transfer;
    public static final int firstShortcutIcon = R.drawable.ic_download;
    public static final int secondShortcutIcon = R.drawable.ic_upload;
    public static final int thirdShortcutIcon = R.drawable.ic_rename;
    public static final int fourthShortcutIcon = R.drawable.ic_move;
    public static final int fifthShortcutIcon = R.drawable.ic_details;
    public static final int sixthShortcutIcon = R.drawable.ic_new_folder;
    public static final int seventhShortcutIcon = R.drawable.ic_delete;

    public static final int notificationIcon = R.drawable.ic_notification;
    public static final int cancelIcon = R.drawable.ic_close;
}
