package app.voip;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import app.remote.PacketHeader2;

import java.util.concurrent.LinkedBlockingQueue;

import logging.AppLogger;

/**
 * Writes queued float PCM to a stereo AudioTrack until stopped.
 */
public class PlaybackThread implements Runnable {

	private AudioTrack audioTrack;
	private volatile boolean stopped = false;
	private final LinkedBlockingQueue<float[]> pendingSamples = new LinkedBlockingQueue<>();

	public void enqueue(float[] pcmSamples) {
		this.pendingSamples.add(pcmSamples);
	}

	public void init(final PacketHeader2 config) {
		AppLogger.writeLog("[RemoteAudioPlayerPlay] - init");
		try {
			if (this.audioTrack == null) {
				// The track gets twice the minimum buffer size to absorb jitter between packets.
				final int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_FLOAT);
				this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, config.sampleRate,
						AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_FLOAT,
						bufferSize * 2, AudioTrack.MODE_STREAM);
				// Playback starts only if the track initialized. Otherwise the writes in run go to
				// a track that is not playing.
				if (this.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					this.audioTrack.play();
				}
			}
		} catch (Exception e) {
			AppLogger.writeLog("[RemoteAudioPlayerPlay] init - Exception: " + e.getLocalizedMessage());
			this.stopped = true;
		}
	}

	public void stopPlaying() {
		AppLogger.writeLog("[RemoteAudioPlayerPlay] stopPlaying");
		this.stopped = true;
	}

	@Override
	public void run() {
		AppLogger.writeLog("[RemoteAudioPlayerPlay] run");
		try {
			// Checking before take keeps the thread from blocking indefinitely, so a stop request
			// ends the loop within about 1 ms.
			while (!this.stopped) {
				if (!this.pendingSamples.isEmpty()) {
					final float[] samples = this.pendingSamples.take();
					this.audioTrack.write(samples, 0, samples.length, AudioTrack.WRITE_BLOCKING);
				} else {
					Thread.sleep(1L);
				}
			}
			// Stop and release run only after a normal exit from the loop.
			this.audioTrack.stop();
			this.audioTrack.release();
		} catch (Exception e) {
			AppLogger.writeLog("[RemoteAudioPlayerPlay] run - Exception: " + e.getLocalizedMessage());
		}
	}
}
