package sw.viewer.utils.xml;

public class OS {
    private String osf = "";
    private String mnv = "";
    private String csd = "";
    private String x64 = "";
    private String mjv = "";
    private String cn = "";
    private String bn = "";
    private String n = "";

    public String getOsf() { return osf; }

    public void setOsf(String osf) { this.osf = osf; }

    public String getMnv() { return mnv; }

    public void setMnv(String mnv) { this.mnv = mnv; }

    public String getCsd() { return csd; }

    public void setCsd(String csd) { this.csd = csd; }

    public String getX64() { return x64; }

    public void setX64(String x64) { this.x64 = x64; }

    public String getMjv() { return mjv; }

    public void setMjv(String mjv) { this.mjv = mjv; }

    public String getCn() { return cn; }

    public void setCn(String cn) { this.cn = cn; }

    public String getBn() { return bn; }

    public void setBn(String bn) { this.bn = bn; }

    public String getN() { return n; }

    public void setN(String n) { this.n = n; }
}
