// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
package org.webrtc;

import java.nio.ByteBuffer;

public class EncodedImage {
    public enum FrameType {
        VideoFrameKey, VideoFrameDelta
    }

    public final int encodedWidth;
    public final int encodedHeight;

    private EncodedImage(Builder builder) {
        encodedWidth = builder.encodedWidth;
        encodedHeight = builder.encodedHeight;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int encodedWidth;
        private int encodedHeight;

        public Builder setBuffer(ByteBuffer buffer, Runnable releaseCallback) {
            return this;
        }

        public Builder setEncodedWidth(int encodedWidth) {
            this.encodedWidth = encodedWidth;
            return this;
        }

        public Builder setEncodedHeight(int encodedHeight) {
            this.encodedHeight = encodedHeight;
            return this;
        }

        public Builder setCaptureTimeNs(long captureTimeNs) {
            return this;
        }

        public Builder setFrameType(FrameType frameType) {
            return this;
        }

        public Builder setRotation(int rotation) {
            return this;
        }

        public Builder setQp(Integer qp) {
            return this;
        }

        public Builder setCompleteFrame(boolean completeFrame) {
            return this;
        }

        public EncodedImage createEncodedImage() {
            return new EncodedImage(this);
        }
    }
}
