package sw.viewer.utils.xml.ftp;

public class File {
    public String name = "";
    public String size = "";
    public String date = "";
    public String attr = "";

    public String getName() { return name; }

    public String getSize() { return size; }
}
