package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoUser {
    public SystemInfoUserAcc account = new SystemInfoUserAcc();
    public List<SystemInfoUserPrivs> priv = new ArrayList<>();
    public List<SystemInfoUserGroup> grp = new ArrayList<>();
}
