package sw.viewer.utils.xml.ftp;

public class Folder {
    public String name = "";
    public String date = "";
    public String attr = "";

    public String getName() { return name; }
}
