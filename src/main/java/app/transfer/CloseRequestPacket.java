package app.transfer;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Close request (packet 34), 12 bytes LE: [magicId][status][crc = CRC-32 of the packet with crc 0].
 */
public class CloseRequestPacket {
    public static final int SIZE = 12;
    public int magicId;
    public int status;
    public int crc;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        BufferIo.putInt(buffer, magicId);
        BufferIo.putInt(buffer, status);
        BufferIo.putInt(buffer, crc);
        return buffer.array();
    }

    public void fillChecksum(byte[] packet) {
        crc = new Checksum().compute(packet);
    }
}
