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
 * Reads and writes ResolutionInfo through the library's element loop, which skips what no binder names
 */
public class ResolutionInfo$$TypeAdapter implements TypeAdapter<ResolutionInfo> {
  private NestedChildElementBinder<ResolutionInfo> elementBinder = new NestedChildElementBinder<ResolutionInfo>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("width", (reader, config, instance) -> instance.width = readText(reader));
    childElementBinders.put("height", (reader, config, instance) -> instance.height = readText(reader));
  }};

  @Override
  public ResolutionInfo fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ResolutionInfo instance = new ResolutionInfo();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, ResolutionInfo value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "resolution" : elementName);
      writeText(writer, "width", value.width);
      writeText(writer, "height", value.height);
      writer.endElement();
    }
  }
}
