package sw.viewer.utils.xml;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class MonitorXMLInfo {
    public String device = "";
    public String primary = "";
    public String offsetx = "";
    public String offsety = "";
    public String width = "";
    public String height = "";
    public List<ResolutionInfo> resolutions = new ArrayList<>();
    // Not XML: the latest live preview, set by MonitorsAdapter2.showPreview.
    public Bitmap preview;

    public String getDevice() { return device; }

    public String getPrimary() { return primary; }

    public String getOffsetx() { return offsetx; }

    public String getOffsety() { return offsety; }

    public String getWidth() { return width; }

    public String getHeight() { return height; }

    public List<ResolutionInfo> getResolutions() { return resolutions; }
}
