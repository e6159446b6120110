package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * File-clipboard packet header, 12 bytes LE: [type][length of what follows][reserved], the layout
 * of app.remote.RegEditPacketHeader.
 */
public class PacketHeader {
    public int type = 0;
    public int length = 0;
    public int reserved = 0;

    public PacketHeader() {
    }

    public PacketHeader(int type, int length, int reserved) {
        this.type = type;
        this.length = length;
        this.reserved = reserved;
    }

    public void parse(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        type = BufferIo.getInt(buffer);
        length = BufferIo.getInt(buffer);
        reserved = BufferIo.getInt(buffer);
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(12);
        BufferIo.putInt(buffer, type);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, reserved);
        return buffer.array();
    }
}
