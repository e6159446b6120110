/*
 * Routes incoming video chat packets by message type and sends the outgoing call, media and ack
 * messages over a TcpWriter. While host.viewer.pendingVideoChat is non-null, media and resize
 * packets go to its session; otherwise they go to the fragment's session unless that session is
 * stopped. Call setup runs as follows: startCall sends 390 with the tech name, a 391 reply accepts
 * the call with 386, and a 387 starts the call and is answered with 388. pendingAcks counts video
 * messages sent by sendVideo minus the 400 acks received.
 */
package app.processor;

import com.google.android.material.snackbar.Snackbar;

import utils.AppUtils;
import utils.MessageParser;
import app.remote.GatewayConnection;
import app.remote.SizedBytes;
import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import app.voip.TcpWriter;
import logging.AppLogger;
import videochat2.VideoChatFragment;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class VideoChatProcessor {

    public final TcpWriter connection;
    /**
     * Taken from the viewer once at construction; later changes to host.viewer.videoChatFragment
     * are not seen here.
     */
    private final VideoChatFragment videoSession;
    private final GatewayConnection host;
    public int pendingAcks;
    public boolean muted;
    public boolean active;
    public boolean ready;

    public VideoChatProcessor(GatewayConnection parent, TcpWriter tcpWriter) {
        this.videoSession = parent.viewer.videoChatFragment;
        this.host = parent;
        this.connection = tcpWriter;
        this.muted = false;
        this.active = false;
        this.ready = true;
    }

    /**
     * If Windows-1252 encoding is unavailable, the exception is logged and no accept message is
     * sent.
     */
    private void acceptCall() {
        AppLogger.writeLog("[VideoChatProcessor] acceptCall");
        try {
            MessageParser responseParser = new MessageParser("LOAD");
            byte[] payload = responseParser.message.getBytes(("Windows-1252"));
            connection.sendMessage(386, payload, true);
        } catch (UnsupportedEncodingException e) {
            AppLogger.writeLog("[VideoChatProcessor] acceptCall - Exception: " +  e.getLocalizedMessage());
        }
    }

    /**
     * Writes the value least significant byte first, advancing the buffer by eight; for example
     * 4096 becomes 00 10 00 00 00 00 00 00, the layout readLong expects.
     */
    private static void writeLong(ByteBuffer bb, long value)
    {
        bb.put((byte)(value));
        bb.put((byte)(value >>> 8));
        bb.put((byte)(value >>> 16));
        bb.put((byte)(value >>> 24));
        bb.put((byte)(value >>> 32));
        bb.put((byte)(value >>> 40));
        bb.put((byte)(value >>> 48));
        bb.put((byte)(value >>> 56));
    }

    /**
     * A pending chat takes precedence: it is cancelled and cleared, and the fragment's call is
     * ended only when no pending chat exists. active is cleared in both cases.
     */
    public void cleanUp() {
        AppLogger.writeLog("[VideoChatProcessor] CleanUpAndDie");
        if (host.viewer.pendingVideoChat != null) {
            host.viewer.pendingVideoChat.cancelVideoChat();
            host.viewer.pendingVideoChat = null;
        }
        else if (this.videoSession.isCallActive()) {
            this.videoSession.endVideoChat();
        }
        this.active = false;
    }

    /**
     * Any exception, such as a resize payload shorter than eight bytes, is caught and logged so
     * one bad packet does not reach the caller; unknown types are ignored.
     */
    public void routePacket(SizedBytes data) {
        try {
            switch (data.type) {
                case 384: { // video
                    if (host.viewer.pendingVideoChat != null) {
                        host.viewer.pendingVideoChat.session.feedVideoDecoder(data.data);
                    }
                    else if(!this.videoSession.session.stopped) {
                        this.videoSession.session.feedVideoDecoder(data.data);
                    }
                    // Every video packet is acknowledged with its byte length even when neither
                    // session consumed it; audio packets get no ack.
                    this.sendAck(data.data.length);
                    break;
                }
                case 385: { // audio
                    if (host.viewer.pendingVideoChat != null) {
                        host.viewer.pendingVideoChat.session.feedAudioDecoder(data.data);
                    }
                    else if(!this.videoSession.session.stopped) {
                        this.videoSession.session.feedAudioDecoder(data.data);
                    }
                    break;
                }
                case 387: {
                    this.videoSession.startVideoCall();

                    MessageParser responseParser = new MessageParser("START");
                    byte[] payload = responseParser.message.getBytes(("Windows-1252"));
                    connection.sendMessage(388, payload, true);

                    break;
                }
                case 400: { // ack
                    this.pendingAcks--;
                    break;
                }
                case 393: {
                    if (host.viewer.pendingVideoChat != null) {
                        // The first eight payload bytes are read as a little-endian long.
                        host.viewer.pendingVideoChat.session.resizeCaptureToPixels(this.readLong(ByteBuffer.wrap(data.data)));
                    }
                    else if(!this.videoSession.session.stopped) {
                        this.videoSession.session.resizeCaptureToPixels(readLong(ByteBuffer.wrap(data.data)));
                    }
                    break;
                }
                case 389: {
                    this.videoSession.endVideoChat();
                    break;
                }
                case 391:
                    // The call is accepted only if the fragment reports an active call; otherwise
                    // the 391 message has no effect.
                    if (videoSession.isCallActive()) {
                        acceptCall();
                        videoSession.callAccepted();
                    }
                    break;
                case 392:
                    AppUtils.showSnackbar(host.viewer, host.viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                            host.viewer.getString(ResourceIds2.videoChatBusy), Snackbar.LENGTH_LONG,
                            ColorRes.snackbarBackground);
                    this.videoSession.endVideoChat();
                    break;
            }
        } catch (Exception e) {
            AppLogger.writeLog("[VideoChatProcessor] RoutePacket - Exception: " +  e.getLocalizedMessage());
        }
    }

    public void sendFrame(byte[] frameData) {
        // Frames go out as type 385 only while the writer's encodedObjects holds fewer than 15
        // entries; beyond that they are dropped rather than queued.
        if (connection.encodedObjects.size() < 15) {
            connection.sendMessage(385, frameData, true);
        }
    }

    public void sendVideo(byte[] frameData, boolean important) {
        pendingAcks++;
        connection.sendMessage(384, frameData, true);
    }

    /**
     * Reads eight bytes, reverses them and decodes big-endian, which yields the little-endian
     * value writeLong produces; for example 00 10 00 00 00 00 00 00 gives 4096. Fewer than eight
     * remaining bytes raise BufferUnderflowException.
     */
    public long readLong(ByteBuffer buffer) {
        byte[] dst = new byte[8];
        dst[0] = buffer.get();
        dst[1] = buffer.get();
        dst[2] = buffer.get();
        dst[3] = buffer.get();
        dst[4] = buffer.get();
        dst[5] = buffer.get();
        dst[6] = buffer.get();
        dst[7] = buffer.get();
        dst = new byte[]{dst[7], dst[6], dst[5], dst[4], dst[3], dst[2], dst[1], dst[0]};
        ByteBuffer bf = ByteBuffer.wrap(dst);
        return bf.getLong();
    }

    /**
     * The int byte count is widened to a long and sent as eight little-endian bytes under type
     * 400.
     */
    public void sendAck(int bytes) {
        ByteBuffer buf = ByteBuffer.allocate(8);
        writeLong(buf, bytes);
        connection.sendMessage(400, buf.array(), true);
    }

    /**
     * Uses the same type 389 that routePacket treats as an incoming end of call.
     */
    public void sendEndCall() {
        connection.sendMessage(389,"".getBytes(), true);
    }

    public void startCall() {
        AppLogger.writeLog("[VideoChatProcessor] start");
        try {
            // Sends host.viewer.techName in a tech_name field as type 390; an encoding failure is
            // logged and nothing is sent.
            MessageParser responseParser = new MessageParser("tech_name", host.viewer.techName);
            byte[] payload = responseParser.message.getBytes(("Windows-1252"));
            connection.sendMessage(390, payload, true);
        } catch (UnsupportedEncodingException e) {
            AppLogger.writeLog("[VideoChatProcessor] start - Exception: " +  e.getLocalizedMessage());
        }
    }
}
