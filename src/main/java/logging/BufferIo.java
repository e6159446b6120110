package logging;

import java.nio.ByteBuffer;

/**
 * Static little-endian helpers, the same rules as app.io.BufferTools: ints are 4 bytes, shorts 2,
 * a boolean takes 4 bytes of which the first decides.
 */
public class BufferIo {

    public static void putInt(ByteBuffer buffer, int value) {
        buffer.put((byte) value);
        buffer.put((byte) (value >>> 8));
        buffer.put((byte) (value >>> 16));
        buffer.put((byte) (value >>> 24));
    }

    public static void putInt2(ByteBuffer buffer, int value) {
        putInt(buffer, value);
    }

    public static int getInt(ByteBuffer buffer) {
        return (buffer.get() & 0xFF) | (buffer.get() & 0xFF) << 8 | (buffer.get() & 0xFF) << 16 | (buffer.get() & 0xFF) << 24;
    }

    public static int getInt2(ByteBuffer buffer) {
        return getInt(buffer);
    }

    public static int readInt(ByteBuffer buffer) {
        return getInt(buffer);
    }

    public static short getShort(ByteBuffer buffer) {
        return (short) ((buffer.get() & 0xFF) | (buffer.get() & 0xFF) << 8);
    }

    public static short readShort(ByteBuffer buffer) {
        return getShort(buffer);
    }

    public static boolean getBoolean(ByteBuffer buffer) {
        byte first = buffer.get();
        buffer.position(buffer.position() + 3);
        return first != 0;
    }
}
