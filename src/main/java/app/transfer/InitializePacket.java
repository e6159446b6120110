package app.transfer;

/**
 * Reply to a download request (packet 32), read by FileDownloader.
 */
public class InitializePacket {
    public int magicId;
    public boolean fileExists;
    public long fileSize;
    public int accessTimeLow;
    public int accessTimeHigh;
    public int creationTimeLow;
    public int creationTimeHigh;
    public int modifiedTimeLow;
    public int modifiedTimeHigh;
    public int permissions;
    public short status;
}
