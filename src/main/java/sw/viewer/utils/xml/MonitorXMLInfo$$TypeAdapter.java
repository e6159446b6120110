package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

import static sw.viewer.utils.xml.StringConverter.readText;
import static sw.viewer.utils.xml.StringConverter.writeText;

/**
 * Reads and writes MonitorXMLInfo through the library's element loop, which skips what no binder names
 */
public class MonitorXMLInfo$$TypeAdapter implements TypeAdapter<MonitorXMLInfo> {
  private NestedChildElementBinder<MonitorXMLInfo> elementBinder = new NestedChildElementBinder<MonitorXMLInfo>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("device", (reader, config, instance) -> instance.device = readText(reader));
    childElementBinders.put("primary", (reader, config, instance) -> instance.primary = readText(reader));
    childElementBinders.put("offsetx", (reader, config, instance) -> instance.offsetx = readText(reader));
    childElementBinders.put("offsety", (reader, config, instance) -> instance.offsety = readText(reader));
    childElementBinders.put("width", (reader, config, instance) -> instance.width = readText(reader));
    childElementBinders.put("height", (reader, config, instance) -> instance.height = readText(reader));
    childElementBinders.put("resolutions", new NestedChildElementBinder<MonitorXMLInfo>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("resolution", (reader, config, instance) -> instance.resolutions.add(config.getTypeAdapter(ResolutionInfo.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public MonitorXMLInfo fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    MonitorXMLInfo instance = new MonitorXMLInfo();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, MonitorXMLInfo value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "monitor" : elementName);
      writeText(writer, "device", value.device);
      writeText(writer, "primary", value.primary);
      writeText(writer, "offsetx", value.offsetx);
      writeText(writer, "offsety", value.offsety);
      writeText(writer, "width", value.width);
      writeText(writer, "height", value.height);
      writer.beginElement("resolutions");
      for (ResolutionInfo item : value.resolutions) {
        config.getTypeAdapter(ResolutionInfo.class).toXml(writer, config, item, "resolution");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
