package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoApplications {
    public List<SystemInfoApplication> app = new ArrayList<>();

    public List<SystemInfoApplication> getApplicationlist() { return app; }
}
