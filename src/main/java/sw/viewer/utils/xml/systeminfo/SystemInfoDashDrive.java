package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashDrive {
    private String name = "";
    private String type = "";
    private String fs = "";
    private String filesystem = "";
    private String ts = "";

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getFs() { return fs; }

    public void setFs(String fs) { this.fs = fs; }

    public String getFilesystem() { return filesystem; }

    public void setFilesystem(String filesystem) { this.filesystem = filesystem; }

    public String getTs() { return ts; }

    public void setTs(String ts) { this.ts = ts; }
}
