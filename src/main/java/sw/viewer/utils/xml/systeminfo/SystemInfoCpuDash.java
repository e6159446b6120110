package sw.viewer.utils.xml.systeminfo;

public class SystemInfoCpuDash {
    public String name = "";
    public String description = "";
    public String arquitecture = "";
    public String pCores = "";
    public String lCores = "";
    public String cClock = "";
    public String maxClock = "";
    public String cLoad = "";

    public String getName() { return name; }

    public String getDescription() { return description; }

    public String getArquitecture() { return arquitecture; }

    public String getpCores() { return pCores; }

    public String getlCores() { return lCores; }

    public String getcClock() { return cClock; }

    public String getMaxClock() { return maxClock; }

    public String getcLoad() { return cLoad; }
}
