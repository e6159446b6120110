package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUserPrivs {
    public String _name = "";
    public String _description = "";
}
