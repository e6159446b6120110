package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes SystemInfoProcesses through the library's element loop, which skips what no binder names
 */
public class SystemInfoProcesses$$TypeAdapter implements TypeAdapter<SystemInfoProcesses> {
  private NestedChildElementBinder<SystemInfoProcesses> elementBinder = new NestedChildElementBinder<SystemInfoProcesses>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("procs", new NestedChildElementBinder<SystemInfoProcesses>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("proc", (reader, config, instance) -> instance.processes.add(config.getTypeAdapter(SystemInfoProcess.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public SystemInfoProcesses fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoProcesses instance = new SystemInfoProcesses();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoProcesses value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "procs" : elementName);
      writer.beginElement("procs");
      for (SystemInfoProcess item : value.processes) {
        config.getTypeAdapter(SystemInfoProcess.class).toXml(writer, config, item, "proc");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
