package app.voip;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import logging.AppLogger;

import sw.viewer.connection.threads.VoipEncoder;

public class VoipRecorder implements Runnable {

    private final VoipEncoder enc;
    private final VoipManager voipManager;
    private AudioRecord rec;
    public volatile boolean stopped;

    public VoipRecorder(VoipEncoder enc, VoipManager voipManager) {
        this.enc = enc;
        this.voipManager = voipManager;
    }

    private void initRecord() {
        int audioSource = MediaRecorder.AudioSource.MIC;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int bufSize = AudioRecord.getMinBufferSize(24000, channelConfig, audioEncoding);

        rec = new AudioRecord(audioSource, 24000, channelConfig, audioEncoding,
                bufSize * 2);

        rec.startRecording();
    }

    public synchronized void stopRecording() {
        AppLogger.writeLog("[VoipRecorder] - stopRecord");
        // Both the hang-up and the end of the loop stop it; only the first one releases it.
        if (rec.getState() == AudioRecord.STATE_INITIALIZED) {
            rec.stop();
            rec.release();
        }
    }

    public void run() {
        try {
            initRecord();

            while (!stopped) {
                short[] audioData = new short[960];
                int read = rec.read(audioData, 0, audioData.length);

                if (voipManager.muted) {
                    audioData = new short[960];
                }

                enc.enqueueSamples(audioData);

                double total = 0;
                for (int i = 0; i < read; i++) {
                    total += Math.abs(audioData[i]);
                }
                voipManager.reportInputLevel(Math.abs(total / read));
            }
            stopRecording();
        } catch (Exception e) {
            // Log the failure and free the microphone
            AppLogger.writeLog("[VoipRecorder] - recording failed: " + e);
            if (rec != null) {
                rec.release();
            }
        }
    }
}
