package sw.viewer.utils.xml;

public class Drv {
    private String d = "";
    private String t = "";
    private String fs = "";
    private String ft = "";
    private String ts = "";

    public String getD() { return d; }

    public void setD(String d) { this.d = d; }

    public String getT() { return t; }

    public void setT(String t) { this.t = t; }

    public String getFs() { return fs; }

    public void setFs(String fs) { this.fs = fs; }

    public String getFt() { return ft; }

    public void setFt(String ft) { this.ft = ft; }

    public String getTs() { return ts; }

    public void setTs(String ts) { this.ts = ts; }
}
