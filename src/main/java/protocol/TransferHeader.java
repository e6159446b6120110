package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * File-clipboard chunk header, 24 bytes LE: [command][chunkSize][offset int64][transferIdLength]
 * [reserved].
 */
public class TransferHeader {
    public int command = 0;
    public int chunkSize = 0;
    public long offset = 0;
    public int transferIdLength = 0;

    public TransferHeader() {
    }

    public TransferHeader(int command, int chunkSize, long offset, int transferIdLength) {
        this.command = command;
        this.chunkSize = chunkSize;
        this.offset = offset;
        this.transferIdLength = transferIdLength;
    }

    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        command = BufferIo.getInt(buffer);
        chunkSize = BufferIo.getInt(buffer);
        offset = (BufferIo.getInt(buffer) & 0xFFFFFFFFL) | (long) BufferIo.getInt(buffer) << 32;
        transferIdLength = BufferIo.getInt(buffer);
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(24);
        BufferIo.putInt(buffer, command);
        BufferIo.putInt(buffer, chunkSize);
        BufferIo.putInt(buffer, (int) offset);
        BufferIo.putInt(buffer, (int) (offset >>> 32));
        BufferIo.putInt(buffer, transferIdLength);
        return buffer.array();
    }
}
