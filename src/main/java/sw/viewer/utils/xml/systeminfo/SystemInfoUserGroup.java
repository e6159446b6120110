package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUserGroup {
    public String _name = "";
}
