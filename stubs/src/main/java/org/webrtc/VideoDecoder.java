// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
// The decoder hands back one frame of the encoded size for each image.
package org.webrtc;

public class VideoDecoder {
    public interface Callback {
        void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp);
    }

    public static class Settings {
        public Settings(int numberOfCores, int width, int height) {
        }
    }

    public static class DecodeInfo {
        public DecodeInfo(boolean isMissingFrames, long renderTimeMs) {
        }
    }

    private Callback callback;

    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        this.callback = callback;
        return VideoCodecStatus.OK;
    }

    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        if (callback == null) {
            return VideoCodecStatus.UNINITIALIZED;
        }
        callback.onDecodedFrame(new VideoFrame(frame.encodedWidth, frame.encodedHeight), 0, null);
        return VideoCodecStatus.OK;
    }

    public VideoCodecStatus release() {
        callback = null;
        return VideoCodecStatus.OK;
    }
}
