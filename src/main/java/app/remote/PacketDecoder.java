/*
 * Decodes framed packets in several steps: it strips a 4-byte length prefix, decrypts with the
 * cipher setEncryptionKey installed, and checks the header sequence and CRC. It then verifies an
 * HMAC when deriveKey has set a key, and optionally inflates the payload. decodePacket leaves its
 * results in the packetType, headerSize, output and remaining fields, which decodeResult and
 * decodeString then read, so one instance holds per-stream state and its calls must not overlap.
 * It accepts the framing PacketEncoder produces.
 */
package app.remote;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

import sw.viewer.encription.PBKDF2HMACSHA256;

import app.codec.Md5Hasher;
import app.codec.Rc4Cipher;
import app.io.BufferTools;
import app.crypto.DecryptingCipher;
import app.crypto.Hmac;
import logging.AppLogger;

public class PacketDecoder {
    private int mode = 0;
    /**
     * Once deriveKey makes this non-null, only packets carrying the signed 72-byte header are
     * accepted.
     */
    private byte[] key;
    private Rc4Cipher cipher;
    private DecryptingCipher decryptor;
    /**
     * Sequence number the next packet must carry. It starts at 0 and is only ever reset by
     * creating a new decoder.
     */
    private int expectedSequence = 0;
    private int packetType;
    private int headerSize;
    private ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Bytes after the header in the last decrypted packet, which decodeResult hands to Packet.
     */
    private long remaining = 0;
    
    public boolean decodePacket(byte[] packetBytes) {
        boolean status = false;
        int packetLength = 0;
        int dataLength = 0;
        ByteArrayOutputStream decompressedBuffer = new ByteArrayOutputStream();
        decompressedBuffer.reset();
        output.reset();

        // cipher is checked first, so if both were installed the Rc4Cipher wins. With neither, the
        // bytes are parsed as they arrived.
        if (cipher != null) {
            packetBytes = cipher.transform(packetBytes);
        } else if (decryptor != null) {
            packetBytes = decryptor.decrypt(packetBytes);
        }

        PacketHeader3 header = new PacketHeader3();

        // A decryptor that returns null ends up in the "Wrong data" branch.
        if (packetBytes != null) {
            dataLength = packetBytes.length;
            headerSize = 40;

        // Every packet starts with the 40-byte base header, signed ones included, because their
        // first 40 bytes share this layout.
        if (packetBytes.length >= headerSize) {
            header.fromBytes(packetBytes);

            // A packet with any other number fails here without touching expectedSequence, so the
            // next packet is still expected at the same number.
            if (header.sequence == expectedSequence) {
                int crc;

                crc = header.crc;
                // updateChecksum zeroes crc before hashing the header, reproducing how the sender
                // computed it. A mismatch means the header bytes changed.
                header.updateChecksum();
                if (header.crc == crc) {
                    // The top flag bit marks the signed SecurePacketHeader form.
                    if ((header.flags & 0x80000000) != 0) {
                        if (packetBytes.length < 72) {
                            AppLogger.writeLog("PacketDecoderNew - decode - Wrong Size");
                            return false;
                        }
                        SecurePacketHeader secureHeader = new SecurePacketHeader();
                        secureHeader.fromBytes(packetBytes);
                        headerSize = 72;
                        byte[] userSignature;
                        packetLength = secureHeader.length;
                        dataLength -= headerSize;
                        // The declared length is checked against the bytes left after the 72-byte
                        // header. For example, a 100-byte packet leaves 28, so a declared length
                        // of 30 is rejected.
                        if (packetLength < 0 || packetLength > dataLength) {
                            AppLogger.writeLog("PacketDecoderNew - decode - Bytes lef < Packet size");
                            return false;
                        }
                        expectedSequence = secureHeader.sequence;
                        packetType = secureHeader.type;
                        userSignature = secureHeader.signature;
                        // The sender computed its HMAC with a zeroed 32-byte signature field, so
                        // the header is rebuilt that way and hashed together with exactly
                        // packetLength payload bytes.
                        secureHeader.signature = new byte[32];
                        byte[] packetLengthArray = new byte[headerSize + packetLength];
                        System.arraycopy(secureHeader.toBytes(), 0, packetLengthArray, 0, headerSize);
                        System.arraycopy(packetBytes, headerSize, packetLengthArray, headerSize, packetLength);
                        byte[] hash = Hmac.compute(packetLengthArray, key);
                        if (!Arrays.equals(hash, userSignature)) {
                            return false;
                        }
                    } else {
                        // Whenever a key is present, a packet without the signed flag is refused.
                        if (key != null) {
                            AppLogger.writeLog("PacketDecoderNew - decode - Missing signature");
                            return false;
                        }
                        dataLength -= headerSize;
                        packetLength = header.packetLength;
                        expectedSequence = header.sequence;
                        packetType = header.type;
                    }

                    // This can exceed packetLength when the packet carries bytes beyond the
                    // declared payload.
                    remaining = packetBytes.length - headerSize;

                    if (packetLength >= 0 && dataLength >= packetLength) {
                        // The next packet must carry this packet's sequence plus one.
                        expectedSequence += 1;
                        byte[] data = new byte[packetLength];

                        System.arraycopy(packetBytes, headerSize, data, 0, packetLength);

                        // Bit 0 marks a compressed payload, which is inflated to the header's
                        // uncompressedLength. PacketEncoder never sets this bit.
                        if ((header.flags & (1)) == 1) {
                            BufferTools buffTools;
                            buffTools = new BufferTools();
                            data = buffTools.inflate(data, header.uncompressedLength);
                            // output was reset at the top, so output.size() is 0 here and all of
                            // data is written.
                            output.write(data, output.size(), data.length);
                        } else {
                            output.write(data, output.size(), data.length);
                        }

                        status = true;
                    } else {
                        AppLogger.writeLog("PacketDecoderNew - decode - Bytes lef < Packet size");
                    }
                } else {
                    AppLogger.writeLog("PacketDecoderNew - decode - CRC Error");
                    status = false;
                }
            } else {
                AppLogger.writeLog("PacketDecoderNew - decode - Wrong Sequence");
                status = false;
            }
        } else {
            AppLogger.writeLog("PacketDecoderNew - decode - Wrong Size");
            status = false;
        }
       } else {
           AppLogger.writeLog("PacketDecoderNew - decode - Wrong data");
           status = false;
       }
	   return status;
    }

    /**
     * Returns an empty Packet unless the prefix is valid and decodePacket succeeds.
     */
    public Packet decodeResult(byte[] packetBytes) {
        int packetLength = 0;

        Packet packet = new Packet();

        if (packetBytes != null) {
            BufferTools buffTools;
            buffTools = new BufferTools();

            // The first 4 bytes give the length of the packet that follows. For example, a
            // 104-byte buffer with prefix 100 passes, while prefix 101 fails.
            packetLength = buffTools.getIntFromBuffer(ByteBuffer.wrap(packetBytes));

            // The length must be positive, under 10 MiB, and fit in the bytes after the prefix.
            // Anything beyond that length is ignored.
            if ((packetLength > 0) && (packetLength < 10 * 1024 * 1024)
                    && (packetLength <= packetBytes.length - 4)) {
                byte[] packetLengthArray = new byte[packetLength];
                System.arraycopy(packetBytes, 4, packetLengthArray, 0, packetLength);
                if (decodePacket(packetLengthArray)) {
                    packet = new Packet(packetType, headerSize, output.toByteArray(), remaining);
                }
            }
        }
        return(packet);
    }

    public String decodeString(byte[] packetBytes) {
        int packetLength = 0;
        String decodedString = "";
        if (packetBytes != null) {
            BufferTools buffTools;
            buffTools = new BufferTools();

            packetLength = buffTools.getIntFromBuffer(ByteBuffer.wrap(packetBytes));

            if ((packetLength > 0) && (packetLength < 10 * 1024 * 1024)
                    && (packetLength <= packetBytes.length - 4)) {

                byte[] packetLengthArray = new byte[packetLength];
                System.arraycopy(packetBytes, 4, packetLengthArray, 0, packetLength);
                if (decodePacket(packetLengthArray)) {
                    // Decodes with the platform default charset. The method returns "" on any
                    // failure.
                    decodedString = new String(output.toByteArray());
                }
            }
        }
        return decodedString;
    }

    /**
     * Installs the cipher that decodePacket applies before parsing. Modes other than 1 to 4 leave
     * the existing cipher objects in place. Exceptions are logged and swallowed, which leaves mode
     * updated but the cipher unchanged.
     */
    public void setEncryptionKey(byte[] key, int mode, int nonceLength, boolean use4Byte) {
        try {
            this.mode = mode;

            if (mode == 4) {
                cipher = new Rc4Cipher(key);
            } else if ((mode == 1) || (mode == 2) || (mode == 3)) {
                // Splits the key at nonceLength / 4. For example, nonceLength 32 gives infix 8, so
                // Md5Hasher gets key and 8, and SHA-256 runs over key[8..31]. The key must hold at
                // least nonceLength bytes, or arraycopy throws.
                int infix = nonceLength / 4;
                byte[] data2 = new byte[nonceLength - infix];
                System.arraycopy(key, infix, data2, 0, data2.length);

                Md5Hasher hashGenerator = new Md5Hasher();
                hashGenerator.hashBufferLength(key, infix);

                byte[] data = hashGenerator.getDigest();
                MessageDigest md;
                md = MessageDigest.getInstance("SHA-256");
                md.update(data2);
                data2 = md.digest();
                // Mirrors PacketEncoder.setEncryptionKey, so both sides build their cipher from
                // the same two digests and nonceLength.
                this.decryptor = new DecryptingCipher(data, data2, nonceLength, use4Byte);
            }
        } catch (Exception e) {
            AppLogger.writeLog("PacketDecoderNew - setEncryptionKey - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Derives the HMAC key from password and saltHolder.salt, with size passed straight through.
     * Setting it makes decodePacket require signed headers.
     */
    public void deriveKey(byte[] password, SaltHolder saltHolder, int size) {
        key = PBKDF2HMACSHA256.PBKDF2HMACSHA256(password, saltHolder.salt, size, 32);
    }

}
