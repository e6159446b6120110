/*
 * Wraps the ECC signing call so callers get a signature string, or null when signing throws. The
 * exception message is logged rather than propagated.
 */
package app.remote;

import sw.viewer.connection.structs.EccSignature;

import logging.AppLogger;

public class EccSignatureGenerator {

    public static String sign(String privateKeyBase64, String hashToSign) {
        AppLogger.writeLog("[EccSignatureGenerator] - EccSignatureGenerator");
        String signature = "";
        try {
            signature = EccSignature.signWithPrivateKey(privateKeyBase64, hashToSign);
        } catch (Exception e) {
            AppLogger.writeLog("[EccSignatureGenerator] - EccSignatureGenerator - Exception: " + e.getLocalizedMessage());
            // Null, not the initial empty string, is what signals failure.
            signature = null;
        }
        return signature;
    }

}
