package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

public class SimpleHeader {
    public int type;
    public int sequence;
    public int length;
    public final int headerSize = 12;

    public SimpleHeader() {
        type = 0;
        sequence = 0;
        length = 0;
    }

    public byte[] toBytes() {
        byte[] headerBytes = new byte[headerSize];
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        BufferIo.putInt(buffer, sequence);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, type);
        return headerBytes;
    }

    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        sequence = BufferIo.getInt(buffer);
        length = BufferIo.getInt(buffer);
        type = BufferIo.getInt(buffer);
    }
}
