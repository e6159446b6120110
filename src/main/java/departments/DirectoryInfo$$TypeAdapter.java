package departments;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

/**
 * Reads and writes DirectoryInfo through the library's element loop, which skips what no binder names
 */
public class DirectoryInfo$$TypeAdapter implements TypeAdapter<DirectoryInfo> {
  private NestedChildElementBinder<DirectoryInfo> elementBinder = new NestedChildElementBinder<DirectoryInfo>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("departments", new NestedChildElementBinder<DirectoryInfo>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("department", (reader, config, instance) -> instance.departments.add(config.getTypeAdapter(Department.class).fromXml(reader, config)));
    }});
    childElementBinders.put("techs", new NestedChildElementBinder<DirectoryInfo>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("tech", (reader, config, instance) -> instance.techs.add(config.getTypeAdapter(Tech.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public DirectoryInfo fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    DirectoryInfo instance = new DirectoryInfo();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, DirectoryInfo value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "response" : elementName);
      writer.beginElement("departments");
      for (Department item : value.departments) {
        config.getTypeAdapter(Department.class).toXml(writer, config, item, "department");
      }
      writer.endElement();
      writer.beginElement("techs");
      for (Tech item : value.techs) {
        config.getTypeAdapter(Tech.class).toXml(writer, config, item, "tech");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
