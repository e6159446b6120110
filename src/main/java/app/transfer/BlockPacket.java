package app.transfer;

/**
 * Block reply (packet 33), read by FileDownloader: 20-byte header, then the data.
 */
public class BlockPacket {
    public static final int HEADER_SIZE = 20;
    public int magicId;
    public int blockNumber;
    public int blockLength;
    public int crc;
    public short status;
}
