package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashboardInfo {
    public SystemInfoDashboard _dash = new SystemInfoDashboard();

    public SystemInfoDashboard getDash() { return _dash; }
}
