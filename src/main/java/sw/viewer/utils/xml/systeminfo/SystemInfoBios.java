package sw.viewer.utils.xml.systeminfo;

public class SystemInfoBios {
    private String name = "";
    private String version = "";
    private String date = "";

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }
}
