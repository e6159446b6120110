// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members the app uses, no real video work.
package org.webrtc;

public class NV21Buffer implements VideoFrame.Buffer {
    private final int width;
    private final int height;

    public NV21Buffer(byte[] data, int width, int height, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
