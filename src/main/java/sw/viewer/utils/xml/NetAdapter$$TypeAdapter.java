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
 * Reads and writes NetAdapter through the library's element loop, which skips what no binder names
 */
public class NetAdapter$$TypeAdapter implements TypeAdapter<NetAdapter> {
  private NestedChildElementBinder<NetAdapter> elementBinder = new NestedChildElementBinder<NetAdapter>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, instance) -> instance.n = readText(reader));
    childElementBinders.put("mac", (reader, config, instance) -> instance.mac = readText(reader));
  }};

  @Override
  public NetAdapter fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    NetAdapter instance = new NetAdapter();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, NetAdapter value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "netad" : elementName);
      writeText(writer, "n", value.n);
      writeText(writer, "mac", value.mac);
      writer.endElement();
    }
  }
}
