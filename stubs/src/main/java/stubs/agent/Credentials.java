/*
 * Stand-in agent answer to system command 20 (packet type 8 in RemoteCommands' string form
 * [command][flag][crc][length][text], ints little-endian), the credentials injected from a vault:
 * the text is the Base64 ('=' sent as '-') of a SecureString in SHA-256 mode keyed with the
 * session key (RdProcessor.imageBuffer, which GatewayConnection sets to ClientConnection.sessionKey,
 * the key the agent encrypts its frames with). It keeps each user name and password it decrypts.
 */
package stubs.agent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.remote.SecureString;
import utils.MessageParser;

public class Credentials {

    public final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * True when the packet is command 20 and its credentials could be read.
     */
    public boolean handle(byte[] sessionKey, byte[] packet) {
        ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        if (packet.length < 16 || buffer.getInt(0) != 20) {
            return false;
        }
        SecureString login = new SecureString(sessionKey, SecureString.MODE_SHA256);
        if (!login.loadFromBase64(new String(packet, 16, buffer.getInt(12)))) {
            return false;
        }
        received.add(new String[]{MessageParser.getTagValue(login.value, "username"), MessageParser.getTagValue(login.value, "passwd")});
        return true;
    }
}
