/*
 * Stand-in for the gateway and the remote agent (TCP on 127.0.0.1). Text phase: SINFO, COPEN and,
 * when challenge is set, the 401 challenge and CAUTH (the signature is not checked). Then the app's
 * own framing and ciphers (app.remote.PacketEncoder / PacketDecoder) and the handshake written down
 * in app.remote.ClientConnection: HELLO, stage 1, stage 2, START with the secondary authentication
 * this object is set up for (authType, twoFactorCode), READY answered with WAITING and then OK or a
 * refusal, the keep-alive echo. The keep-alives and every other packet are kept in received; the others go to the Handler
 * registered for its type in handlers: feature stand-ins (stubs.agent.*) plug in there and answer
 * through Connection.send. The session-end messages (type 102) arrive the same way.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.codec.Sha256Hasher;
import app.crypto.Hmac;
import app.io.BufferTools;
import app.remote.Packet;
import app.remote.PacketDecoder;
import app.remote.PacketEncoder;
import sw.viewer.encription.PBKDF2HMACSHA256;
import utils.MessageParser;

public class AgentServer {

    public interface Handler {
        void answer(Connection connection, int type, byte[] payload) throws IOException;
    }

    public static final int HELLO = 0x80000001, STAGE1 = 0x80000002, STAGE2 = 0x80000003, START = 0x80000004,
            READY = 0x80000011, KEEP_ALIVE = 0x81000000;

    public final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public final List<Connection> connections = Collections.synchronizedList(new ArrayList<Connection>());
    public String password = "pw";
    public String salt = "";
    public String challenge;
    public boolean available = true;
    public int aesKeySize = 256;
    public String version = "61000";
    public boolean service;
    public boolean mac;
    public String capabilities = "<voip>1</voip><novoip>0</novoip><truecolor>1</truecolor><preview>1</preview><camera>1</camera>"
            + "<elevated>1</elevated><autologon>1</autologon><edit>1</edit><extmodes>1</extmodes><audio>1</audio>";
    public boolean tooManySessions;
    public int authType;
    public String masterPassword = "master";
    public String osUser = "user";
    public String osPassword = "pass";
    public String twoFactorCode;
    public String startReply;
    public int waiting = 1;
    public boolean consent = true;
    public boolean keepAlive = true;
    private ServerSocket serverSocket;

    public AgentServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Connection connection = new Connection(serverSocket.accept());
                    connections.add(connection);
                    new Thread(connection, "AgentConnection").start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "AgentServer");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        dropConnections();
    }

    /**
     * Closes every open connection, as a lost network would.
     */
    public void dropConnections() {
        synchronized (connections) {
            for (Connection connection : connections) {
                connection.close();
            }
            connections.clear();
        }
    }

    /**
     * The payloads of one type the agent got, as text.
     */
    public List<String> receivedOf(int type) {
        List<String> found = new ArrayList<>();
        synchronized (received) {
            for (String entry : received) {
                if (entry.startsWith(type + " ")) {
                    found.add(entry.substring(entry.indexOf(' ') + 1));
                }
            }
        }
        return found;
    }

    static byte[] expand(byte[] key, String message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 8; i++) {
            out.write(Hmac.compute((message + (char) i).getBytes(), key), 0, 32);
        }
        return out.toByteArray();
    }

    private String startReply(String payload) {
        if (startReply != null) {
            return startReply;
        }
        if (twoFactorCode != null && !twoFactorCode.equals(MessageParser.getTagValue(payload, "TWOFA"))) {
            return "<TWOFA_REQUIRED/>";
        }
        String user = MessageParser.getTagValue(payload, "USER");
        String pass = MessageParser.getTagValue(payload, "PASS");
        if (authType != 0 && pass == null) {
            return "<AUTH_REQUIRED/><AUTH_TYPE>" + authType + "</AUTH_TYPE>";
        }
        if (authType == 1 && !new Sha256Hasher().hash(masterPassword.getBytes()).equals(pass)
                || authType == 2 && !(osUser.equals(user) && osPassword.equals(pass))) {
            return "<FAILED/>";
        }
        return "<OK/>";
    }

    public class Connection implements Runnable {
        private final Socket socket;
        private final Object encoder;
        private final PacketDecoder decoder = new PacketDecoder();
        private final String helloChallenge = "CH" + System.nanoTime();
        private String user = "";
        private String serverNonce = "";
        private byte[] key;
        public byte[] sendKey;
        private byte[] receiveKey;
        private boolean encrypted;

        Connection(Socket socket) throws Exception {
            this.socket = socket;
            Constructor<PacketEncoder> constructor = PacketEncoder.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            encoder = constructor.newInstance();
        }

        public synchronized void send(int type, byte[] payload) throws IOException {
            byte[] body = ((PacketEncoder) encoder).encode(payload, type);
            OutputStream out = socket.getOutputStream();
            out.write(ByteBuffer.allocate(4).putInt(body.length).array());
            out.write(body);
            out.flush();
        }

        public void send(int type, String text) throws IOException {
            send(type, text.getBytes("Windows-1252"));
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                if (!textPhase(in)) {
                    close();
                    return;
                }
                DataInputStream frames = new DataInputStream(in);
                while (true) {
                    int length = frames.readInt();
                    byte[] frame = ByteBuffer.allocate(4 + length).putInt(length).array();
                    frames.readFully(frame, 4, length);
                    Packet packet = decoder.decodeResult(frame);
                    if (packet.data != null) {
                        handle(packet.type, packet.data);
                    }
                }
            } catch (Exception e) {
                close();
            }
        }

        private boolean textPhase(InputStream in) throws IOException {
            String line = readLine(in);
            if (!line.startsWith("SINFO ")) {
                return false;
            }
            write("200 OK <AVAILABLE>" + (available ? 1 : 0) + "</AVAILABLE><P2P>0</P2P><P2PPORT>0</P2PPORT><TCP>1</TCP><HTTP>0</HTTP>\n");
            line = readLine(in);
            if (!line.startsWith("COPEN ")) {
                return false;
            }
            if (challenge != null) {
                write("401 AUTH_REQ_CHLNG " + challenge + "\n");
                if (readLine(in).split(" ").length < 4) {
                    write("403 DENIED\n");
                    return false;
                }
            }
            write("200 CONNECTED\n");
            return true;
        }

        private void handle(int type, byte[] payload) throws Exception {
            String text = new String(payload, "Windows-1252");
            if (type == HELLO) {
                send(HELLO, "<hello/><challenge>" + helloChallenge + "</challenge><sid>1</sid><rfv>" + (aesKeySize > 0 ? 1 : 0)
                        + "</rfv><salt>" + salt + "</salt>");
            } else if (type == STAGE1) {
                key = salt.isEmpty() ? password.getBytes() : PBKDF2HMACSHA256.PBKDF2HMACSHA256(password.getBytes(), salt.getBytes(), 1000, 32);
                user = MessageParser.getTagValue(text, "USER");
                serverNonce = "SN" + System.nanoTime();
                if (tooManySessions) {
                    send(STAGE1, "<TOO_MANY_SESSIONS/>");
                } else if (!BufferTools.toHex(Hmac.compute(helloChallenge.getBytes(), key)).equals(MessageParser.getTagValue(text, "RESP"))) {
                    send(STAGE1, "<FAILED/>");
                } else {
                    send(STAGE1, "<validated/><version>" + version + "</version><serverid>AGENT-1</serverid><nonce>" + serverNonce
                            + "</nonce><proof>" + BufferTools.toHex(Hmac.compute((helloChallenge + serverNonce).getBytes(), key))
                            + "</proof><aes>" + aesKeySize + "</aes><hmac>0</hmac><service>" + (service ? 1 : 0) + "</service><mac>"
                            + (mac ? 1 : 0) + "</mac>" + capabilities);
                }
            } else if (type == STAGE2) {
                String nonce = MessageParser.getTagValue(text, "NONCE");
                boolean valid = BufferTools.toHex(Hmac.compute(("AGENT-1" + nonce).getBytes(), key)).equals(MessageParser.getTagValue(text, "PROOF"));
                send(STAGE2, valid ? "<OK/>" : "<FAILED/>");
                sendKey = expand(key, "S2C" + serverNonce);
                receiveKey = expand(key, "C2S" + user + nonce);
            } else if (type == START) {
                String reply = startReply(text);
                send(START, reply);
                if (!encrypted && (reply.contains("<OK/>") || reply.contains("<AUTH_REQUIRED/>"))) {
                    encrypted = true;
                    int mode = aesKeySize == 256 ? 3 : aesKeySize == 192 ? 2 : aesKeySize > 0 ? 1 : 4;
                    Method method = PacketEncoder.class.getDeclaredMethod("setEncryptionKey", byte[].class, int.class, int.class, boolean.class);
                    method.setAccessible(true);
                    method.invoke(encoder, sendKey, mode, aesKeySize, false);
                    decoder.setEncryptionKey(receiveKey, mode, aesKeySize, false);
                }
            } else if (type == READY) {
                for (int i = 0; i < waiting; i++) {
                    send(READY, "<WAITING/>");
                    Thread.sleep(300);
                }
                send(READY, consent ? "<OK/>" : "<REFUSED/>");
            } else if (type == KEEP_ALIVE) {
                received.add(type + " " + text);
                if (keepAlive) {
                    send(KEEP_ALIVE, "<ALIVE/>");
                }
            } else {
                received.add(type + " " + text);
                Handler handler = handlers.get(type);
                if (handler != null) {
                    handler.answer(this, type, payload);
                }
            }
        }

        private void write(String text) throws IOException {
            socket.getOutputStream().write(text.getBytes());
            socket.getOutputStream().flush();
        }

        private String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
                line.append((char) c);
            }
            return line.toString();
        }
    }
}
