package departments;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class DirectoryInfo {
    public List<Department> departments = new ArrayList<>();
    public List<Tech> techs = new ArrayList<>();
}
