package session;

import logging.AppLogger;
import sw.viewer.utils.xml.GWServer;

/**
 * The session the viewer opens: the launch values, the gateway server of the call-server reply and
 * the agent version of the handshake. sessionCode (the request key) names the session to the
 * gateway; the server's uid and password are the host id and the shared key of the handshake.
 */
public class ServerSession {
    public String username;
    public String md5Password;
    public String loginKey;
    public String requestKey;
    public String requestId;
    public String serverId;
    public String language;
    public String name;
    public String user;
    public String serverUid;
    public String sessionCode;
    public String hostId = "";
    public String publicKey = "";
    public String sUid = "";
    public int version;
    public int agentVersion;
    public GWServer server;

    public ServerSession(String username, String md5Password, String loginKey, String requestKey, String requestId,
                         String serverId, String language, String techName, String serverUid) {
        this.username = username;
        this.md5Password = md5Password;
        this.loginKey = loginKey;
        this.requestKey = requestKey;
        this.requestId = requestId;
        this.serverId = serverId;
        this.language = language;
        this.name = techName;
        this.user = username;
        this.serverUid = serverUid;
        this.sessionCode = requestKey;
    }

    public void addServer(GWServer server) {
        this.server = server;
        this.hostId = server.getUid();
        this.publicKey = server.getServerpasswd();
    }

    public void setSUid(String sUid) {
        this.sUid = sUid;
    }

    public void setServerVersion(String version) {
        try {
            this.version = Integer.parseInt(version.trim());
        } catch (Exception e) {
            AppLogger.writeLog("[ServerSession] - setServerVersion - Exception: " + e.getLocalizedMessage());
            this.version = 0;
        }
        this.agentVersion = this.version;
    }
}
