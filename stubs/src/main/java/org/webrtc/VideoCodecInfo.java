// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
package org.webrtc;

import java.util.Map;

public class VideoCodecInfo {
    public VideoCodecInfo(String name, Map<String, String> params) {
    }
}
