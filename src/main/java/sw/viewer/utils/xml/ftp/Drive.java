package sw.viewer.utils.xml.ftp;

public class Drive {
    public String name = "";
    public String type = "";
}
