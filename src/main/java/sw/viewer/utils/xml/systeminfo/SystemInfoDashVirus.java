package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashVirus {
    private String name = "";
    private String name2 = "";
    private String version = "";
    private String oas = "";
    private String utd = "";
    private String ps = "";
    private String ex = "";

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getName2() { return name2; }

    public void setName2(String name2) { this.name2 = name2; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getOas() { return oas; }

    public void setOas(String oas) { this.oas = oas; }

    public String getUtd() { return utd; }

    public void setUtd(String utd) { this.utd = utd; }

    public String getPs() { return ps; }

    public void setPs(String ps) { this.ps = ps; }

    public String getEx() { return ex; }

    public void setEx(String ex) { this.ex = ex; }
}
