package sw.viewer.utils.xml.systeminfo;

public class SystemInfoService {
    public String _name = "";
    public String serviceName = "";
    public String _status = "";
    public String _startmode = "";
    public String _type = "";
    public boolean isExpanded;

    public String getName() { return _name; }

    public String getServiceName() { return serviceName; }

    public String getStatus() { return _status; }

    public String getMode() { return _startmode; }

    public String getType() { return _type; }

    public void setStatus(String status) { _status = status; }
}
