package app.filetransfer;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Upload request (packet 16) header, 48 bytes LE: [fileSize int64][createTime][modifyTime]
 * [accessTime] (int64 FILETIMEs), [attributes][pathLength][nameLength][reserved = CRC-32 of the
 * whole packet with it 0]; the UTF-16LE path and name follow.
 */
public class FileInfoPacket {
    public long fileSize;
    public long createTime;
    public long modifyTime;
    public long accessTime;
    public int attributes;
    public int pathLength;
    public int nameLength;
    public int reserved;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(48);
        for (long value : new long[] {fileSize, createTime, modifyTime, accessTime}) {
            BufferIo.putInt(buffer, (int) value);
            BufferIo.putInt(buffer, (int) (value >>> 32));
        }
        BufferIo.putInt(buffer, attributes);
        BufferIo.putInt(buffer, pathLength);
        BufferIo.putInt(buffer, nameLength);
        BufferIo.putInt(buffer, reserved);
        return buffer.array();
    }

    public void updateChecksum(byte[] packet) {
        reserved = new Checksum().compute(packet);
    }
}
