package app.filetransfer;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Upload block (packet 17) header, 32 bytes LE: [magicId][blockIndex][offset][length][checksum =
 * CRC-32 of the data][overwrite 0/1][hasData 0/1][reserved = CRC-32 of the whole packet with it
 * 0]; the data follows.
 */
public class BlockUploadPacket {
    public int magicId;
    public int blockIndex;
    public int offset;
    public int length;
    public int checksum;
    public boolean overwrite;
    public boolean hasData;
    public int reserved;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(32);
        BufferIo.putInt(buffer, magicId);
        BufferIo.putInt(buffer, blockIndex);
        BufferIo.putInt(buffer, offset);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, checksum);
        BufferIo.putInt(buffer, overwrite ? 1 : 0);
        BufferIo.putInt(buffer, hasData ? 1 : 0);
        BufferIo.putInt(buffer, reserved);
        return buffer.array();
    }

    public void updateChecksum(byte[] packet) {
        reserved = new Checksum().compute(packet);
    }
}
