package app.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.io.BufferTools;
import logging.AppLogger;

/**
 * SHA-256 as lower-case hex.
 */
public class Sha256Hasher {

    public String hash(byte[] data) {
        try {
            return BufferTools.toHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            AppLogger.writeLog("[Sha256Hasher] - hash - Exception: " + e.getLocalizedMessage());
            return "";
        }
    }
}
