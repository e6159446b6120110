/*
 * Encodes WebRTC video frames to VP8 with MediaCodec and delivers each encoded buffer as a
 * serialized packet. As a VideoSink, onFrame retains each incoming frame and queues it. run, on
 * its own thread, takes each frame, draws it with OpenGL onto the codec's input surface, drains
 * any encoded output that is ready and releases the frame. The codec, its EGL surface and the
 * drawer are built lazily and rebuilt whenever the rotated frame size changes, so all codec and
 * EGL work stays on the run thread. Output is packed into an AudioPacket tagged 3 for key frames
 * and 4 for delta frames, the codes VideoFrameDecoder maps back to frame types.
 */
package app.media;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import logging.AppLogger;
import packet.AudioPacket;

import org.webrtc.EglBase;
import org.webrtc.GlRectDrawer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;

public class VideoFrameEncoder implements VideoSink, Runnable {

    public interface EncodedVideoListener {
        void onEncodedData(byte[] data, boolean keyFrame);
    }

    /**
     * Input comes through a Surface from createInputSurface rather than through byte buffers.
     */
    private static final int COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_VP8;
    /**
     * Bits per second given to the codec.
     */
    private static final int INIT_BITRATE = 200000;

    /**
     * -1 means no encoder has been built yet, so the first frame always leads to initEncoder.
     */
    private volatile int outputHeight = -1;

    public volatile int outputWidth = -1;

    /**
     * The first nonzero presentation time. Later times are made relative to it.
     */
    private long baseTimestampUs;

    /**
     * Reused for every dequeue. emitOutput reads the offset, size and time of the current buffer
     * from it.
     */
    private final MediaCodec.BufferInfo bufferInfo;

    /**
     * The caller's context, shared with the encoder's EglBase so frame textures can be drawn into
     * it.
     */
    private final EglBase.Context eglContext;
    private EglBase eglBase;

    private MediaCodec encoder;
    /**
     * False after each rebuild, until drainEncoder starts the codec.
     */
    private boolean encoderStarted;

    private GlRectDrawer drawer;

    private VideoFrameDrawer frameDrawer;

    private EncodedVideoListener listener;

    /**
     * Holds frames retained in onFrame. run releases each one exactly once.
     */
    private final LinkedBlockingQueue<VideoFrame> pendingFrames;

    private volatile boolean stopped;

    /**
     * Nothing codec-related is built here. That happens on the run thread, which must own the EGL
     * context.
     */
    public VideoFrameEncoder(EglBase egl, Activity activity) {
        this.eglContext = egl.getEglBaseContext();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.pendingFrames = new LinkedBlockingQueue<>();
    }

    /**
     * Copies size bytes from the buffer's current position, which moves the position forward by
     * size.
     */
    private AudioPacket createEncodedFrame(ByteBuffer buffer, int size, int width, int height,
                                                 boolean keyFrame) {
        byte[] data = new byte[size];
        buffer.get(data, 0, size);

        int version;
        if (keyFrame) {
            version = 3; // key frame
        } else {
            version = 4; // delta frame
        }

        AudioPacket encodedFrame = new AudioPacket(version, width, height, 1, 0, size, data);

        return encodedFrame;
    }

    /**
     * Frames reach the codec when encodeFrame calls swapBuffers after this method returns. Output
     * for a frame is therefore collected on a later call.
     */
    private void drainEncoder() {
        // The first call after (re)initialisation only starts the codec.
        if (!encoderStarted) {
            encoder.start();
            encoderStarted = true;
            return;
        }

        while (!stopped && listener != null) {
            try {
                // Waits up to 10000 µs, which is 10 ms, for an output buffer.
                int outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);

                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // No output ready yet; continue with the next frame.
                    break;
                }
                // Other negative codes, such as format or buffer changes, carry no data.
                if (outIndex < 0) {
                    // Format or buffer changes; keep draining.
                    continue;
                }

                ByteBuffer outBuffer = encoder.getOutputBuffer(outIndex);

                if (outBuffer == null) {
                    AppLogger.writeLog("[VideoFrameEncoder] drainEncoder - Failed to get access to the buffer by id: " + outIndex);
                    break;
                }

                // The codec marks key frames in the flags. The flag is passed on to both the
                // packet and the listener.
                boolean isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                emitOutput(outBuffer, isKeyFrame);

                // End of stream stops the run loop, but the buffer is still released before
                // leaving.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    stopped = true;
                }

                encoder.releaseOutputBuffer(outIndex, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            } catch (Exception e) {
                AppLogger.writeLog("[VideoFrameEncoder] drainEncoder - Exception: " + e.getLocalizedMessage());
                // Setting stopped also ends this drain loop, whose condition checks it.
                stopped = true;
            }
        }
    }

    /**
     * The drawer helper is created once and kept across encoder rebuilds.
     */
    private void encodeFrame(VideoFrame frame) {
        if (frameDrawer == null) {
            frameDrawer = new VideoFrameDrawer();
        }

        // A change in width or height rebuilds the encoder.
        if ((outputWidth == -1) || (outputWidth != frame.getRotatedWidth())
                || (outputHeight != frame.getRotatedHeight())) {
            // The old codec and its EGL surface go before new ones are built at the new size.
            if (encoder != null) {
                if (encoderStarted) {
                    encoder.stop();
                }
                encoder.release();
                eglBase.release();
            }
            outputWidth = frame.getRotatedWidth();
            outputHeight = frame.getRotatedHeight();
            // The rebuilt codec is started by the next drainEncoder call.
            encoderStarted = false;
            initEncoder();
        }

        // Draws the frame at full output size onto the codec surface that is current on this
        // thread.
        frameDrawer.drawFrame(frame, drawer, null, 0, 0, outputWidth, outputHeight);
        drainEncoder();
        // Presents the drawn image to the codec's input surface, which feeds it to the encoder.
        eglBase.swapBuffers();
    }

    private void initEncoder() {
        AppLogger.writeLog("[VideoFrameEncoder] initEncoder");

        AppLogger.writeLog("[VideoFrameEncoder] initEncoder - outputWidth: " + outputWidth);
        AppLogger.writeLog("[VideoFrameEncoder] initEncoder - outputHeight: " + outputHeight);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, outputWidth, outputHeight);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMAT);

        format.setInteger(MediaFormat.KEY_BIT_RATE, INIT_BITRATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);

        // One byte per pixel, for example 307200 for 640x480.
        int maxH264InputSize = outputWidth * outputHeight;
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxH264InputSize);
        // Asks for a key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        try {
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            // Must come before createInputSurface, which MediaCodec allows only between configure
            // and start.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // A recordable config is needed for an EGL surface that feeds a MediaCodec.
            eglBase = EglBase.create(eglContext, EglBase.CONFIG_RECORDABLE);
            Surface inputSurface = encoder.createInputSurface();
            eglBase.createSurface(inputSurface);
            // Binds the context to the calling run thread, so later draws and swaps go to the
            // codec surface.
            eglBase.makeCurrent();
            drawer = new GlRectDrawer();
        } catch (Exception e) {
            AppLogger.writeLog("[VideoFrameEncoder] initEncoder - Exception: " + e.getLocalizedMessage());
            // Any failure stops the encoder thread.
            stopped = true;
        }
    }

    private void emitOutput(ByteBuffer outBuffer, boolean isKeyFrame) {
        // Limits the buffer to the valid bytes that the codec reported.
        outBuffer.position(bufferInfo.offset);
        outBuffer.limit(bufferInfo.offset + bufferInfo.size);

        // For example, times of 5000000 and then 5033333 µs become 0 and 33333.
        if ((baseTimestampUs == 0) && (bufferInfo.presentationTimeUs != 0)) {
            baseTimestampUs = bufferInfo.presentationTimeUs;
        }

        bufferInfo.presentationTimeUs -= baseTimestampUs;

        AudioPacket encodedFrame = createEncodedFrame(outBuffer, bufferInfo.size, outputWidth,
                outputHeight, isKeyFrame);
        byte[] encodedData = encodedFrame.toBytes();

        // Runs on the run thread. drainEncoder only reaches this point while a listener is set.
        listener.onEncodedData(encodedData, isKeyFrame);
    }

    public void setListener(EncodedVideoListener listener) {
        this.listener = listener;
    }

    public void stop() {
        AppLogger.writeLog("[VideoFrameEncoder] stop");
        stopped = true;
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        try {
            // Retained for the queue; the run thread releases it after encoding.
            videoFrame.retain();
            // The queue has no capacity bound, so put does not wait for space.
            pendingFrames.put(videoFrame);
        } catch (Exception e) {
            AppLogger.writeLog("[VideoFrameEncoder] onFrame - Exception: " + e.getLocalizedMessage());
            stopped = true;
        }
    }

    @Override
    public void run() {
        AppLogger.writeLog("[VideoFrameEncoder] run");

        try {
            while (!stopped) {
                if (!pendingFrames.isEmpty()) {
                    VideoFrame frame = pendingFrames.take();
                    try {
                        encodeFrame(frame);
                    } finally {
                        // Releases the retain made in onFrame, even if encoding throws.
                        frame.release();
                    }
                } else {
                    Thread.sleep(1);
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[VideoFrameEncoder] run - Exception: " + e.getLocalizedMessage());
        } finally {
            // Runs after a normal stop and after an exception in the loop.
            if (encoder != null) {
                // stop is called only on a codec that was started. release is called on any codec
                // that exists.
                if (encoderStarted) {
                    encoder.stop();
                }
                encoder.release();
                eglBase.release();
            }
        }
    }
}
