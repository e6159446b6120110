package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * Remote-audio format record, 8 bytes LE: [payloadSize = sample rate][messageType = channels].
 */
public class PacketHeader2 {
    public int payloadSize = 0;
    public int messageType = 0;

    public void read(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        payloadSize = BufferIo.getInt(buffer);
        messageType = BufferIo.getInt(buffer);
    }
}
