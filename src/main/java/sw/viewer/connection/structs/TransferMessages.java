/*
 * Holds a fixed 16-byte message header of four ints, written and read through BufferIo, plus a
 * checksum helper for transfer messages.
 */
package sw.viewer.connection.structs;

import app.codec.Checksum;
import logging.BufferIo;

import java.nio.ByteBuffer;

public class TransferMessages {
    /**
     * Four ints in the order command, chunkSize, checksum, transferIdLength, for 16 bytes. The byte
     * order comes from BufferIo.
     */
    public static class Header2 {
        /**
         * Fixed length that sizes the buffer in toBytes; four ints of four bytes each.
         */
        final public int size = 16;
        public int command;
        public int chunkSize;
        public int checksum;
        public int transferIdLength;

        public Header2() {
            command = 0;
            chunkSize = 0;
            checksum = 0;
            transferIdLength = 0;
        }

        public byte[] toBytes() {
            byte[] buf = new byte[size];
            ByteBuffer bb = ByteBuffer.wrap(buf);
            BufferIo.putInt(bb, command);
            BufferIo.putInt(bb, chunkSize);
            BufferIo.putInt(bb, checksum);
            BufferIo.putInt(bb, transferIdLength);
            return buf;
        }

        /**
         * Reads the fields back in the same order toBytes writes them, so a round trip restores
         * all four values.
         */
        public void fromBytes(byte[] buf) {
            ByteBuffer bb = ByteBuffer.wrap(buf);
            command = BufferIo.getInt(bb);
            chunkSize = BufferIo.getInt(bb);
            checksum = BufferIo.getInt(bb);
            transferIdLength = BufferIo.getInt(bb);
        }
    }

    /**
     * Computes the value with a new Checksum object on each call.
     */
    public static int checksum(byte[] buffer) {
        return new Checksum().compute(buffer);
    }
}
