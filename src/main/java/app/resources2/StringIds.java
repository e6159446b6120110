package app.resources2;

import sw.androidviewer.R;

// String resource ids of the remote commands' confirmation dialogs.
public final class StringIds {
    public static final int restartTitle = R.string.restartTitle;
    public static final int restartMessage = R.string.restartMessage;
    public static final int restartNote = R.string.restartNote;
    public static final int restartSafeModeTitle = R.string.restartSafeModeTitle;
    public static final int restartSafeModeMessage = R.string.restartSafeModeMessage;
    public static final int emergencyRebootTitle = R.string.emergencyRebootTitle;
    public static final int emergencyRebootMessage = R.string.emergencyRebootMessage;
    public static final int shutdownTitle = R.string.shutdownTitle;
    public static final int shutdownMessage = R.string.shutdownMessage;
    public static final int shutdownNote = R.string.shutdownNote;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.rdConfirm;
}
