package app.remote;

import app.io.BufferTools;

import java.nio.ByteBuffer;

public class CrcHeader {
    public int crc = 0;
    public int size = 0;

    public byte[] toBytes() {
        byte[] result = new byte[8];
        ByteBuffer buffer = ByteBuffer.wrap(result);
        BufferTools bufferTools = new BufferTools();
        bufferTools.putInt2(buffer, this.size);
        bufferTools.putInt2(buffer, this.crc);
        return result;
    }

    public void parse(byte[] buffer) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        BufferTools bufferTools = new BufferTools();
        this.size = bufferTools.getInt2(byteBuffer);
        this.crc = bufferTools.getInt2(byteBuffer);
    }

    @Override
    public String toString() {
        return " StringSize: " + this.size + ", StringCRC: " + this.crc;
    }
}
