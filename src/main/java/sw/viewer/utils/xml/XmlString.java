package sw.viewer.utils.xml;

public class XmlString {
    public String string = "";
}
