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
 * Reads and writes SystemInfoOS through the library's element loop, which skips what no binder names
 */
public class SystemInfoOS$$TypeAdapter implements TypeAdapter<SystemInfoOS> {
  private NestedChildElementBinder<SystemInfoOS> elementBinder = new NestedChildElementBinder<SystemInfoOS>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, instance) -> instance.name = readText(reader));
    childElementBinders.put("x64", (reader, config, instance) -> instance.x64 = readText(reader));
    childElementBinders.put("csd", (reader, config, instance) -> instance.csd = readText(reader));
    childElementBinders.put("bn", (reader, config, instance) -> instance.bn = readText(reader));
    childElementBinders.put("uac", (reader, config, instance) -> instance.uac = readText(reader));
    childElementBinders.put("lb", (reader, config, instance) -> instance.lb = readText(reader));
    childElementBinders.put("cn", (reader, config, instance) -> instance.cn = readText(reader));
    childElementBinders.put("cd", (reader, config, instance) -> instance.cd = readText(reader));
  }};

  @Override
  public SystemInfoOS fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoOS instance = new SystemInfoOS();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoOS value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "os" : elementName);
      writeText(writer, "n", value.name);
      writeText(writer, "x64", value.x64);
      writeText(writer, "csd", value.csd);
      writeText(writer, "bn", value.bn);
      writeText(writer, "uac", value.uac);
      writeText(writer, "lb", value.lb);
      writeText(writer, "cn", value.cn);
      writeText(writer, "cd", value.cd);
      writer.endElement();
    }
  }
}
