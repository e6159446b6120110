/*
 * Builds outgoing packets that PacketDecoder can parse. By default a payload gets a 40-byte header
 * whose nonce is an MD5 digest of the payload. Once deriveKey sets a key, it gets a 72-byte signed
 * header with a random nonce and an HMAC over header and payload instead. The frame is then
 * encrypted with the cipher chosen by setEncryptionKey. Each packet takes the next sequence number
 * from 0 upward, and the result passes through the output field, so one instance must not encode
 * from two threads at once.
 */
package app.remote;

import java.security.MessageDigest;

import sw.viewer.encription.PBKDF2HMACSHA256;

import utils.AppUtils;
import app.codec.Md5Hasher;
import app.codec.Rc4Cipher;
import app.crypto.EncryptingCipher;
import app.crypto.Hmac;
import logging.AppLogger;

public class PacketEncoder {
    private int sequence = 0;
    private byte[] key;
    private int mode = 0;
    private Md5Hasher nonceHasher = new Md5Hasher();
    /**
     * Result of the last encodePacket call, or null when encoding or encryption failed.
     */
    private byte[] output = null;
    private Rc4Cipher cipher;
    private EncryptingCipher encryptor;
    
    PacketEncoder() {
        
    }
    private void encodePacket(byte[] buffer, int packetType) {
        int dataLength = 0;
        byte[] data = new byte[0];
        // Clearing this first means a failed call never returns the previous packet.
        output = null;

        int packetSize = buffer.length;
        dataLength = buffer.length;

        PacketHeader3 header = null;
        SecurePacketHeader secureHeader = null;

        boolean hasError = false;
        try {
            if (key != null) {
                secureHeader = new SecurePacketHeader();
                data = new byte[dataLength + 72];

                secureHeader.type = packetType;
                secureHeader.length = packetSize;
                secureHeader.uncompressedLength = dataLength;
                secureHeader.sequence = sequence;
                sequence += 1;
                // The top flag bit tells the decoder to parse the 72-byte signed header.
                secureHeader.flags |= 0x80000000;

                secureHeader.nonce = AppUtils.randomBytes(16);

                secureHeader.crc = 0;
                // The CRC covers only the first 40 bytes with crc zeroed, so it stays valid after
                // the signature is filled in.
                secureHeader.updateChecksum();

                System.arraycopy(secureHeader.toBytes(), 0, data, 0, 72);
                System.arraycopy(buffer, 0, data, 72, buffer.length);

                // The signature field is still all zeros here, and the decoder zeroes it the same
                // way before recomputing.
                secureHeader.signature = Hmac.compute(data, key);
                if (secureHeader.signature != null) {
                    // Rewrites the header now that it holds the signature. The repeated payload
                    // copy leaves the payload unchanged.
                    System.arraycopy(secureHeader.toBytes(), 0, data, 0, 72);
                    System.arraycopy(buffer, 0, data, 72, buffer.length);
                } else {
                    hasError = true;
                    AppLogger.writeLog("[PacketEncoderNew] encode - Error encoding");
                }
            } else {
                header = new PacketHeader3();

                nonceHasher.hashBuffer(buffer);
                // The payload's MD5 digest fills the 16-byte nonce.
                System.arraycopy(nonceHasher.getDigest(), 0, header.nonce, 0, header.nonce.length);
                hasError = (header.nonce == null);
                if (!hasError) {
                    data = new byte[dataLength + header.headerSize];
                    header.type = packetType;
                    header.packetLength = packetSize;
                    header.uncompressedLength = dataLength;
                    header.sequence = sequence;
                    sequence += 1;
                    header.flags = 0;

                    header.crc = 0;
                    header.updateChecksum();

                    System.arraycopy(header.toBytes(), 0, data, 0, header.headerSize);
                    System.arraycopy(buffer, 0, data, header.headerSize, buffer.length);
                } else {
                    AppLogger.writeLog("[PacketEncoderNew] encode - Error encoding 1");
                }
            }
            if (!hasError) {
                // Modes 1 to 3 with no encryptor installed leave output null, and so does mode 4
                // without a cipher.
                if ((mode == 3) || (mode == 1) || (mode == 2)) {
                    if (encryptor != null) {
                        output = encryptor.encrypt(data);
                    }
                } else if (mode == 4) {
                    if (cipher != null) {
                        output = cipher.transform(data);
                    }
                } else {
                    // Any other mode, including the default 0, sends the frame unencrypted.
                    output = data.clone();
                }
            } else {
                AppLogger.writeLog("[PacketEncoderNew] encode - Hash or Header Error");
            }
        } catch (Exception e) {
            AppLogger.writeLog("[PacketEncoderNew] encode - Error: " + e.getLocalizedMessage());
        }
    }

    byte[] encodeString(String string, int packetType) {
        // getBytes uses the platform default charset, the same one decodeString uses to decode.
        encodePacket(string.getBytes(), packetType);
        return output;
    }

    /**
     * Returns null on failure, so callers must check the result before sending.
     */
    public byte[] encode(byte[] buffer, int packetType) {
        encodePacket(buffer, packetType);
        return this.output;
    }

    /**
     * Uses the same key split as PacketDecoder.setEncryptionKey. For example, nonceLength 16 gives
     * infix 4, so Md5Hasher gets key and 4, and SHA-256 runs over key[4..15]. A key shorter than
     * nonceLength throws, and the exception is only logged.
     */
    void setEncryptionKey(byte[] key, int mode, int nonceLength, boolean use4Byte) {
        try {
            this.mode = mode;

            if (mode == 4) {
                cipher = new Rc4Cipher(key);
            } else if ((mode == 1) || (mode == 2) || (mode == 3)) {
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
                encryptor = new EncryptingCipher(data, data2, nonceLength, use4Byte);
            }
        } catch (Exception e) {
            AppLogger.writeLog("PacketEncoderNew - setEncryptionKey - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * With a key set, every later packet gets the signed header.
     */
    void deriveKey(byte[] password, SaltHolder saltHolder, int size) {
        key = PBKDF2HMACSHA256.PBKDF2HMACSHA256(password, saltHolder.salt, size, 32);
    }
}
