package sw.viewer.utils.xml;

public class RemoteDesktopPermissions {
    public String value = "";
    public AttributeField keyboard = new AttributeField();
    public AttributeField mouse = new AttributeField();
}
