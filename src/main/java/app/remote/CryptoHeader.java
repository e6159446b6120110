package app.remote;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * 52 bytes: [hmac 32][iv 16][stringSize int32 LE]. The HMAC covers everything after itself.
 */
public class CryptoHeader {
    public byte[] hmac = new byte[32];
    public byte[] iv = new byte[16];
    public int stringSize = 0;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(52);
        buffer.put(hmac, 0, 32);
        buffer.put(iv, 0, 16);
        BufferIo.putInt(buffer, stringSize);
        return buffer.array();
    }

    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.get(hmac);
        buffer.get(iv);
        stringSize = BufferIo.getInt(buffer);
    }
}
