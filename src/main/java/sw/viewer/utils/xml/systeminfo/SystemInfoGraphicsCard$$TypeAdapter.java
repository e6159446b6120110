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
 * Reads and writes SystemInfoGraphicsCard through the library's element loop, which skips what no binder names
 */
public class SystemInfoGraphicsCard$$TypeAdapter implements TypeAdapter<SystemInfoGraphicsCard> {
  private NestedChildElementBinder<SystemInfoGraphicsCard> elementBinder = new NestedChildElementBinder<SystemInfoGraphicsCard>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, instance) -> instance.name = readText(reader));
    childElementBinders.put("v", (reader, config, instance) -> instance.version = readText(reader));
    childElementBinders.put("dd", (reader, config, instance) -> instance.driverDate = readText(reader));
    childElementBinders.put("ram", (reader, config, instance) -> instance.ram = readText(reader));
    childElementBinders.put("hr", (reader, config, instance) -> instance.hResolution = readText(reader));
    childElementBinders.put("vr", (reader, config, instance) -> instance.vResolution = readText(reader));
    childElementBinders.put("bpp", (reader, config, instance) -> instance.bpp = readText(reader));
  }};

  @Override
  public SystemInfoGraphicsCard fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoGraphicsCard instance = new SystemInfoGraphicsCard();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoGraphicsCard value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "vc" : elementName);
      writeText(writer, "n", value.name);
      writeText(writer, "v", value.version);
      writeText(writer, "dd", value.driverDate);
      writeText(writer, "ram", value.ram);
      writeText(writer, "hr", value.hResolution);
      writeText(writer, "vr", value.vResolution);
      writeText(writer, "bpp", value.bpp);
      writer.endElement();
    }
  }
}
