package sw.viewer.utils.xml;

public class ResolutionInfo {
    public String width = "";
    public String height = "";

    public String getWidth() { return width; }

    public String getHeight() { return height; }
}
