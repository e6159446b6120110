package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes Files through the library's element loop, which skips what no binder names
 */
public class Files$$TypeAdapter implements TypeAdapter<Files> {
  private NestedChildElementBinder<Files> elementBinder = new NestedChildElementBinder<Files>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("file", (reader, config, instance) -> instance.files.add(config.getTypeAdapter(File.class).fromXml(reader, config)));
  }};

  @Override
  public Files fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Files instance = new Files();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Files value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "files" : elementName);
      for (File item : value.files) {
        config.getTypeAdapter(File.class).toXml(writer, config, item, "file");
      }
      writer.endElement();
    }
  }
}
