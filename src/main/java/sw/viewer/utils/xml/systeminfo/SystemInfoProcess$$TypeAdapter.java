package sw.viewer.utils.xml.systeminfo;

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
 * Reads and writes SystemInfoProcess through the library's element loop, which skips what no binder names
 */
public class SystemInfoProcess$$TypeAdapter implements TypeAdapter<SystemInfoProcess> {
  private NestedChildElementBinder<SystemInfoProcess> elementBinder = new NestedChildElementBinder<SystemInfoProcess>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, instance) -> instance.name = readText(reader));
    childElementBinders.put("pid", (reader, config, instance) -> instance.pid = readText(reader));
    childElementBinders.put("cpu", (reader, config, instance) -> instance.cpu = readText(reader));
    childElementBinders.put("mem", (reader, config, instance) -> instance.memory = readText(reader));
    childElementBinders.put("ml", (reader, config, instance) -> instance.ml = readText(reader));
    childElementBinders.put("pri", (reader, config, instance) -> instance.priority = readText(reader));
    childElementBinders.put("u", (reader, config, instance) -> instance.username = readText(reader));
  }};

  @Override
  public SystemInfoProcess fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoProcess instance = new SystemInfoProcess();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoProcess value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "proc" : elementName);
      writeText(writer, "n", value.name);
      writeText(writer, "pid", value.pid);
      writeText(writer, "cpu", value.cpu);
      writeText(writer, "mem", value.memory);
      writeText(writer, "ml", value.ml);
      writeText(writer, "pri", value.priority);
      writeText(writer, "u", value.username);
      writer.endElement();
    }
  }
}
