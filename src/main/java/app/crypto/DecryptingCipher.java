package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.AppLogger;

/**
 * The inverse of EncryptingCipher (AES/CFB, no padding, every call from the IV).
 */
public class DecryptingCipher {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public DecryptingCipher(byte[] iv, byte[] key, int keyBits, boolean hmacSupported) {
        this.iv = new IvParameterSpec(iv, 0, 16);
        this.key = new SecretKeySpec(key, 0, keyBits / 8, "AES");
    }

    public byte[] decrypt(byte[] data) {
        return decrypt(data, data.length);
    }

    /**
     * Decrypts the first length bytes.
     */
    public byte[] decrypt(byte[] data, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            AppLogger.writeLog("[DecryptingCipher] - decrypt - Exception: " + e.getLocalizedMessage());
            return null;
        }
    }
}
