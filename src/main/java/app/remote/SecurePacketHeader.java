/*
 * 72-byte signed packet header: the same 40-byte base as PacketHeader3, followed by a 32-byte
 * signature. The checksum covers only the base. The encoder and decoder compute the HMAC over the
 * full header with the signature zeroed, so the signature can be filled in last.
 */
package app.remote;

import java.nio.ByteBuffer;

import app.codec.Checksum;
import logging.BufferIo;

public class SecurePacketHeader {
    public int type = 0;
    public int length = 0;
    public int uncompressedLength = 0;
    public int sequence = 0;
    public int flags = 0;
    public int crc = 0;
    public byte[] nonce = new byte[16];
    /**
     * Must stay 32 bytes to fill the header exactly. The zeroed default is what the HMAC is
     * computed over.
     */
    public byte[] signature = new byte[32];
    public final int headerSize = 72;
    public void updateChecksum() {
        crc = 0;
        // Hashing toBaseBytes rather than toBytes yields the value PacketHeader3.updateChecksum
        // gives for the same fields, so the decoder can check it with a PacketHeader3.
        crc = new Checksum().compute(toBaseBytes());
    }
    public byte[] toBytes() {
        byte[] headerBytes = new byte[headerSize];
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        
        BufferIo.putInt(buffer, type);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, uncompressedLength);
        BufferIo.putInt(buffer, sequence);
        BufferIo.putInt(buffer, flags);
        buffer.put(nonce, 0, nonce.length);
        BufferIo.putInt(buffer, crc);
        buffer.put(signature, 0, signature.length);
        
        return headerBytes;
    }
    
    /**
     * Byte for byte the same layout as PacketHeader3.
     */
    public byte[] toBaseBytes() {
        byte[] headerBytes = new byte[40];
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        
        BufferIo.putInt(buffer, type);
        BufferIo.putInt(buffer, length);
        BufferIo.putInt(buffer, uncompressedLength);
        BufferIo.putInt(buffer, sequence);
        BufferIo.putInt(buffer, flags);
        buffer.put(nonce, 0, nonce.length);
        BufferIo.putInt(buffer, crc);
        
        return headerBytes;
    }    
    
    /**
     * bytes must hold at least 72 bytes.
     */
    public void fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        
        type = BufferIo.getInt(buffer);
        length = BufferIo.getInt(buffer);
        uncompressedLength = BufferIo.getInt(buffer);
        sequence = BufferIo.getInt(buffer);
        flags = BufferIo.getInt(buffer);
        buffer.get(nonce);
        crc = BufferIo.getInt(buffer);
        buffer.get(signature);
    }
}
