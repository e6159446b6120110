package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.AppLogger;

/**
 * AES in CFB mode without padding, with keyBits/8 bytes of the key: the output is as long as the
 * input, as SecureString needs. Every call starts again from the IV, so each frame stands alone.
 * The last constructor argument (the HMAC flag of the connection) does not change the cipher.
 */
public class EncryptingCipher {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public EncryptingCipher(byte[] iv, byte[] key, int keyBits, boolean hmacSupported) {
        this.iv = new IvParameterSpec(iv, 0, 16);
        this.key = new SecretKeySpec(key, 0, keyBits / 8, "AES");
    }

    public byte[] encrypt(byte[] data) {
        return encrypt(data, data.length);
    }

    /**
     * Encrypts the first length bytes.
     */
    public byte[] encrypt(byte[] data, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            AppLogger.writeLog("[EncryptingCipher] - encrypt - Exception: " + e.getLocalizedMessage());
            return null;
        }
    }
}
