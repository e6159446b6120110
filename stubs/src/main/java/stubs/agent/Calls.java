/*
 * Stand-in answers of the remote agent for the VoIP call and the video chat.
 * VoIP: 288 starts the call; it is answered with 288 and then, every 40 ms until 290 comes or the connection
 * ends, with a 289 holding one Opus packet (24 kHz mono, 960 samples) of a 440 Hz tone. 290 ends a running call and is
 * answered with 290. The app's own 289 frames stay in the agent core's received list.
 * Video chat: a call from the app (390) is accepted with 391; ring() calls the app (387, answered with 388).
 * Once the app takes a call (386 or 388) the agent asks for a 320x240 capture (393, pixels as a little-endian
 * long) and echoes the media: each 385 audio and 384 video packet goes back as it came, and each 384 is acked
 * with 400 (its byte count as a little-endian long). 389 from the app ends the call; hangUp() ends it from here.
 */
package stubs.agent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import com.britedor.utils.opus.OpusEncoder;

import stubs.AgentServer;

public class Calls {

    private volatile boolean voipActive;
    public volatile boolean videoActive;

    public void register(AgentServer agent) {
        for (int type = 288; type <= 291; type++) {
            agent.handlers.put(type, this::voip);
        }
        for (int type : new int[]{384, 385, 386, 388, 389, 390}) {
            agent.handlers.put(type, this::video);
        }
    }

    private void voip(AgentServer.Connection connection, int type, byte[] payload) throws IOException {
        if (type == 288 && !voipActive) {
            voipActive = true;
            connection.send(288, new byte[0]);
            new Thread(() -> tone(connection), "CallsTone").start();
        } else if (type == 290 && voipActive) {
            voipActive = false;
            connection.send(290, new byte[0]);
        }
    }

    private void tone(AgentServer.Connection connection) {
        try {
            OpusEncoder encoder = new OpusEncoder();
            encoder.init(24000, 1, 2048);
            ByteBuffer pcm = ByteBuffer.allocate(1920).order(ByteOrder.LITTLE_ENDIAN);
            byte[] packet = new byte[1920];
            for (long n = 0; voipActive; n += 960) {
                pcm.clear();
                for (int i = 0; i < 960; i++) {
                    pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * (n + i) / 24000.0)));
                }
                int size = encoder.encode(pcm.array(), 960, packet);
                connection.send(289, Arrays.copyOf(packet, size));
                Thread.sleep(40);
            }
            encoder.release();
        } catch (Exception e) {
            voipActive = false;
        }
    }

    private void video(AgentServer.Connection connection, int type, byte[] payload) throws IOException {
        switch (type) {
            case 390:
                connection.send(391, new byte[0]);
                break;
            case 386:
            case 388:
                videoActive = true;
                connection.send(393, longBytes(320 * 240));
                break;
            case 384:
                connection.send(400, longBytes(payload.length));
                // fall through: the media goes back as it came
            case 385:
                if (videoActive) {
                    connection.send(type, payload);
                }
                break;
            case 389:
                videoActive = false;
                break;
            default:
                break;
        }
    }

    public void ring(AgentServer.Connection connection) throws IOException {
        connection.send(387, "<tech_name>Remote user</tech_name>");
    }

    public void hangUp(AgentServer.Connection connection) throws IOException {
        videoActive = false;
        connection.send(389, new byte[0]);
    }

    private static byte[] longBytes(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }
}
