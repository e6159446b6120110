package sw.viewer.utils.xml;

public class AttributeField {
    public String value = "";
}
