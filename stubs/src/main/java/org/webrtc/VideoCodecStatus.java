// Stand-in for Google's WebRTC Android SDK class of this name (not served by Maven Central): only the members app.media uses, no real video work.
package org.webrtc;

public enum VideoCodecStatus {
    OK, UNINITIALIZED
}
