package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUsers {
    public SystemInfoUser _user = new SystemInfoUser();

    public SystemInfoUser getUser() { return _user; }
}
