package transfer;

/**
 * One entry of the transfer queue. type 0 is a download (file is the remote
 * sw.viewer.utils.xml.ftp.File), type 1 an upload (file is the local java.io.File). Paths end with
 * their separator.
 */
public class TransferItem {
    public int type;
    public String name = "";
    public Object file;
    public String remotePath = "";
    public String localPath = "";
    public int progress;
    public String speed = "";
    public String timeLeft = "";
    public String info = "";
    public String infoExtra = "";
    public boolean skip;
    public boolean applyToAll;
    public long remoteSize;
    public String remoteDate = "";
    public long localSize;
    public String localDate = "";

    public TransferItem(int type, Object file, String name, String localPath, String remotePath) {
        this.type = type;
        this.file = file;
        this.name = name;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }
}
