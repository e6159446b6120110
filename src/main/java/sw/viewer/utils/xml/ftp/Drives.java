package sw.viewer.utils.xml.ftp;

import java.util.ArrayList;
import java.util.List;

public class Drives {
    public List<Drive> drives = new ArrayList<>();
}
