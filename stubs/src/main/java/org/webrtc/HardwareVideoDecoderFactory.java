// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
package org.webrtc;

public class HardwareVideoDecoderFactory {
    public HardwareVideoDecoderFactory(EglBase.Context sharedContext) {
    }

    public VideoDecoder createDecoder(VideoCodecInfo codecType) {
        return new VideoDecoder();
    }
}
