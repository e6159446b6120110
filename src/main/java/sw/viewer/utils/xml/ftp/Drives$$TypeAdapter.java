package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes Drives through the library's element loop, which skips what no binder names
 */
public class Drives$$TypeAdapter implements TypeAdapter<Drives> {
  private NestedChildElementBinder<Drives> elementBinder = new NestedChildElementBinder<Drives>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("drive", (reader, config, instance) -> instance.drives.add(config.getTypeAdapter(Drive.class).fromXml(reader, config)));
  }};

  @Override
  public Drives fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Drives instance = new Drives();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Drives value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "drives" : elementName);
      for (Drive item : value.drives) {
        config.getTypeAdapter(Drive.class).toXml(writer, config, item, "drive");
      }
      writer.endElement();
    }
  }
}
