package app.filetransfer;

/**
 * Reply to an upload request (packet 16), read by FileUploadSender.
 */
public class InitAckPacket {
    public int magicId;
    public boolean fileExists;
    public long fileSize;
    public int createdLow;
    public int createdHigh;
    public int modifiedLow;
    public int modifiedHigh;
    public int accessedLow;
    public int accessedHigh;
    public int attributes;
    public short resultCode;
    public long extendedSize;
}
