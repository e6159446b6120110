package app.remote;

import logging.BufferIo;

import java.nio.ByteBuffer;

public class PacketHeader {
    public final int headerSize = 16;
    public int commandId = 0;
    public int payloadLength = 0;
    public int samplesPerChannel = 0;
    public boolean hasData = false;

    public void parseFrom(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        commandId = BufferIo.getInt2(buffer);
        payloadLength = BufferIo.getInt2(buffer);
        samplesPerChannel = BufferIo.getInt2(buffer);
        hasData = BufferIo.getBoolean(buffer);
    }
}
