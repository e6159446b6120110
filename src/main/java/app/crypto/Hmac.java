package app.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import logging.AppLogger;

public class Hmac {

    /**
     * HMAC-SHA256, 32 bytes; null on error.
     */
    public static byte[] compute(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            AppLogger.writeLog("[Hmac] - compute - Exception: " + e.getLocalizedMessage());
            return null;
        }
    }
}
