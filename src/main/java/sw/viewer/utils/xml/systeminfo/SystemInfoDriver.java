package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDriver {
    public String _name = "";
    public String _type = "";
    public String _file = "";
    public String _x = "";
    public boolean isExpanded;

    public String getName() { return _name; }

    public String getType() { return _type; }

    public String getFile() { return _file; }
}
