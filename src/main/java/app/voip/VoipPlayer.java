package app.voip;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.PowerManager;

import logging.AppLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VoipPlayer implements Runnable {

    private BlockingQueue<short[]> queue = new LinkedBlockingQueue<>();
    private AudioTrack track;
    private final VoipManager voipManager;
    private PowerManager pm;
    private PowerManager.WakeLock mProximityWakeLock;
    public volatile boolean stopped;

    public VoipPlayer(VoipManager voipManager) {
        this.voipManager = voipManager;
        // proximity screen-off wake lock level
        int field = 0x00000020;
        try {
            PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK")
                    .getInt(null);
        } catch (Throwable ignored) {
        }
        // Force the screen to turn off when in use
        pm = (PowerManager) voipManager.session.viewer.getSystemService(Context.POWER_SERVICE);
        mProximityWakeLock = pm.newWakeLock(field, "voip_play:1");
    }

    private void startPlaying(boolean useSpeaker) {
        AppLogger.writeLog("[VoipPlay] - startPlaying");
        if (track != null) {
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.stop();
            }
            track.release();
            track = null;
        }

        int bufSize = AudioRecord.getMinBufferSize(24000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(useSpeaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL, 24000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize * 2, AudioTrack.MODE_STREAM);

        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
        }
    }

    public void queueSamples(short[] samples) {
        try {
            queue.put(samples);
        } catch (Exception e) {
            // Do nothing if error
        }
    }

    public void setVolume(int value) {
        float volVal = 0.0f;
        if (value != 0) {
            volVal = (float) value / 100f;
        }
        track.setVolume(volVal);
    }

    public synchronized void setSpeakerMode(boolean value) {
        if (!value) {
            if (!mProximityWakeLock.isHeld()) {
                mProximityWakeLock.acquire();
            }
        } else {
            if (mProximityWakeLock.isHeld()) {
                mProximityWakeLock.release();
            }
        }
        startPlaying(value);
    }

    public void run() {
        try {
            startPlaying(true);

            while (!stopped) {
                if (track != null && !queue.isEmpty()) {
                    short[] chunk = queue.take();

                    int written = track.write(chunk, 0, chunk.length);

                    double total = 0;
                    for (int i = 0; i < written; i++) {
                        total += Math.abs(chunk[i]);
                    }

                    voipManager.reportOutputLevel(Math.abs(total / written));
                }
            }

            stopPlaying();
        } catch (Exception e) {
            AppLogger.writeLog("[VoipPlay] - playback error: " + e);
            if (track != null) {
                stopPlaying();
            }
        }
    }

    public synchronized void stopPlaying() {
        AppLogger.writeLog("[VoipPlay] - stopPlay");
        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.stop();
        }
        if (mProximityWakeLock.isHeld()) {
            mProximityWakeLock.release();
        }
    }
}
