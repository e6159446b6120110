package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoDrivers {
    public List<SystemInfoDriver> drv = new ArrayList<>();

    public List<SystemInfoDriver> getDrivers() { return drv; }
}
