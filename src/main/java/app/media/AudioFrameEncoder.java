/*
 * Captures microphone audio and encodes it into Opus frames for a listener. The constructor opens
 * and starts an AudioRecord by trying sample rates, sample formats and channel layouts in turn.
 * run, on its own thread, creates an Opus encoder that matches the recorder. It then reads one 20
 * ms block at a time, encodes it and passes a right-sized copy to the EncodedFrameListener. Setup
 * failures set stopRequested. run's finally block stops and releases the recorder and the encoder,
 * whether the loop ended through stop or through an exception.
 */
package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.britedor.utils.opus.OpusEncoder;

import logging.AppLogger;

public class AudioFrameEncoder implements Runnable {

    /**
     * Called on the run thread with a newly allocated array for each encoded frame.
     */
    public interface EncodedFrameListener {
        void onEncodedFrame(byte[] data);
    }

    /**
     * Tried in order, 48000 first; the encoder is set up for the rate found.
     */
    private static final int[] SAMPLE_RATES = { 48000, 8000, 11025, 22050, 44100 };

    /**
     * Set once by the constructor. It is null when no combination could be started.
     */
    private AudioRecord audioRecord;

    private EncodedFrameListener listener;

    /**
     * Written by stop from other threads and read by the run loop, so it is volatile.
     */
    private volatile boolean stopRequested;

    /**
     * While this is true, or while no listener is set, the loop neither reads from the recorder
     * nor encodes, and goes straight back to its stop check.
     */
    public boolean muted;

    public AudioFrameEncoder() {
        startRecording();
    }

    /**
     * Returns the first len bytes of src. len must not exceed src.length, or arraycopy throws.
     */
    private static byte[] copyOfLength(byte[] src, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, 0, out, 0, len);
        return out;
    }

    /**
     * Returns a started recorder, or null. When findAudioRecord finds nothing, the call on its
     * null result throws, lands in the catch and yields null as well.
     */
    private AudioRecord startAudioRecord() {
        AppLogger.writeLog("[AudioFrameEncoder] initAndStartAudioRecord");

        AudioRecord record = null;
        try {
            record = findAudioRecord();
            record.startRecording();
        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameEncoder] initAndStartAudioRecord - Exception: "
                    + e.getLocalizedMessage());
            stopRequested = true;
            // Releases a recorder that was found but could not start recording.
            if (record != null) {
                record.release();
            }
            record = null;
        }
        return record;
    }

    /**
     * Must run after the recorder exists, because the rate and channel count come from it. run
     * calls this only after it has used the recorder.
     */
    private OpusEncoder createOpusEncoder() {
        AppLogger.writeLog("[AudioFrameEncoder] initOpusEncoder");

        OpusEncoder encoder = null;

        try {
            encoder = new OpusEncoder();
            // Takes the rate and channel count of the recorder that findAudioRecord found.
            encoder.init(audioRecord.getSampleRate(), audioRecord.getChannelCount(), 2049);
        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameEncoder] initOpusEncoder - Exception: "
                    + e.getLocalizedMessage());
            // run checks for this null and skips the loop.
            stopRequested = true;
            encoder = null;
        }

        return encoder;
    }

    /**
     * Called from the constructor, so capture starts as soon as the object is built, before run
     * begins reading.
     */
    private void startRecording() {
        AppLogger.writeLog("[AudioFrameEncoder] startRecording");

        audioRecord = startAudioRecord();

        if (audioRecord == null) {
            AppLogger.writeLog("[AudioFrameEncoder] startRecording - Error starting recorder");
            stopRequested = true;
        }
    }

    /**
     * Sample rates form the outer loop, then 16-bit before 8-bit, then stereo before mono, giving
     * 20 combinations in all. The first recorder that reaches STATE_INITIALIZED is returned. For
     * example, if 48000 Hz 16-bit stereo fails but mono works, the result is a 48000 Hz 16-bit
     * mono recorder. The method returns null if every combination fails.
     */
    public AudioRecord findAudioRecord() {
        for (int rate : SAMPLE_RATES) {
            for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT }) {
                for (short channelConfig : new short[] {
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO
                }) {
                    try {
                        AppLogger.writeLog("[AudioFrameEncoder] findAudioRecord - Attempting rate "
                                + rate + "Hz, bits: " + audioFormat + ", channel: "
                                + channelConfig);
                        // The buffer is sized to the reported minimum for this combination.
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig,
                                audioFormat);

                        // ERROR_BAD_VALUE means this rate, format and channel combination is not
                        // supported, so no recorder is built.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            AudioRecord recorder = new AudioRecord(
                                    MediaRecorder.AudioSource.DEFAULT, rate, channelConfig, audioFormat,
                                    bufferSize);

                            // A recorder that fails to initialize is released before the next
                            // attempt.
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                AppLogger.writeLog("[AudioFrameEncoder] findAudioRecord - WORKING.");
                                return recorder;
                            } else {
                                AppLogger.writeLog("[AudioFrameEncoder] findAudioRecord - Not initialized");
                                recorder.release();
                            }
                        } else {
                            AppLogger.writeLog("[AudioFrameEncoder] findAudioRecord - Bad value");
                        }
                    } catch (Exception e) {
                        AppLogger.writeLog("[AudioFrameEncoder] findAudioRecord - " + rate
                                + "Exception, keep trying.");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Until a listener is set, the run loop reads nothing from the recorder.
     */
    public void setListener(EncodedFrameListener listener) {
        this.listener = listener;
    }

    public void stop() {
        AppLogger.writeLog("[AudioFrameEncoder] stop");
        stopRequested = true;
    }

    @Override
    public void run() {
        AppLogger.writeLog("[AudioFrameEncoder] run");

        OpusEncoder opusEncoder = null;
        try {
            // One 20 ms frame of 16-bit samples at the recorder's rate and channel count (3840 bytes
            // at 48 kHz stereo), matching the frame size passed to encode.
            int frameSize = audioRecord.getSampleRate() / 50;
            byte[] audioBuffer = new byte[frameSize * audioRecord.getChannelCount() * 2];
            // Receives the encoder output. The byte count that encode returns decides how much of
            // this buffer is copied out.
            byte[] encodedAudioBuffer = new byte[3840];
            // Created on the run thread, after the recorder is known to exist.
            opusEncoder = createOpusEncoder();

            if (opusEncoder == null) {
                AppLogger.writeLog("[AudioFrameEncoder] Failed to initialize OpusEncoder");
            } else {
                while (!stopRequested) {
                    if (!muted && listener != null) {
                        // Reads up to one full frame. Only a positive byte count leads to
                        // encoding.
                        int numBytesRead = audioRecord.read(audioBuffer, 0, audioBuffer.length);
                        if (numBytesRead > 0) {
                            int newByteSize = opusEncoder.encode(audioBuffer, frameSize,
                                    encodedAudioBuffer);

                            // The copy lets the listener keep the array while encodedAudioBuffer
                            // is reused for the next frame.
                            byte[] encodedBytes = copyOfLength(encodedAudioBuffer, newByteSize);

                            listener.onEncodedFrame(encodedBytes);
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.writeLog("[AudioFrameEncoder] run - Exception: " + e.getLocalizedMessage());
            // An exception in the loop also marks the object as stopped before cleanup.
            stopRequested = true;
        } finally {
            // Whatever was created is released, even if the encoder failed to initialize.
            if (audioRecord != null) {
                // stop comes before release, and both run for any recorder that exists.
                audioRecord.stop();
                audioRecord.release();
            }
            if (opusEncoder != null) {
                opusEncoder.release();
            }
        }
    }
}
