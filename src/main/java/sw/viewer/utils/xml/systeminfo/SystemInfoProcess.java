package sw.viewer.utils.xml.systeminfo;

public class SystemInfoProcess {
    public String name = "";
    public String pid = "";
    public String cpu = "";
    public String memory = "";
    public String ml = "";
    public String priority = "";
    public String username = "";
    public boolean isExpanded;

    public String getName() { return name; }

    public String getPid() { return pid; }

    public String getCpu() { return cpu; }

    public String getMemory() { return memory; }

    public String getMl() { return ml; }

    public String getPriority() { return priority; }

    public String getUsername() { return username; }
}
