package app.remote;

import java.io.ByteArrayOutputStream;

import app.crypto.Hmac;
import app.io.BufferTools;
import logging.AppLogger;
import sw.viewer.encription.PBKDF2HMACSHA256;
import utils.MessageParser;

/**
 * The handshake with the agent after HELLO. k is the server password, or PBKDF2-HMAC-SHA256(password,
 * salt, 1000, 32) when HELLO names a salt (derivedKey); hex is lower case; HMAC is HMAC-SHA256.
 * Stage 1 request: <STAGE1><USER>u</USER><RESP>hex(HMAC(k, challenge))</RESP><AES>1|0</AES>
 * <FLAGS>login,drv,report</FLAGS></STAGE1>.
 * Stage 1 reply: <validated/><version>n</version><serverid>id</serverid><nonce>sn</nonce>
 * <proof>hex(HMAC(k, challenge + sn))</proof><aes>256|192|128|0</aes><hmac>0|1</hmac><service>0|1</service>
 * <mac>0|1</mac> and the capability flags <voip> <novoip> <truecolor> <preview> <camera> <elevated> <autologon>
 * <edit> <extmodes> <audio> (1 = on; an absent flag is off).
 * Stage 2 request: <STAGE2><NONCE>cn</NONCE><PROOF>hex(HMAC(k, id + cn))</PROOF></STAGE2>, reply <OK/>.
 * Session keys, 256 bytes each: agent to viewer = expand(k, "S2C" + sn), viewer to agent =
 * expand(k, "C2S" + user + cn), where expand(k, m) = HMAC(k, m + byte 0) + ... + HMAC(k, m + byte 7).
 */
public class ClientConnection {
    public byte[] derivedKey;
    public byte[] sessionKey;
    public String remoteServerId;
    public boolean aesSupported;
    public int aesKeySize;
    public boolean aesHmacSupported;
    public boolean serviceEnabled;
    private final GatewayConnection connection;
    private String challenge;
    private boolean aesRequested;

    public ClientConnection(GatewayConnection connection) {
        this.connection = connection;
    }

    public String genStage1Request(String challenge, String user, byte[] key, String unused, int loginFlags, int drvVerFlags,
                                   int reportVerFlags, boolean supportAES, String salt) {
        this.challenge = challenge;
        this.aesRequested = supportAES;
        if (salt != null && !salt.isEmpty()) {
            derivedKey = PBKDF2HMACSHA256.PBKDF2HMACSHA256(key, salt.getBytes(), 1000, 32);
            key = derivedKey;
        }
        return "<STAGE1><USER>" + user + "</USER><RESP>" + BufferTools.toHex(Hmac.compute(challenge.getBytes(), key))
                + "</RESP><AES>" + (supportAES ? "1" : "0") + "</AES><FLAGS>" + loginFlags + "," + drvVerFlags + ","
                + reportVerFlags + "</FLAGS></STAGE1>";
    }

    public boolean handleStage1Authentication(String reply, String user, byte[] key, String publicKey, PacketEncoder encoder,
                                              PacketDecoder decoder) {
        try {
            String nonce = MessageParser.getTagValue(reply, "nonce");
            String proof = BufferTools.toHex(Hmac.compute((challenge + nonce).getBytes(), key));
            if (!proof.equals(MessageParser.getTagValue(reply, "proof"))) {
                AppLogger.writeLog("[ClientConnection] - handleStage1Authentication - Wrong proof");
                return false;
            }
            remoteServerId = MessageParser.getTagValue(reply, "serverid");
            aesKeySize = Integer.parseInt(MessageParser.getTagValue(reply, "aes"));
            aesSupported = aesRequested && aesKeySize > 0;
            aesHmacSupported = "1".equals(MessageParser.getTagValue(reply, "hmac"));
            serviceEnabled = "1".equals(MessageParser.getTagValue(reply, "service"));
            connection.viewer.isAdminSession = "1".equals(MessageParser.getTagValue(reply, "mac"));
            connection.voipActive = "1".equals(MessageParser.getTagValue(reply, "voip"));
            connection.voipDisabled = "1".equals(MessageParser.getTagValue(reply, "novoip"));
            connection.trueColor = "1".equals(MessageParser.getTagValue(reply, "truecolor"));
            connection.monitorPreview = "1".equals(MessageParser.getTagValue(reply, "preview"));
            connection.cameraEnabled = "1".equals(MessageParser.getTagValue(reply, "camera"));
            connection.isElevated = "1".equals(MessageParser.getTagValue(reply, "elevated"));
            connection.isAutoLogonAvailable = "1".equals(MessageParser.getTagValue(reply, "autologon"));
            connection.canEdit = "1".equals(MessageParser.getTagValue(reply, "edit"));
            connection.extendedModesSupported = "1".equals(MessageParser.getTagValue(reply, "extmodes"));
            connection.audioSupported = "1".equals(MessageParser.getTagValue(reply, "audio"));
            sessionKey = expand(key, "S2C" + nonce);
            return remoteServerId != null && sessionKey != null;
        } catch (Exception e) {
            AppLogger.writeLog("[ClientConnection] - handleStage1Authentication - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    public String genStage2Request(String nonce, String user, byte[] key, String remoteServerId) {
        return "<STAGE2><NONCE>" + nonce + "</NONCE><PROOF>" + BufferTools.toHex(Hmac.compute((remoteServerId + nonce).getBytes(), key))
                + "</PROOF></STAGE2>";
    }

    public boolean genSessionEncryptKey(byte[] user, byte[] key, byte[] nonce, SaltHolder out) {
        out.salt = expand(key, "C2S" + new String(user) + new String(nonce));
        return out.salt != null;
    }

    private static byte[] expand(byte[] key, String message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 8; i++) {
            byte[] block = Hmac.compute((message + (char) i).getBytes(), key);
            if (block == null) {
                return null;
            }
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }
}
