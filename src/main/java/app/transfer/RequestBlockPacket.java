package app.transfer;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Block request (packet 33), 24 bytes LE: [magicId][blockNumber][offset][length][status][crc =
 * CRC-32 of the packet with crc 0].
 */
public class RequestBlockPacket {
    public static final int SIZE = 24;
    public int magicId;
    public int blockNumber;
    public int offset;
    public int length;
    public int status;
    public int crc;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        BufferIo.putInt(buffer, magicId);
        BufferIo.putInt(buffer, blockNumber);
        BufferIo.putInt(buffer, offset);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, status);
        BufferIo.putInt(buffer, crc);
        return buffer.array();
    }

    public void fillChecksum(byte[] packet) {
        crc = new Checksum().compute(packet);
    }
}
