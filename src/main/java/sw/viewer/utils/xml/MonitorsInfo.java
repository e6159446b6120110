package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class MonitorsInfo {
    public List<MonitorXMLInfo> monitors = new ArrayList<>();

    public List<MonitorXMLInfo> getMonitors() { return monitors; }
}
