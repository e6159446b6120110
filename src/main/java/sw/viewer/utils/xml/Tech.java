package sw.viewer.utils.xml;

public class Tech {
    public String id = "";
    public String name = "";
    public String username = "";
    public String online = "";
    public String loginType = "";
    public String total = "";
}
