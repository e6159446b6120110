package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes File through the library's element loop, which skips what no binder names
 */
public class File$$TypeAdapter implements TypeAdapter<File> {
  private NestedChildElementBinder<File> elementBinder = new NestedChildElementBinder<File>(false) {{
    attributeBinders = new HashMap<String, AttributeBinder<File>>();
    childElementBinders = new HashMap<>();
    attributeBinders.put("name", (reader, config, instance) -> instance.name = reader.nextAttributeValue());
    attributeBinders.put("size", (reader, config, instance) -> instance.size = reader.nextAttributeValue());
    attributeBinders.put("date", (reader, config, instance) -> instance.date = reader.nextAttributeValue());
    attributeBinders.put("attr", (reader, config, instance) -> instance.attr = reader.nextAttributeValue());
  }};

  @Override
  public File fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    File instance = new File();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, File value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "file" : elementName);
      writer.attribute("name", value.name);
      writer.attribute("size", value.size);
      writer.attribute("date", value.date);
      writer.attribute("attr", value.attr);
      writer.endElement();
    }
  }
}
