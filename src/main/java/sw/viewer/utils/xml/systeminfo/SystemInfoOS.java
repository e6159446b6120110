package sw.viewer.utils.xml.systeminfo;

public class SystemInfoOS {
    public String name = "";
    public String x64 = "";
    public String csd = "";
    public String bn = "";
    public String uac = "";
    public String lb = "";
    public String cn = "";
    public String cd = "";

    public String getName() { return name; }

    public String getX64() { return x64; }

    public String getCsd() { return csd; }

    public String getBn() { return bn; }

    public String getUac() { return uac; }

    public String getLb() { return lb; }

    public String getCn() { return cn; }

    public String getCd() { return cd; }
}
