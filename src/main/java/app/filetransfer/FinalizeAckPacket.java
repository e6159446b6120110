package app.filetransfer;

/**
 * Reply to an upload close (packet 18), read by FileUploadSender.
 */
public class FinalizeAckPacket {
    public int magicId;
    public short resultCode;
}
