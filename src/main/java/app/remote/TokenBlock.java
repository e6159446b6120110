package app.remote;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.codec.Checksum;
import logging.BufferIo;

/**
 * Input token, 28 bytes LE: [first = sequence][second = kind][third][fourth][fifth][sixth =
 * timestamp][checksum = CRC-32 of the first 24 bytes].
 */
public class TokenBlock {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int checksum;

    public int computeChecksum() {
        return new Checksum().compute(Arrays.copyOf(toBytes(), 24));
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(28);
        BufferIo.putInt(buffer, first);
        BufferIo.putInt(buffer, second);
        BufferIo.putInt(buffer, third);
        BufferIo.putInt(buffer, fourth);
        BufferIo.putInt(buffer, fifth);
        BufferIo.putInt(buffer, sixth);
        BufferIo.putInt(buffer, checksum);
        return buffer.array();
    }
}
