/*
 * Wraps the endpoint list. The constructor creates an empty ArrayList, so readers and writers see
 * an empty list rather than null until setRemoteAudioEndpoints replaces it.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class RemoteAudioEndpoints {
    public List<RemoteAudioEndpoint> remoteAudioEndpoints;

    public RemoteAudioEndpoints() { remoteAudioEndpoints = new ArrayList<>(); }

    public List<RemoteAudioEndpoint> getRemoteAudioEndpoints() { return remoteAudioEndpoints; }

    public void setRemoteAudioEndpoints(List<RemoteAudioEndpoint> remoteAudioEndpoints) { this.remoteAudioEndpoints = remoteAudioEndpoints; }
}
