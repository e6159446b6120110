package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes SystemInfoNetworkAdapters through the library's element loop, which skips what no binder names
 */
public class SystemInfoNetworkAdapters$$TypeAdapter implements TypeAdapter<SystemInfoNetworkAdapters> {
  private NestedChildElementBinder<SystemInfoNetworkAdapters> elementBinder = new NestedChildElementBinder<SystemInfoNetworkAdapters>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("netadapters", new NestedChildElementBinder<SystemInfoNetworkAdapters>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("netad", (reader, config, instance) -> instance.adapter.add(config.getTypeAdapter(SystemInfoNetworkAdapter.class).fromXml(reader, config)));
    }});
    childElementBinders.put("macnetadapters", new NestedChildElementBinder<SystemInfoNetworkAdapters>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("netad", (reader, config, instance) -> instance.adapterMac.add(config.getTypeAdapter(SystemInfoNetworkAdapter.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public SystemInfoNetworkAdapters fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoNetworkAdapters instance = new SystemInfoNetworkAdapters();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoNetworkAdapters value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "netadapters" : elementName);
      writer.beginElement("netadapters");
      for (SystemInfoNetworkAdapter item : value.adapter) {
        config.getTypeAdapter(SystemInfoNetworkAdapter.class).toXml(writer, config, item, "netad");
      }
      writer.endElement();
      writer.beginElement("macnetadapters");
      for (SystemInfoNetworkAdapter item : value.adapterMac) {
        config.getTypeAdapter(SystemInfoNetworkAdapter.class).toXml(writer, config, item, "netad");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
