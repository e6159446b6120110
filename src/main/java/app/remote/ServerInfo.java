package app.remote;

/**
 * The tags of the gateway's SINFO reply.
 */
public class ServerInfo {
    public String available;
    public String p2p;
    public String p2pPort;
    public String tcp;
    public String http;
}
