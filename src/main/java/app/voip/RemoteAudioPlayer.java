package app.voip;

import com.britedor.utils.opus.OpusDecoder;

import app.remote.PacketHeader;
import app.remote.PacketHeader2;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import logging.AppLogger;

/**
 * Decodes queued Opus packets on its own thread and hands stereo PCM to a PlaybackThread. init
 * must run before run, because the decoder is created there.
 */
public class RemoteAudioPlayer implements Runnable {

	private final PacketHeader2 config;
	public volatile boolean stopped;
	private OpusDecoder decoder;
	private PlaybackThread playback;
	private final LinkedBlockingQueue<byte[]> pendingPackets;

	public RemoteAudioPlayer(final PacketHeader2 config) {
		this.config = config;
		this.stopped = false;
		this.pendingPackets = new LinkedBlockingQueue<>();
	}

	public void enqueue(final byte[] packet) {
		pendingPackets.add(packet);
	}

	public void decodeAndPlay(final byte[] packet) {
		try {
			final PacketHeader header = new PacketHeader();
			header.parseFrom(packet);
			if (header.hasData) {
				// An Opus frame holds at most 120 ms of audio at the configured sample rate.
				final long maxFrameSamples = (long) this.config.sampleRate * 120L / 1000L;
				if (header.samplesPerChannel < 0 || header.samplesPerChannel > maxFrameSamples) {
					AppLogger.writeLog("[RemoteAudioPlayer] decodeAndPlay - Invalid frame size: " + header.samplesPerChannel);
					return;
				}
				// Two floats per sample, one per channel, interleaved.
				final float[] pcmBuffer = new float[header.samplesPerChannel * 2];
				// The audio payload follows the 16-byte header.
				final int decoded = this.decoder.decodeToFloats(Arrays.copyOfRange(packet, 16, packet.length), pcmBuffer);
				// Only the decoded part is passed on. decoded counts samples per channel, so it is
				// doubled for stereo.
				this.playback.enqueue(Arrays.copyOfRange(pcmBuffer, 0, decoded * 2));
			}
		} catch (Exception e) {
			AppLogger.writeLog("[RemoteAudioPlayer] decodeAndPlay - Exception: " + e.getLocalizedMessage());
			// Any decode failure stops the whole player, not just this packet.
			this.stopPlaying();
		}
	}

	public void init() {
		AppLogger.writeLog("[RemoteAudioPlayer] - init");
		try {
			this.decoder = new OpusDecoder();
			this.decoder.init(this.config.sampleRate, this.config.channels, this.config.sampleRate);
			this.playback = new PlaybackThread();
			this.playback.init(this.config);
			final Thread playbackThread = new Thread(this.playback, "RemoteAudioPlayerPlay");
			playbackThread.setPriority(Thread.MAX_PRIORITY);
			playbackThread.start();
		} catch (Exception e) {
			AppLogger.writeLog("[RemoteAudioPlayer] init - Exception: " + e.getLocalizedMessage());
			this.stopped = true;
		}
	}

	public void stopPlaying() {
		AppLogger.writeLog("[RemoteAudioPlayer] stopPlaying");
		if (this.playback != null) {
			this.playback.stopPlaying();
		}
		this.stopped = true;
	}

	@Override
	public void run() {
		AppLogger.writeLog("[RemoteAudioPlayer] run");
		try {
			// Polls with a 1 ms sleep when the queue is empty, so take never blocks for long and
			// the stop flag is checked often.
			while (!this.stopped) {
				if (!this.pendingPackets.isEmpty()) {
					final byte[] packet = this.pendingPackets.take();
					this.decodeAndPlay(packet);
				} else {
					Thread.sleep(1L);
				}
			}
			// The decoder is released only when the loop ends normally. An exception skips this
			// line.
			this.decoder.release();
		} catch (Exception e) {
			AppLogger.writeLog("[RemoteAudioPlayer] run - Exception: " + e.getLocalizedMessage());
		}
	}
}
