package app.remote;

import android.util.Log;

import app.codec.Base64Codec;
import app.codec.Checksum;
import app.codec.Rc4Cipher;
import app.crypto.DecryptingCipher;
import app.crypto.EncryptingCipher;
import app.crypto.Hmac;
import app.io.BufferTools;
import utils.AppUtils;
import logging.AppLogger;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

public class SecureString {

    public static int MODE_OBFUSCATED = 0;
    public static int MODE_SHA256 = 1;
    public static int MODE_AES = 2;

    private final Charset utf16Charset = Charset.forName("UTF-16LE");
    private final Charset windowsCharset = Charset.forName("Windows-1252");

    private byte[] key;
    private Rc4Cipher cipher;
    private CrcHeader header = new CrcHeader();
    private int mode;

    public String value;

    public byte[] encryptedData;
    public int encodedLength;

    public SecureString(byte[] password, int mode2) {
        this.mode = mode2;
        this.encryptedData = null;
        this.encodedLength = 0;
        this.value = "";
        if (mode2 == MODE_OBFUSCATED) {
            this.cipher = new Rc4Cipher(password);
        } else if (mode2 == MODE_SHA256 || mode2 == MODE_AES) {
            this.cipher = null;
            try {
                this.key = MessageDigest.getInstance("SHA-256").digest(password);
            } catch (NoSuchAlgorithmException e) {
                AppLogger.writeLog("[SecureString] - SecureString - Exception: " + e.getLocalizedMessage());
            }
        }
    }

    public String toBase64() {
        return Base64Codec.encode(this.encryptedData).replace('=', '-');
    }

    public boolean loadFromBase64(String s) {
        boolean status = false;
        String base64_fixed = s.replace('-', '=');
        BufferTools bufferTools = new BufferTools();
        try {
            byte[] bytes = Base64Codec.decode(base64_fixed);
            status = loadFromBuffer(bytes);
        } catch (Exception e) {
            AppLogger.writeLog("[SecureString] - LoadFromBase64 - Exception: " + e.getLocalizedMessage());
        }
        return status;
    }

    public boolean loadFromBuffer(byte[] payload) {
        CrcHeader crcHeader = new CrcHeader();
        boolean res = false;
        int bufferSize = payload.length;
        if (this.encryptedData != null) {
            this.value = "";
            this.encryptedData = null;
        }
        try {
            if (payload.length <= 0) {
                AppLogger.writeLog("SecureString::LoadFromBuffer - Error: string is null...");
            } else if (this.mode == MODE_SHA256 || this.mode == MODE_AES) {
                if (this.key == null) {
                    return false;
                }
                if (bufferSize < 52) {
                    return false;
                }
                CryptoHeader cryptoHeader = new CryptoHeader();
                cryptoHeader.fromBytes(payload);
                byte[] challenge = new byte[(payload.length - 32)];
                System.arraycopy(payload, 32, challenge, 0, payload.length - 32);
                if (!Arrays.equals(Hmac.compute(challenge, this.key), cryptoHeader.hmac)) {
                    Log.i("SecureString", "SecureString::LoadFromBuffer - Error, signature mismatch!!");
                    return false;
                }
                byte[] encrypted = new byte[(payload.length - 52)];
                System.arraycopy(payload, 52, encrypted, 0, payload.length - 52);
                byte[] it = new DecryptingCipher(cryptoHeader.iv, this.key, this.key.length * 8, false).decrypt(encrypted, cryptoHeader.stringSize);
                this.value = new String(it, this.windowsCharset);
                this.value = this.value.trim();
                res = true;
            } else if (this.mode == MODE_OBFUSCATED) {
                byte[] plaintext = new byte[bufferSize];
                if (this.cipher != null) {
                    plaintext = this.cipher.transform(payload);
                } else {
                    System.arraycopy(payload, 0, plaintext, 0, payload.length);
                }
                crcHeader.parse(plaintext);
                if ((crcHeader.size * 2) + 8 == bufferSize) {
                    int crCheader = crcHeader.crc;
                    plaintext[4] = 0;
                    plaintext[5] = 0;
                    plaintext[6] = 0;
                    plaintext[7] = 0;
                    if (crCheader == new Checksum().compute(plaintext)) {
                        byte[] stringBytes = new byte[(bufferSize - 8)];
                        System.arraycopy(plaintext, 8, stringBytes, 0, stringBytes.length);
                        this.value = decodeString(stringBytes);
                        this.value = this.value.trim();
                        res = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("SecureString::LoadFromBuffer - Error: " + e.getLocalizedMessage());
        }
        return res;
    }

    public void saveToString(String string) {
        AppLogger.writeLog("[SecureString] - SecureString - SaveToString_V2");
        CrcHeader crcHeader = new CrcHeader();
        BufferTools bufferTools = new BufferTools();
        byte[] stringBytes = null;
        int stringLength = 0;
        int bufferSize = 0;
        if (this.encryptedData != null) {
            this.value = "";
            this.encryptedData = null;
        }
        try {
            if (this.mode == MODE_OBFUSCATED) {
                stringBytes = bufferTools.stringToUtf16Bytes(string);
                stringLength = stringBytes.length / 2;
                bufferSize = stringBytes.length + 8;
            } else if (this.mode == MODE_SHA256) {
                stringBytes = string.getBytes();
                stringLength = stringBytes.length;
                bufferSize = stringBytes.length + 52;
            } else if (this.mode == MODE_AES) {
                stringBytes = bufferTools.stringToUtf16Bytes(string);
                stringLength = stringBytes.length / 2;
                bufferSize = stringBytes.length + 52;
            }
            this.encryptedData = new byte[bufferSize];
            byte[] plain = new byte[bufferSize];
            if (this.mode == MODE_SHA256 || this.mode == MODE_AES) {
                CryptoHeader cryptoHeader = new CryptoHeader();
                new Random().nextBytes(cryptoHeader.iv);
                cryptoHeader.iv = AppUtils.randomBytes(16);
                cryptoHeader.stringSize = stringLength;
                byte[] encryptedBytes = new EncryptingCipher(cryptoHeader.iv, this.key, this.key.length * 8, false).encrypt(stringBytes, stringLength);
                ByteArrayOutputStream signatureStream = new ByteArrayOutputStream();
                signatureStream.write(cryptoHeader.iv);
                byte[] tmpBuffer = ByteBuffer.allocate(4).putInt(stringLength).array();
                signatureStream.write(tmpBuffer[3]);
                signatureStream.write(tmpBuffer[2]);
                signatureStream.write(tmpBuffer[1]);
                signatureStream.write(tmpBuffer[0]);
                signatureStream.write(encryptedBytes);
                byte[] signature = Hmac.compute(signatureStream.toByteArray(), this.key);
                if (signature != null) {
                    System.arraycopy(signature, 0, cryptoHeader.hmac, 0, signature.length);
                }
                System.arraycopy(cryptoHeader.toBytes(), 0, this.encryptedData, 0, cryptoHeader.toBytes().length);
                System.arraycopy(encryptedBytes, 0, this.encryptedData, cryptoHeader.toBytes().length, encryptedBytes.length);
                this.encodedLength = bufferSize;
            } else if (this.mode == MODE_OBFUSCATED) {
                Checksum checksumCalculator = new Checksum();
                this.header.size = stringLength;
                System.arraycopy(this.header.toBytes(), 0, plain, 0, this.header.toBytes().length);
                System.arraycopy(stringBytes, 0, plain, 8, stringBytes.length);
                this.header.crc = checksumCalculator.compute(plain);
                System.arraycopy(this.header.toBytes(), 0, plain, 0, this.header.toBytes().length);
                if (this.cipher != null) {
                    this.encodedLength = bufferSize;
                    this.encryptedData = this.cipher.transform(plain);
                } else {
                    System.arraycopy(this.encryptedData, 0, plain, 0, bufferSize);
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[SecureString] - SecureString - SaveToString_V2 - Exception: " + e.getLocalizedMessage());
        }
    }

    String decodeString(byte[] buffer) {
        return new String(buffer, this.utf16Charset);
    }

    @Override
    public String toString() {
        return this.value;
    }
}
