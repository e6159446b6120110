/*
 * Stand-in answers of the remote agent for the remote desktop's panels. On resume (85) it sends the
 * monitors XML (83, two monitors), the terminal-services sessions (89) and the file list of its
 * clipboard (9, command 7, the files of stubs/data/clipboard/). Monitor previews: each 305 request
 * is answered with a 306 holding a JPEG of the requested size. Sessions: 88 switches (88 then 91
 * with the id), 90 logs a session off (the list is sent again without it). System commands (8) are
 * kept in commands; check credentials (8) and start as service (7) get the 4-byte result 0 the app
 * waits for; the others need no answer. Remote audio: 513 from the viewer is answered with 513,
 * the start request (512 sub 3) with the endpoint list (18) and the format (2, 48 kHz stereo), and
 * the send request (sub 6) starts 20 ms Opus frames (sub 5) of a 440 Hz tone until 514. File
 * clipboard (336): an open (6) of a listed file gets its path as transfer id, a chunk request (7)
 * gets the bytes (8). Upload side: upload opens a file of the device (6, isDownload false), an id
 * in the answer gets one chunk request (7, up to 65536 bytes), the bytes (8) go to uploaded.
 * The remote desktop's handler of 85 runs first. Its clipboard is a copy of stubs/data/clipboard.
 */
package stubs.agent;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import com.britedor.utils.opus.OpusEncoder;

import protocol.PacketHeader;
import protocol.PacketPayload;
import protocol.TransferHeader;
import stubs.AgentServer;
import sw.viewer.connection.structs.TransferMessages;
import utils.MessageParser;

public class RemotePanels {

    public static final String CLIPBOARD = "stubs/data/clipboard";
    private static final Charset CP1252 = Charset.forName("windows-1252");

    /** The system commands received, as "command text". */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public final List<String[]> sessions = Collections.synchronizedList(new ArrayList<>(Arrays.asList(
            new String[]{"1", "Console", "user", "0"}, new String[]{"2", "RDP-Tcp#1", "admin", "4"})));
    public String selectedEndpoint = "2";
    private volatile boolean audioOn;
    public final ByteArrayOutputStream uploaded = new ByteArrayOutputStream();
    /** The copy of stubs/data/clipboard the agent offers. */
    public final File clipboard;

    public RemotePanels(AgentServer server) throws IOException {
        chain(server, 8, (c, t, p) -> systemCommand(c, p));
        clipboard = Files.createTempDirectory("clipboard-agent").toFile();
        for (File f : new File(CLIPBOARD).listFiles()) {
            Files.copy(f.toPath(), new File(clipboard, f.getName()).toPath());
        }
        chain(server, 85, (c, t, p) -> {
            c.send(83, "<monitors>" + monitor("\\\\.\\DISPLAY1", "true", 0) + monitor("\\\\.\\DISPLAY2", "false", 1920) + "</monitors>");
            c.send(89, sessionsXml());
            offerFiles(c);
        });
        server.handlers.put(305, (c, t, p) -> preview(c, new String(p, CP1252)));
        server.handlers.put(88, (c, t, p) -> {
            c.send(88, p);
            c.send(91, p);
        });
        server.handlers.put(90, (c, t, p) -> {
            String id = MessageParser.getTagValue(new String(p, CP1252), "SESSIONID");
            sessions.removeIf(s -> s[0].equals(id));
            c.send(89, sessionsXml());
        });
        server.handlers.put(336, (c, t, p) -> fileClipboard(c, p));
        server.handlers.put(513, (c, t, p) -> c.send(513, "<MODULE_STARTED/>"));
        server.handlers.put(514, (c, t, p) -> audioOn = false);
        server.handlers.put(512, (c, t, p) -> audio(c, p));
    }

    /** Sends the files of its clipboard copy (9, command 7), as when the remote clipboard changes. */
    public void offerFiles(AgentServer.Connection c) throws IOException {
        StringBuilder files = new StringBuilder("<files>");
        File[] listed = clipboard.listFiles();
        Arrays.sort(listed);
        for (File f : listed) {
            files.append("<file><name>").append(f.getName()).append("</name><fullpath>").append(f.getAbsolutePath())
                    .append("</fullpath><relpath></relpath><dir>0</dir><sizeh>0</sizeh><sizel>").append(f.length())
                    .append("</sizel><fileattr>32</fileattr><mdfdateh>0</mdfdateh><mdfdatel>0</mdfdatel></file>");
        }
        byte[] data = files.append("</files>").toString().getBytes(CP1252);
        TransferMessages.Header2 header = new TransferMessages.Header2();
        header.command = 7;
        header.chunkSize = data.length;
        header.checksum = TransferMessages.checksum(data);
        c.send(9, concat(header.toBytes(), data));
    }

    public static void chain(AgentServer server, int type, AgentServer.Handler handler) {
        AgentServer.Handler previous = server.handlers.get(type);
        server.handlers.put(type, (c, t, p) -> {
            if (previous != null) {
                previous.answer(c, t, p);
            }
            handler.answer(c, t, p);
        });
    }

    private static String monitor(String device, String primary, int offsetX) {
        return "<monitor><device>" + device + "</device><primary>" + primary + "</primary><offsetx>" + offsetX
                + "</offsetx><offsety>0</offsety><width>1920</width><height>1080</height><resolutions>"
                + "<resolution><width>1920</width><height>1080</height></resolution>"
                + "<resolution><width>1280</width><height>720</height></resolution></resolutions></monitor>";
    }

    private String sessionsXml() {
        StringBuilder xml = new StringBuilder("<WTSSessions>");
        synchronized (sessions) {
            for (String[] s : sessions) {
                xml.append("<WTSSession><id>").append(s[0]).append("</id><name>").append(s[1]).append("</name><username>")
                        .append(s[2]).append("</username><state>").append(s[3]).append("</state></WTSSession>");
            }
        }
        return xml.append("</WTSSessions>").toString();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * RemoteCommands' int form [command][flag][crc] or string form [command][flag][crc][length][text].
     */
    private void systemCommand(AgentServer.Connection c, byte[] p) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
        int command = buffer.getInt(0);
        commands.add(command + " " + (p.length > 16 ? new String(p, 16, buffer.getInt(12), CP1252) : ""));
        if (command == 7 || command == 8) {
            c.send(8, le(4).putInt(0).array());
        }
    }

    /**
     * 306: [short 1][short 1][int width][int height][int name offset][int name length][int JPEG
     * offset][int JPEG length], then the name and the JPEG.
     */
    private void preview(AgentServer.Connection c, String request) throws IOException {
        String device = MessageParser.getTagValue(request, "MONITOR");
        int width = Integer.parseInt(MessageParser.getTagValue(request, "WIDTH"));
        int height = Integer.parseInt(MessageParser.getTagValue(request, "HEIGHT"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(device.endsWith("1") ? Color.BLUE : Color.GREEN);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        byte[] name = device.getBytes(CP1252);
        ByteBuffer header = le(28).putShort((short) 1).putShort((short) 1).putInt(width).putInt(height)
                .putInt(28).putInt(name.length).putInt(28 + name.length).putInt(jpeg.size());
        c.send(306, concat(concat(header.array(), name), jpeg.toByteArray()));
    }

    private void fileClipboard(AgentServer.Connection c, byte[] p) throws IOException {
        PacketHeader header = new PacketHeader();
        header.parse(p);
        if (header.type == 6) {
            PacketPayload open = new PacketPayload();
            open.parse(Arrays.copyOfRange(p, 12, 20));
            String path = new String(p, 20, open.length, CP1252);
            if (!open.isDownload) {
                if (open.length > 0) {
                    byte[] request = concat(new TransferHeader(0, 65536, 0, open.length).toBytes(), path.getBytes(CP1252));
                    c.send(336, concat(new PacketHeader(7, request.length, 0).toBytes(), request));
                }
                return;
            }
            byte[] id = new File(path).getParentFile().equals(clipboard) ? path.getBytes(CP1252) : new byte[0];
            byte[] body = concat(new PacketPayload(false, true, id.length).toBytes(), id);
            c.send(336, concat(new PacketHeader(6, body.length, 0).toBytes(), body));
        } else if (header.type == 7) {
            TransferHeader request = new TransferHeader();
            request.fromBytes(Arrays.copyOfRange(p, 12, 36));
            try (RandomAccessFile file = new RandomAccessFile(new String(p, 36, request.transferIdLength, CP1252), "r")) {
                byte[] data = new byte[(int) Math.min(request.chunkSize, file.length() - request.offset)];
                file.seek(request.offset);
                file.readFully(data);
                byte[] body = concat(request.toBytes(), data);
                c.send(336, concat(new PacketHeader(8, body.length, 0).toBytes(), body));
            }
        } else if (header.type == 8) {
            uploaded.write(p, 36, p.length - 36);
        }
    }

    /** Opens a file of the device, as the agent does when its clipboard holds one. */
    public void upload(AgentServer.Connection c, String path) throws IOException {
        byte[] name = path.getBytes(CP1252);
        byte[] body = concat(new PacketPayload(true, false, name.length).toBytes(), name);
        c.send(336, concat(new PacketHeader(6, body.length, 0).toBytes(), body));
    }

    /**
     * 512: [sub type][2][payload length] + payload, ints little-endian.
     */
    private void sendAudio(AgentServer.Connection c, int sub, byte[] payload) throws IOException {
        c.send(512, concat(le(12).putInt(sub).putInt(2).putInt(payload.length).array(), payload));
    }

    private void audio(AgentServer.Connection c, byte[] p) throws IOException {
        int sub = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
        String text = new String(p, 12, p.length - 12, CP1252);
        if (sub == 3) {
            String id = MessageParser.extractValue(text, "id");
            if (!id.isEmpty()) {
                selectedEndpoint = id;
            }
            StringBuilder list = new StringBuilder("<endpoints>");
            for (String[] e : new String[][]{{"1", "Speakers"}, {"2", "Headphones"}}) {
                list.append("<endpoint><id>").append(e[0]).append("</id><name>")
                        .append(Base64.getEncoder().encodeToString(e[1].getBytes(CP1252)).replace('=', '-'))
                        .append("</name><default>").append(e[0].equals("1") ? 1 : 0).append("</default><mode>0</mode><selected>")
                        .append(e[0].equals(selectedEndpoint)).append("</selected></endpoint>");
            }
            sendAudio(c, 18, list.append("</endpoints>").toString().getBytes(CP1252));
            sendAudio(c, 2, le(8).putInt(48000).putInt(2).array());
        } else if (sub == 6 && !audioOn) {
            audioOn = true;
            new Thread(() -> tone(c), "RemoteAudioTone").start();
        }
    }

    /**
     * Each frame: the 16-byte header [command][length][samples per channel][has data] and the Opus
     * packet of 20 ms of a 440 Hz stereo tone.
     */
    private void tone(AgentServer.Connection c) {
        OpusEncoder encoder = new OpusEncoder();
        try {
            encoder.init(48000, 2, 2049);
            ByteBuffer pcm = le(960 * 4);
            for (long sample = 0; audioOn; sample += 960) {
                pcm.clear();
                for (int i = 0; i < 960; i++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (sample + i) / 48000));
                    pcm.putShort(v).putShort(v);
                }
                byte[] packet = new byte[1500];
                int length = encoder.encode(pcm.array(), 960, packet);
                sendAudio(c, 5, concat(le(16).putInt(5).putInt(length).putInt(960).putInt(1).array(), Arrays.copyOf(packet, length)));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            audioOn = false;
        } finally {
            encoder.release();
        }
    }
}
