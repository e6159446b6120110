package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes Folders through the library's element loop, which skips what no binder names
 */
public class Folders$$TypeAdapter implements TypeAdapter<Folders> {
  private NestedChildElementBinder<Folders> elementBinder = new NestedChildElementBinder<Folders>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("folder", (reader, config, instance) -> instance.folders.add(config.getTypeAdapter(Folder.class).fromXml(reader, config)));
  }};

  @Override
  public Folders fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Folders instance = new Folders();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Folders value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "folders" : elementName);
      for (Folder item : value.folders) {
        config.getTypeAdapter(Folder.class).toXml(writer, config, item, "folder");
      }
      writer.endElement();
    }
  }
}
