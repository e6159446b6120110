package videochat2;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import app.media.AudioFrameDecoder;
import app.media.AudioFrameEncoder;
import app.media.VideoFrameDecoder;
import app.media.VideoFrameEncoder;
import app.processor.VideoChatProcessor;
import logging.AppLogger;
import sw.viewer.Viewer;

import org.webrtc.EglBase;
import org.webrtc.NV21Buffer;
import org.webrtc.VideoFrame;

/**
 * The media of one video call: the camera's preview frames and the microphone go out through the
 * app.media encoders and VideoChatProcessor (384 video, 385 audio); the agent's media goes to the
 * app.media decoders, and decoded frames to the frame listener (the call screen or its floating
 * window).
 */
public class VideoChatSession implements Camera.PreviewCallback, VideoFrameDecoder.VideoFrameListener {

    public boolean stopped;
    public VideoFrameDecoder.VideoFrameListener frameListener;

    private final AudioFrameEncoder audioEncoder;
    private final AudioFrameDecoder audioDecoder;
    private final VideoFrameEncoder videoEncoder;
    private final VideoFrameDecoder videoDecoder;
    private Camera camera;
    private Camera.Size captureSize;

    public VideoChatSession(Viewer viewer) {
        AppLogger.writeLog("[VideoChatSession] start");
        final VideoChatProcessor processor = viewer.viewerConnection.videoChatProcessor;
        EglBase eglBase = EglBase.create(null, EglBase.CONFIG_RECORDABLE);

        audioEncoder = new AudioFrameEncoder();
        audioEncoder.setListener(new AudioFrameEncoder.EncodedFrameListener() {
            @Override
            public void onEncodedFrame(byte[] data) {
                processor.sendFrame(data);
            }
        });
        audioDecoder = new AudioFrameDecoder();
        videoEncoder = new VideoFrameEncoder(eglBase, viewer);
        videoEncoder.setListener(new VideoFrameEncoder.EncodedVideoListener() {
            @Override
            public void onEncodedData(byte[] data, boolean keyFrame) {
                processor.sendVideo(data, keyFrame);
            }
        });
        videoDecoder = new VideoFrameDecoder(eglBase, viewer);
        videoDecoder.setFrameListener(this);

        (new Thread(audioEncoder, "AudioFrameEncoder")).start();
        (new Thread(audioDecoder, "AudioFrameDecoder")).start();
        (new Thread(videoEncoder, "VideoFrameEncoder")).start();
        (new Thread(videoDecoder, "VideoFrameDecoder")).start();

        try {
            camera = Camera.open();
            camera.setPreviewTexture(new SurfaceTexture(0));
            captureSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            AppLogger.writeLog("[VideoChatSession] start - Camera exception: " + e.getLocalizedMessage());
        }
    }

    public void feedVideoDecoder(byte[] data) {
        videoDecoder.queueFrame(data);
    }

    public void feedAudioDecoder(byte[] data) {
        audioDecoder.queueFrame(data);
    }

    public void setMuted(boolean muted) {
        audioEncoder.muted = muted;
    }

    /**
     * Takes the largest preview size of at most the given number of pixels (else the smallest).
     */
    public void resizeCaptureToPixels(long pixels) {
        AppLogger.writeLog("[VideoChatSession] resizeCaptureToPixels - " + pixels);
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            long area = (long) size.width * size.height;
            if (area <= pixels && (best == null || area > (long) best.width * best.height)) {
                best = size;
            }
            if (smallest == null || area < (long) smallest.width * smallest.height) {
                smallest = size;
            }
        }
        if (best == null) {
            best = smallest;
        }
        if (best != null) {
            camera.stopPreview();
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            captureSize = best;
            camera.startPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!stopped) {
            videoEncoder.onFrame(new VideoFrame(new NV21Buffer(data, captureSize.width, captureSize.height, null), 0, System.nanoTime()));
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (frameListener != null) {
            frameListener.onFrame(frame);
        }
    }

    public void stop() {
        AppLogger.writeLog("[VideoChatSession] stop");
        stopped = true;
        audioEncoder.stop();
        audioDecoder.stop();
        videoEncoder.stop();
        videoDecoder.stop();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
