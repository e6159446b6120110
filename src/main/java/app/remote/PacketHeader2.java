package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * Remote-audio format record, 8 bytes LE: [sample rate][channels].
 */
public class PacketHeader2 {
    public int sampleRate = 0;
    public int channels = 0;

    public void read(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        sampleRate = BufferIo.getInt(buffer);
        channels = BufferIo.getInt(buffer);
    }
}
