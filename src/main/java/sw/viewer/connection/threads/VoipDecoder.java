package sw.viewer.connection.threads;

import app.remote.SizedBytes;
import app.voip.VoipPlayer;

import com.britedor.utils.opus.OpusDecoder;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import logging.AppLogger;

/**
 * Decodes the Opus packets of type 289 messages (the payload is the packet alone) to 24 kHz mono
 * PCM and queues it on the player.
 */
public class VoipDecoder implements Runnable {

    private final VoipPlayer player;
    private final LinkedBlockingQueue<byte[]> pendingPackets;
    public volatile boolean stopped;

    public VoipDecoder(VoipPlayer player) {
        this.player = player;
        this.pendingPackets = new LinkedBlockingQueue<>();
    }

    public void enqueuePacket(SizedBytes packet) {
        pendingPackets.add(packet.data);
    }

    public void stop() {
        AppLogger.writeLog("[VoipDecoder] - stop");
        stopped = true;
    }

    @Override
    public void run() {
        AppLogger.writeLog("[VoipDecoder] - run");
        OpusDecoder decoder = null;
        try {
            decoder = new OpusDecoder();
            decoder.init(24000, 1, 2048);
            short[] pcm = new short[960];
            while (!stopped) {
                byte[] packet = pendingPackets.poll(10, TimeUnit.MILLISECONDS);
                if (packet != null) {
                    int decoded = decoder.decodeToShorts(packet, pcm);
                    player.queueSamples(Arrays.copyOf(pcm, decoded));
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[VoipDecoder] - run - Exception: " + e.getLocalizedMessage());
        } finally {
            if (decoder != null) {
                decoder.release();
            }
        }
    }
}
