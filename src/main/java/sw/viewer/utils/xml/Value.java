package sw.viewer.utils.xml;

public class Value {
    public String n = "";
    public String t = "";
    public String d = "";
}
