/*
 * 12-byte header of three ints, written and read through BufferIo.
 */
package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

public class SimpleHeader {
    public int payloadLength;
    public int packetType;
    public int length;
    public final int headerSize = 12;

    public SimpleHeader() {
        payloadLength = 0;
        packetType = 0;
        length = 0;
    }

    public byte[] toBytes() {
        byte[] headerBytes = new byte[headerSize];
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        // The wire order is packetType, length, payloadLength, which differs from the field order.
        // toBytes and fromBytes must stay in step.
        BufferIo.putInt(buffer, packetType);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, payloadLength);
        return headerBytes;
    }

    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        packetType = BufferIo.getInt(buffer);
        length = BufferIo.getInt(buffer);
        payloadLength = BufferIo.getInt(buffer);
    }
}
