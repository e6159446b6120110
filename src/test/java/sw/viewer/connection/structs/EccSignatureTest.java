package sw.viewer.connection.structs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.remote.EccSignatureGenerator;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EccSignatureTest {

    @Test
    public void signatureVerifiesWithPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
        String pemBase64 = Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.US_ASCII));

        String hex = EccSignatureGenerator.sign(pemBase64, "gateway-challenge");

        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("gateway-challenge".getBytes());
        // A DER signature starts with 0x30, so the hex converts without sign or padding bytes.
        assertTrue(verifier.verify(new BigInteger(hex, 16).toByteArray()));
        assertNull(EccSignatureGenerator.sign(Base64.getEncoder().encodeToString("no key".getBytes()), "gateway-challenge"));
    }
}
