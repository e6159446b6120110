package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * File-clipboard open record, 8 bytes: [u8 first][u8 isDownload][2 zero bytes][length int32 LE].
 */
public class PacketPayload {
    public boolean first = false;
    public boolean isDownload = false;
    public int length = 0;

    public PacketPayload() {
    }

    public PacketPayload(boolean first, boolean isDownload, int length) {
        this.first = first;
        this.isDownload = isDownload;
        this.length = length;
    }

    public void parse(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        first = buffer.get() != 0;
        isDownload = buffer.get() != 0;
        buffer.position(4);
        length = BufferIo.getInt(buffer);
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put((byte) (first ? 1 : 0));
        buffer.put((byte) (isDownload ? 1 : 0));
        buffer.position(4);
        BufferIo.putInt(buffer, length);
        return buffer.array();
    }
}
