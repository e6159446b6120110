/*
 * Stand-in agent answers for the remote desktop tab. register() puts them on AgentServer.handlers.
 * - 85 (resume): cursor feedback on (112) with the cursor shape and position (113); RemotePanels
 *   adds the monitors and WTS sessions. A refresh token gets a screen frame (1).
 * - 1 (image request, protocol.Header2: width, height, colour space): a frame of that size in
 *   ImageDecoder's format, [int width][int height][int format] (little-endian) + JPEG, made from
 *   stubs/data/rd/screen.png; a size of 0 gives the image's own size.
 * - 2 input tokens (app.remote.TokenBlock) are kept in tokens as {kind, a, b, c}; 81 keeps the
 *   chosen monitor; 84 pauses.
 * - 3 clipboard text from the viewer is kept in clipboard; 9 (clipboard request) is answered
 *   with remoteClipboard on 9 (TransferMessages.Header2 command 1 + text + NUL).
 */
package stubs.agent;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.AgentServer;
import sw.viewer.connection.structs.TransferMessages;

public class RemoteDesktop {

    public static final String DATA = "stubs/data/rd/";

    public final List<int[]> tokens = Collections.synchronizedList(new ArrayList<int[]>());
    public final List<String> clipboard = Collections.synchronizedList(new ArrayList<String>());
    public String remoteClipboard = "remote text";
    public String monitor = "";
    public boolean paused;
    public int frames;
    private final BufferedImage screen;

    public RemoteDesktop() throws IOException {
        screen = ImageIO.read(new File(DATA + "screen.png"));
    }

    public RemoteDesktop register(AgentServer agent) {
        AgentServer.Handler handler = new AgentServer.Handler() {
            @Override
            public void answer(AgentServer.Connection connection, int type, byte[] payload) throws IOException {
                handle(connection, type, payload);
            }
        };
        for (int type : new int[]{1, 2, 3, 9, 81, 84, 85}) {
            agent.handlers.put(type, handler);
        }
        return this;
    }

    void handle(AgentServer.Connection connection, int type, byte[] payload) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        String text = new String(payload, "windows-1252");
        switch (type) {
            case 1:
                sendFrame(connection, in.getInt(0), in.getInt(4), payload[8]);
                break;
            case 2:
                tokens.add(new int[]{in.getInt(4), in.getInt(8), in.getInt(12), in.getInt(16)});
                if (in.getInt(4) == 4) {
                    sendFrame(connection, 0, 0, 6);
                }
                break;
            case 3:
                clipboard.add(new String(payload, 16, Math.max(0, in.getInt(4) - 1), "UTF-8"));
                break;
            case 9:
                byte[] data = (remoteClipboard + "\0").getBytes("UTF-8");
                TransferMessages.Header2 header = new TransferMessages.Header2();
                header.command = 1;
                header.chunkSize = data.length;
                header.checksum = TransferMessages.checksum(data);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(header.toBytes());
                out.write(data);
                connection.send(9, out.toByteArray());
                break;
            case 81:
                monitor = text;
                break;
            case 84:
                paused = true;
                break;
            case 85:
                paused = false;
                connection.send(112, " ");
                connection.send(113, cursor());
                break;
        }
    }

    private void sendFrame(AgentServer.Connection connection, int width, int height, int format) throws IOException {
        width = width > 0 ? width : screen.getWidth();
        height = height > 0 ? height : screen.getHeight();
        byte[] jpeg = jpeg(width, height);
        ByteBuffer frame = ByteBuffer.allocate(12 + jpeg.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(width).putInt(height).putInt(format).put(jpeg);
        frames++;
        connection.send(1, frame.array());
    }

    private byte[] jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.drawImage(screen, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Settings2 header [x][y][type][length][hot x][hot y][key colour][crc] + the cursor PNG. */
    private static byte[] cursor() throws IOException {
        byte[] png = java.nio.file.Files.readAllBytes(new File(DATA + "cursor.png").toPath());
        ByteBuffer packet = ByteBuffer.allocate(32 + png.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(100).putInt(80).putInt(2).putInt(png.length).putInt(0).putInt(0).putInt(0xFF00FF).putInt(0).put(png);
        return packet.array();
    }
}
