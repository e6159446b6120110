package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashBrowser {
    private String name = "";
    private String version = "";
    private String path = "";
    private String exec = "";

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getExec() { return exec; }

    public void setExec(String exec) { this.exec = exec; }
}
