package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

public class ServerHeader {

	public short protocolId = 0;
    public short revision = 0;
    public int timeout = 0;
    public int retryCount = 0;
    public int port = 0;
    public int flags = 0;
    public int maxSize = 0;
    public int reserved = 0;

    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        protocolId = BufferIo.getShort(buffer);
        revision = BufferIo.getShort(buffer);
        timeout = BufferIo.getInt(buffer);
        retryCount = BufferIo.getInt(buffer);
        port = BufferIo.getInt(buffer);
        flags = BufferIo.getInt(buffer);
        maxSize = BufferIo.getInt(buffer);
        reserved = BufferIo.getInt(buffer);
    }
}
