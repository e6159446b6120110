/*
 * 40-byte unsigned packet header made of five ints, a 16-byte nonce and a CRC, written and read in
 * that order through BufferIo. PacketDecoder also uses it to read the first 40 bytes of signed
 * headers, which share this layout.
 */
package app.remote;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

public class PacketHeader3 {
    public int type = 0;
    public int packetLength = 0;
    public int uncompressedLength = 0;
    public int sequence = 0;
    public int flags = 0;
    public int crc = 0;
    /**
     * Must stay 16 bytes: the header has room for exactly five ints, 16 nonce bytes and one more
     * int.
     */
    public byte[] nonce = new byte[16];
    public final int headerSize = 40;
    public void updateChecksum() {
        // Zeroing crc first means the checksum never depends on an old value, so sender and
        // receiver hash identical bytes.
        crc = 0;
        crc = new Checksum().compute(toBytes());
    }
    public byte[] toBytes() {
        byte[] headerBytes = new byte[headerSize];
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        
        BufferIo.putInt(buffer, type);
        BufferIo.putInt(buffer, packetLength);
        BufferIo.putInt(buffer, uncompressedLength);
        BufferIo.putInt(buffer, sequence);
        BufferIo.putInt(buffer, flags);
        buffer.put(nonce, 0, nonce.length);
        BufferIo.putInt(buffer, crc);
        
        return headerBytes;
    }
    
    /**
     * bytes must hold at least 40 bytes. Any trailing payload is ignored.
     */
    public void fromBytes(byte[] bytes) {        
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        
        type = BufferIo.getInt(buffer);
        packetLength = BufferIo.getInt(buffer);
        uncompressedLength = BufferIo.getInt(buffer);
        sequence = BufferIo.getInt(buffer);
        flags = BufferIo.getInt(buffer);
        buffer.get(nonce);
        crc = BufferIo.getInt(buffer);
    }
    
    @Override
    public String toString() {
        return "PacketType=" + type + ", PacketLength=" + packetLength + ", UnCompressedLength=" +  uncompressedLength;
    }
}
