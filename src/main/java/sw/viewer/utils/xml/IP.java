package sw.viewer.utils.xml;

public class IP {
    public String ip = "";
}
