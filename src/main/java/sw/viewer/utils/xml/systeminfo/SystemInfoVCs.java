package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoVCs {
    public List<SystemInfoGraphicsCard> cardlist = new ArrayList<>();
}
