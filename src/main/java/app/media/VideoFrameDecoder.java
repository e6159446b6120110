/*
 * Decodes VP8 video frames that arrive as serialized packets and hands the decoded frames to a
 * listener. queueFrame puts the raw bytes on a queue. run, on its own thread, takes each one and
 * parses it with AudioPacket.parse. It reads the packet's sampleRate, bitrate, version and
 * frameSize fields as the frame's width, height, type and QP, wraps the payload in an EncodedImage
 * and passes it to a WebRTC hardware decoder. The decoder calls back onDecodedFrame, which
 * forwards frames to the frame listener. The status of each decode goes to the status listener.
 * The decoder is created in the constructor, initialized on the first frame and re-initialized
 * whenever the frame size changes.
 */
package app.media;

import android.app.Activity;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import logging.AppLogger;
import packet.AudioPacket;

import org.webrtc.EglBase;
import org.webrtc.EncodedImage;
import org.webrtc.HardwareVideoDecoderFactory;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoFrame;

public class VideoFrameDecoder implements Runnable, VideoDecoder.Callback {

    public interface VideoFrameListener {
        void onFrame(VideoFrame frame);
    }

    public interface VideoCodecStatusListener {
        void onStatus(VideoCodecStatus status);
    }

    /**
     * The size the decoder was last initialized for. Both values start at 0, so the first frame
     * with a nonzero size triggers initialization.
     */
    public int decodedWidth;
    public int decodedHeight;

    private final Activity activity;
    private VideoDecoder decoder;
    private final EglBase eglBase;
    /**
     * Tells decodeFrame whether a size change needs a release before initDecode.
     */
    private boolean decoderInitialized;
    private VideoFrameListener frameListener;
    private final LinkedBlockingQueue<byte[]> pendingFrames;
    private VideoCodecStatusListener statusListener;

    /**
     * Set by stop, by a failed setup or by a null decoder. It is read by the run loop.
     */
    public volatile boolean stopped;

    public VideoFrameDecoder(EglBase egl, Activity activity) {
        this.eglBase = egl;
        this.activity = activity;
        this.pendingFrames = new LinkedBlockingQueue<>();
        initDecoder();
    }

    private void decodeFrame(byte[] data) {
        // Packet fields are reused for video: sampleRate carries the width and bitrate carries the
        // height.
        AudioPacket encodedFrame = AudioPacket.parse(data);
        long currentTime = System.nanoTime();

        EncodedImage.Builder imageBuilder = EncodedImage.builder()
                .setBuffer(ByteBuffer.wrap(encodedFrame.payload), new Runnable() {
                    @Override
                    public void run() {
                        Log.e("RUNABLE", "RUNNABLE");
                    }
                })
                .setEncodedWidth(encodedFrame.sampleRate)
                .setEncodedHeight(encodedFrame.bitrate)
                .setCaptureTimeNs(currentTime)
                .setFrameType(toFrameType(encodedFrame.version))
                .setRotation(0)
                .setQp(encodedFrame.frameSize)
                .setCompleteFrame(encodedFrame.version == 3);

        // Only version 3 packets are marked complete frames.
        EncodedImage encodedImage = imageBuilder.createEncodedImage();

        // If the size has changed, reinit the decoder
        int encodedWidth = encodedImage.encodedWidth;
        int encodedHeight = encodedImage.encodedHeight;
        // For example, a first frame of 640x480 against the initial 0x0 leads to initDecode. A
        // later 1280x720 frame leads to release followed by initDecode at the new size.
        if ((encodedWidth != decodedWidth) || (encodedHeight != decodedHeight)) {
            decodedWidth = encodedWidth;
            decodedHeight = encodedHeight;

            // Settings with one core and the new width and height.
            VideoDecoder.Settings settings = new VideoDecoder.Settings(1, decodedWidth,
                    decodedHeight);

            if (decoderInitialized) {
                AppLogger.writeLog("[VideoFrameDecoder] decode - Release & re-init decoder:"
                        + decodedWidth + "x" + decodedHeight);
                // The decoder is released and then initialized again on the same object.
                decoder.release();
                decoder.initDecode(settings, this);
            } else {
                AppLogger.writeLog("[VideoFrameDecoder] decode - Init decoder:" + decodedWidth + "x"
                        + decodedHeight);
                decoder.initDecode(settings, this);
                decoderInitialized = true;
            }
        }

        VideoCodecStatus status = decoder.decode(encodedImage,
                new VideoDecoder.DecodeInfo(true, 0L));
        // Reported on the run thread once for each frame, whatever the status.
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }

    /**
     * Maps packet code 3 to a key frame and 4 to a delta frame. Any other code is logged and
     * treated as a key frame, although decodeFrame does not mark it complete.
     */
    private EncodedImage.FrameType toFrameType(int frameType) {
        switch (frameType) {
            case 3: // key frame
                return EncodedImage.FrameType.VideoFrameKey;
            case 4: // delta frame
                return EncodedImage.FrameType.VideoFrameDelta;
            default:
                AppLogger.writeLog("[VideoFrameDecoder] determineFrameType - Invalid state");
                return EncodedImage.FrameType.VideoFrameKey;
        }
    }

    private void initDecoder() {
        AppLogger.writeLog("[VideoFrameDecoder] initDecoder");

        try {
            // VP8 with an empty parameter map.
            VideoCodecInfo vp8CodecInfo = new VideoCodecInfo("VP8", new HashMap());

            HardwareVideoDecoderFactory factory = new HardwareVideoDecoderFactory(
                    eglBase.getEglBaseContext());
            // The decoder shares the caller's EGL context.
            decoder = factory.createDecoder(vp8CodecInfo);

            // Without a VP8 decoder the object is stopped at once, so run exits without decoding.
            if (decoder == null) {
                stopped = true;
                return;
            }

            // Initialize PeerConnectionFactory globals.
            PeerConnectionFactory.InitializationOptions initializationOptions =
                    PeerConnectionFactory.InitializationOptions.builder(activity)
                    .setEnableInternalTracer(true)
                    .setFieldTrials("WebRTC-H264HighProfile/Enabled/")
                    .createInitializationOptions();
            // Global initialization runs only after a decoder was created.
            PeerConnectionFactory.initialize(initializationOptions);
        } catch (Exception e) {
            AppLogger.writeLog("[VideoFrameDecoder] initDecoder - Failed to create VideoDecoder:"
                    + e.getLocalizedMessage());
            stopped = true;
        }
    }

    /**
     * The queue has no capacity bound, so put does not wait for space.
     */
    public void queueFrame(byte[] data) {
        try {
            pendingFrames.put(data);
        } catch (Exception e) {
            AppLogger.writeLog("[VideoFrameDecoder] process - Exception: " + e.getLocalizedMessage());
        }
    }

    public void setFrameListener(VideoFrameListener listener) {
        this.frameListener = listener;
    }

    public void setStatusListener(VideoCodecStatusListener listener) {
        this.statusListener = listener;
    }

    public void stop() {
        AppLogger.writeLog("[VideoFrameDecoder] stop");
        stopped = true;
    }

    @Override
    public void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp) {
        // Called by the decoder for each decoded frame. frameListener must be set before the first
        // frame is decoded.
        frameListener.onFrame(frame);
    }

    @Override
    public void run() {
        AppLogger.writeLog("[VideoFrameDecoder] run");

        try {
            // The loop polls with a 1 ms sleep, so stopped is rechecked while idle. An interrupt
            // during the sleep leaves through the catch.
            while (!stopped) {
                if (!pendingFrames.isEmpty()) {
                    decodeFrame(pendingFrames.take());
                } else {
                    Thread.sleep(1);
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[VideoFrameDecoder] run - Exception: " + e.getLocalizedMessage());
        } finally {
            // Runs after a normal stop and after an exception in the loop.
            if (decoder != null) {
                // Release runs whether the loop ended through stop or through an exception.
                decoder.release();
            }
        }
    }
}
