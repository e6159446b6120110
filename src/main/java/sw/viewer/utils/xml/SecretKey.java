package sw.viewer.utils.xml;

public class SecretKey {
    public String secretName = "";
    public String secretValue = "";
}
