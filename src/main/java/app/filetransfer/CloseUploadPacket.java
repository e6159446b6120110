package app.filetransfer;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Upload close (packet 18), 8 bytes LE: [magicId][status int16][crc int16 = low half of the CRC-32
 * of the packet with it 0].
 */
public class CloseUploadPacket {
    public int magicId;
    public short status;
    public short crc;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        BufferIo.putInt(buffer, magicId);
        BufferIo.putInt(buffer, (status & 0xFFFF) | crc << 16);
        return buffer.array();
    }

    public void updateChecksum(byte[] packet) {
        crc = (short) new Checksum().compute(packet);
    }
}
