package app.remote;

import logging.BufferIo;

import java.nio.ByteBuffer;

public class PacketHeader {
    public final int headerSize = 16;
    public int commandId = 0;
    public int payloadLength = 0;
    public int crc = 0;
    public boolean hasFlag = false;

    public void parseFrom(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        commandId = BufferIo.getInt2(buffer);
        payloadLength = BufferIo.getInt2(buffer);
        crc = BufferIo.getInt2(buffer);
        hasFlag = BufferIo.getBoolean(buffer);
    }
}
