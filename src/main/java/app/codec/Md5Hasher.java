package app.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import logging.AppLogger;

public class Md5Hasher {
    private byte[] digest;

    public void hashBuffer(byte[] data) {
        hashBufferLength(data, data.length);
    }

    public void hashBufferLength(byte[] data, int length) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, length);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            AppLogger.writeLog("[Md5Hasher] - hashBufferLength - Exception: " + e.getLocalizedMessage());
        }
    }

    public byte[] getDigest() {
        return digest;
    }
}
