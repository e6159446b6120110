package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoServices {
    private List<SystemInfoService> srvc = new ArrayList<>();
    private List<SystemInfoService> srvcMac = new ArrayList<>();

    public List<SystemInfoService> getSrvc() { return srvc; }

    public void setSrvc(List<SystemInfoService> srvc) { this.srvc = srvc; }

    public List<SystemInfoService> getSrvcMac() { return srvcMac; }

    public void setSrvcMac(List<SystemInfoService> srvcMac) { this.srvcMac = srvcMac; }
}
