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
    public static final int trackpadIconOff = R.drawable.ic_rd_trackpad;
    public static final int trackpadIconOn = R.drawable.ic_rd_trackpad_on;
    public static final int fullscreenEnterIcon = R.drawable.ic_rd_fullscreen;
    public static final int fullscreenExitIcon = R.drawable.ic_rd_fullscreen_exit;
    public static final int barIconTop = R.drawable.ic_rd_bar;
    public static final int barIconLeft = R.drawable.ic_rd_bar;
    public static final int barIconRight = R.drawable.ic_rd_bar;
    public static final int barIconBottom = R.drawable.ic_rd_bar;
    public static final int arrowTapDefault = R.drawable.ic_rd_tap;
    public static final int arrowTapAlternate = R.drawable.ic_rd_arrow;
    public static final int DEFAULT_ICON = R.drawable.ic_rd_cursor;
    public static final int ICON_REMOTE = R.drawable.ic_rd_cursor;
    public static final int ICON_OFFLINE = R.drawable.ic_rd_cursor;
    public static final int ICON_ALERT = R.drawable.ic_rd_cursor;
    public static final int ICON_SERVER = R.drawable.ic_rd_cursor;
    public static final int tutorialStep0 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep1 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep2 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep3 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep4 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep5 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep6 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep8 = R.drawable.ic_rd_tutorial;
    public static final int tutorialStep9 = R.drawable.ic_rd_tutorial;

    public static final int notificationIcon = R.drawable.ic_notification;
    public static final int cancelIcon = R.drawable.ic_close;
}
