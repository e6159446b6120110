/*
 * Signs text with an elliptic-curve private key held by a native library. The Base64 PEM text is
 * decoded and passed to the native loader. Only if that returns true are the bytes of data, in the
 * platform default charset, signed and turned into a hex string. Any failed step or exception
 * gives null.
 */
package sw.viewer.connection.structs;

import app.codec.Base64Codec;
import app.io.BufferTools;
import logging.AppLogger;

public class EccSignature {
    private static native boolean LoadPrivKeyFromPEMBase64(byte[] pem);
    private static native byte[] Sign(byte[] message);

    static {
        // Runs once when the class initializes, before either native method can be called.
        System.loadLibrary("ecc_signature");
    }

    public static String signWithPrivateKey(String pemBase64, String data) {
        String res = null;
        AppLogger.writeLog("[EccSignature] - loadPrivKeyFromPEMBase64");
        try {
            byte[] pemBytes = Base64Codec.unbase64(pemBase64.replace("=", "-"));
            boolean r = LoadPrivKeyFromPEMBase64(pemBytes);
            if (r) {
                byte[] bSign = Sign(data.getBytes());
                if (bSign != null) {
                    res = BufferTools.toHex(bSign);
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[EccSignature] - loadPrivKeyFromPEMBase64 - Exception: " + e.getLocalizedMessage());
        }
        return res;
    }
}
