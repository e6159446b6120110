package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class ClipboardRemoteFiles {
    private static int lastNotificationId;

    public List<ClipboardRemoteFile> files = new ArrayList<>();
    /**
     * "download" followed by the number of the notification that shows this batch.
     */
    public String notificationID = "download" + (++lastNotificationId);
    public boolean skipAll;
    public boolean replaceAll;

    public ClipboardRemoteFiles() {
    }

    public ClipboardRemoteFiles(ClipboardRemoteFiles remoteFiles) {
        files = new ArrayList<>(remoteFiles.files);
        notificationID = remoteFiles.notificationID;
    }
}
