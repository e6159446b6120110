package app.filetransfer;

/**
 * Reply to an upload block (packet 17), read by FileUploadSender.
 */
public class BlockAckPacket {
    public int magicId;
    public int blockIndex;
    public short resultCode;
}
