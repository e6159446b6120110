package sw.viewer.utils.xml;

public class Survey {
    public String id = "";
    public String name = "";
    public String url = "";
}
