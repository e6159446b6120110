package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoProcesses {
    public List<SystemInfoProcess> processes = new ArrayList<>();

    public List<SystemInfoProcess> getProcesses() { return processes; }
}
