package sw.viewer.utils.xml;

public class ClipboardRemoteFile {
    public String name = "";
    public String fullpath = "";
    public String relpath = "";
    public String dir = "";
    public String sizeh = "";
    public String sizel = "";
    public String fileattr = "";
    public String mdfdateh = "";
    public String mdfdatel = "";

    /**
     * The size comes as two 32-bit halves.
     */
    public long getFileSize() {
        return (Long.parseLong(sizeh) << 32) | Long.parseLong(sizel);
    }
}
