package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes MonitorsInfo through the library's element loop, which skips what no binder names
 */
public class MonitorsInfo$$TypeAdapter implements TypeAdapter<MonitorsInfo> {
  private NestedChildElementBinder<MonitorsInfo> elementBinder = new NestedChildElementBinder<MonitorsInfo>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("monitors", new NestedChildElementBinder<MonitorsInfo>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("monitor", (reader, config, instance) -> instance.monitors.add(config.getTypeAdapter(MonitorXMLInfo.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public MonitorsInfo fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    MonitorsInfo instance = new MonitorsInfo();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, MonitorsInfo value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "monitors" : elementName);
      writer.beginElement("monitors");
      for (MonitorXMLInfo item : value.monitors) {
        config.getTypeAdapter(MonitorXMLInfo.class).toXml(writer, config, item, "monitor");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
