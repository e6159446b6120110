package sw.viewer.utils.xml;

public class Department {
    public String id = "";
    public String name = "";
}
