/*
 * Reads a fixed header of two shorts and six ints through BufferIo, 28 bytes in all, strictly in
 * declaration order. The buffer must hold at least 28 bytes, and the class has no writer.
 */
package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

public class ServerHeader {

	public short version = 0;
    public short formatFlags = 0;
    public int width = 0;
    public int height = 0;
    public int nameOffset = 0;
    public int nameLength = 0;
    public int imageOffset = 0;
    public int imageLength = 0;

    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        version = BufferIo.getShort(buffer);
        formatFlags = BufferIo.getShort(buffer);
        width = BufferIo.getInt(buffer);
        height = BufferIo.getInt(buffer);
        nameOffset = BufferIo.getInt(buffer);
        nameLength = BufferIo.getInt(buffer);
        imageOffset = BufferIo.getInt(buffer);
        imageLength = BufferIo.getInt(buffer);
    }
}
