// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
// A frame here carries only its size.
package org.webrtc;

public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();
    }

    private final int width;
    private final int height;

    public VideoFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this(rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight(), rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth());
    }

    public int getRotatedWidth() {
        return width;
    }

    public int getRotatedHeight() {
        return height;
    }

    public void retain() {
    }

    public void release() {
    }
}
