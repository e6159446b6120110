package sw.viewer.encription;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import logging.AppLogger;

/**
 * PBKDF2 (RFC 8018) with HMAC-SHA256 over a byte password.
 */
public class PBKDF2HMACSHA256 {

    public static byte[] PBKDF2HMACSHA256(byte[] password, byte[] salt, int iterations, int dkLen) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(password, "HmacSHA256"));
            byte[] result = new byte[dkLen];
            for (int block = 1, done = 0; done < dkLen; block++) {
                mac.update(salt);
                byte[] u = mac.doFinal(new byte[] {(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                byte[] t = u.clone();
                for (int i = 1; i < iterations; i++) {
                    u = mac.doFinal(u);
                    for (int k = 0; k < t.length; k++) {
                        t[k] ^= u[k];
                    }
                }
                int n = Math.min(t.length, dkLen - done);
                System.arraycopy(t, 0, result, done, n);
                done += n;
            }
            return result;
        } catch (Exception e) {
            AppLogger.writeLog("[PBKDF2HMACSHA256] - PBKDF2HMACSHA256 - Exception: " + e.getLocalizedMessage());
            return null;
        }
    }
}
