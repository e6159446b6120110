/*
 * Plays back Opus-encoded audio frames through a streaming AudioTrack. Callers hand frames to
 * queueFrame, which puts them on an unbounded queue. run, on its own thread, takes the frames one
 * at a time, decodes each to 16-bit PCM and writes it to the track. The constructor sets up the
 * decoder and track at 48 kHz stereo. A failure during setup or decoding sets stopped, which ends
 * the loop, and run's finally block then releases whatever was created.
 */
package app.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.britedor.utils.opus.OpusDecoder;

import java.util.concurrent.LinkedBlockingQueue;

import logging.AppLogger;

public class AudioFrameDecoder implements Runnable {

    private final LinkedBlockingQueue<byte[]> pendingFrames;
    private AudioTrack audioTrack;
    private OpusDecoder opusDecoder;

    /**
     * Read by the run thread and written by stop, by decodeFrame or by initDecoder on failure, so
     * it is volatile. Once set, it is never cleared.
     */
    public volatile boolean stopped;

    public AudioFrameDecoder() {
        pendingFrames = new LinkedBlockingQueue<>();
        initDecoder();
    }

    private void decodeFrame(byte[] data) {
        // 1920 shorts on a stereo track is 960 samples per channel, which is 20 ms at 48 kHz.
        short[] outData = new short[1920];

        try {
            opusDecoder.decodeToShorts(data, outData);
            // In stream mode this write blocks until the track takes the data, which paces the run
            // loop to playback speed.
            audioTrack.write(outData, 0, 1920);
        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameDecoder] decode - Exception: " + e.getLocalizedMessage());
            // A single bad frame ends playback rather than being skipped.
            stopped = true;
        }
    }

    private void initDecoder() {
        AppLogger.writeLog("[AudioFrameDecoder] initDecoder");

        try {
            opusDecoder = new OpusDecoder();
            // Rate and channel count match the AudioTrack built below, so the decoded PCM can be
            // written to it unchanged.
            opusDecoder.init(48000, 2, 2049);

            if (audioTrack == null) {
                int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

                int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                int sampleRate = 48000;
                int audioMode = AudioTrack.MODE_STREAM;

                int minAudioBufSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);// return bytes
                // The track is given twice the reported minimum buffer size.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, minAudioBufSizeInBytes * 2, audioMode);

                // Playback starts only when the track reached STATE_INITIALIZED.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameDecoder] initDecoder - Exception: " + e.getLocalizedMessage());
            stopped = true;
        }
    }

    /**
     * The queue has no capacity bound, so put does not wait for space. Frames queued after the
     * loop has ended are never decoded.
     */
    public void queueFrame(byte[] data) {
        try {
            pendingFrames.put(data);
        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameDecoder] process - Exception: " + e.getLocalizedMessage());
        }
    }

    public void stop() {
        AppLogger.writeLog("[AudioFrameDecoder] stop");
        stopped = true;
    }

    @Override
    public void run() {
        AppLogger.writeLog("[AudioFrameDecoder] run");

        try {
            // The loop polls with a 1 ms sleep instead of a blocking take, so stopped is rechecked
            // at least every millisecond while idle. An interrupt during the sleep leaves through
            // the catch.
            while (!stopped) {
                if (!pendingFrames.isEmpty()) {
                    decodeFrame(pendingFrames.take());
                } else {
                    Thread.sleep(1);
                }
            }

        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameDecoder] run - Exception: " + e.getLocalizedMessage());
        } finally {
            // Runs after a normal stop and after an exception in the loop.
            if (audioTrack != null) {
                // stop is called only on a track that initialized, while release is called in
                // every case.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.stop();
                }
                audioTrack.release();
            }
            if (opusDecoder != null) {
                opusDecoder.release();
            }
        }
    }
}
