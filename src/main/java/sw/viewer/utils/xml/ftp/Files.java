package sw.viewer.utils.xml.ftp;

import java.util.ArrayList;
import java.util.List;

public class Files {
    public List<File> files = new ArrayList<>();
}
