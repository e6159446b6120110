package sw.viewer.utils.xml;

public class NetAdapter {
    public String n = "";
    public String mac = "";

    public String getN() { return n; }

    public String getMac() { return mac; }
}
