package sw.viewer.utils.xml;

public class CPU {
    private String cc = "";
    private String ar = "";
    private String pc = "";
    private String d = "";
    private String mc = "";
    private String lc = "";
    private String cl = "";
    private String n = "";

    public String getCc() { return cc; }

    public void setCc(String cc) { this.cc = cc; }

    public String getAr() { return ar; }

    public void setAr(String ar) { this.ar = ar; }

    public String getPc() { return pc; }

    public void setPc(String pc) { this.pc = pc; }

    public String getD() { return d; }

    public void setD(String d) { this.d = d; }

    public String getMc() { return mc; }

    public void setMc(String mc) { this.mc = mc; }

    public String getLc() { return lc; }

    public void setLc(String lc) { this.lc = lc; }

    public String getCl() { return cl; }

    public void setCl(String cl) { this.cl = cl; }

    public String getN() { return n; }

    public void setN(String n) { this.n = n; }
}
