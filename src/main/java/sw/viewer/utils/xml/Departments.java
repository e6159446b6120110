package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class Departments {
    public List<Department> departments = new ArrayList<>();
}
