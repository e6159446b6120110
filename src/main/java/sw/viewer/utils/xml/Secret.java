package sw.viewer.utils.xml;

public class Secret {
    public String uid = "";
    public String name = "";
    public String type = "";
    public String lastused = "";
    public String lastusedby = "";
    public String lastupdated = "";
    public String lastupdatedby = "";
    public Vault parent = new Vault();
}
