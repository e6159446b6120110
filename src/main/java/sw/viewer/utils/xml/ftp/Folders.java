package sw.viewer.utils.xml.ftp;

import java.util.ArrayList;
import java.util.List;

public class Folders {
    public List<Folder> folders = new ArrayList<>();
}
