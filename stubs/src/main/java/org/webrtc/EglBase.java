// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
package org.webrtc;

import android.view.Surface;

public class EglBase {
    public interface Context {
    }

    public static final int[] CONFIG_RECORDABLE = new int[0];

    private final Context context = new Context() {
    };

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void createSurface(Surface surface) {
    }

    public void makeCurrent() {
    }

    public void swapBuffers() {
    }

    public void release() {
    }
}
