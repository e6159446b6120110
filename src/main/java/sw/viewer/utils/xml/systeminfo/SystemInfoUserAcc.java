package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUserAcc {
    public String _username = "";
    public String _domain = "";
}
