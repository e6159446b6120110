package sw.viewer.connection.threads;

import app.voip.TcpWriter;

import com.britedor.utils.opus.OpusEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import logging.AppLogger;

/**
 * Opus-encodes the microphone's 24 kHz mono PCM, 960 samples (40 ms) a frame, and sends each frame
 * as one type 289 message whose payload is the Opus packet alone.
 */
public class VoipEncoder implements Runnable {

    private final TcpWriter tcpWriter;
    private final LinkedBlockingQueue<short[]> pendingSamples;
    public volatile boolean stopped;

    public VoipEncoder(TcpWriter tcpWriter) {
        this.tcpWriter = tcpWriter;
        this.pendingSamples = new LinkedBlockingQueue<>();
    }

    public void enqueueSamples(short[] samples) {
        pendingSamples.add(samples);
    }

    public void stop() {
        AppLogger.writeLog("[VoipEncoder] - stop");
        stopped = true;
    }

    @Override
    public void run() {
        AppLogger.writeLog("[VoipEncoder] - run");
        OpusEncoder encoder = null;
        try {
            encoder = new OpusEncoder();
            encoder.init(24000, 1, 2048);
            byte[] pcm = new byte[1920];
            byte[] buffer = new byte[1920];
            while (!stopped) {
                short[] samples = pendingSamples.poll(10, TimeUnit.MILLISECONDS);
                if (samples != null) {
                    ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
                    int size = encoder.encode(pcm, samples.length, buffer);
                    tcpWriter.sendMessage(289, Arrays.copyOf(buffer, size), true);
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[VoipEncoder] - run - Exception: " + e.getLocalizedMessage());
        } finally {
            if (encoder != null) {
                encoder.release();
            }
        }
    }
}
