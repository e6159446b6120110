package app.transfer;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Download request (packet 32) header, 24 bytes LE: [fileSize int64 (local size to resume from)]
 * [pathBytesLength][nameBytesLength][status][crc = CRC-32 of the whole packet with crc 0]; the
 * UTF-16LE path and name follow.
 */
public class FileInitPacket {
    public static final int HEADER_SIZE = 24;
    public long fileSize;
    public int pathBytesLength;
    public int nameBytesLength;
    public int status;
    public int crc;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE);
        BufferIo.putInt(buffer, (int) fileSize);
        BufferIo.putInt(buffer, (int) (fileSize >>> 32));
        BufferIo.putInt(buffer, pathBytesLength);
        BufferIo.putInt(buffer, nameBytesLength);
        BufferIo.putInt(buffer, status);
        BufferIo.putInt(buffer, crc);
        return buffer.array();
    }

    public void fillChecksum(byte[] packet) {
        crc = new Checksum().compute(packet);
    }
}
