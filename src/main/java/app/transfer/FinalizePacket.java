package app.transfer;

/**
 * Close reply (packet 34), read by FileDownloader.
 */
public class FinalizePacket {
    public static final int SIZE = 8;
    public int magicId;
    public short status;
}
