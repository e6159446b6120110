package sw.viewer.utils.xml.systeminfo;

public class SystemInfoApplication {
    public String _description = "";
    public String _producer = "";
    public String _version = "";
    public String _path = "";
    public String _usage = "";
    public boolean isExpanded;

    public String getDescription() { return _description; }

    public String getProducer() { return _producer; }

    public String getVersion() { return _version; }

    public String getPath() { return _path; }

    public int getUsage() { return _usage.isEmpty() ? 0 : Integer.parseInt(_usage); }
}
