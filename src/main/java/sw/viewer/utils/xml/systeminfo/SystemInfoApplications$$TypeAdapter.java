/*
 * Maps a list of applications between XML and SystemInfoApplications, with the entries held inside
 * an <apps> wrapper as repeated <app> tags. Reading sends <apps> to a nested binder whose <app>
 * binder hands each entry to the SystemInfoApplication adapter obtained from the config. Writing
 * produces the same shape.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInfoApplications$$TypeAdapter implements TypeAdapter<SystemInfoApplications> {

  private Map<String, ChildElementBinder<SystemInfoApplications>> childElementBinders = new HashMap<>();

  public SystemInfoApplications$$TypeAdapter() {
    // The <apps> wrapper gets a nested binder, and the binder for <app> is registered in that
    // binder's initializer.
    childElementBinders.put("apps", new NestedChildElementBinder<SystemInfoApplications>(false) {
      {

        childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoApplications>>();

        childElementBinders.put("app", new ChildElementBinder<SystemInfoApplications>() {
          @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoApplications systemInfoApplications) throws IOException {
            // The list is created on the first <app> only, so a document with no <app> leaves app
            // at whatever the constructor gave it. Each further <app> is appended in document
            // order; three entries give a list of size three.
            if (systemInfoApplications.app == null) {
              systemInfoApplications.app = new ArrayList<SystemInfoApplication>();
            }
            systemInfoApplications.app.add(config.getTypeAdapter(SystemInfoApplication.class) .fromXml(reader, config));
          }
        });
      }
    });
  }

  /**
   * The same walk as the single-entry adapter: attributes are checked first, then each child tag
   * goes to its binder, and the loop stops when no element or text remains.
   */
  @Override public SystemInfoApplications fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoApplications systemInfoApplications = new SystemInfoApplications();

    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }

    while (true) {

      if (reader.hasElement()) {

        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<SystemInfoApplications> childElementBinder = childElementBinders.get(childElementName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, systemInfoApplications);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }

      } else if (reader.hasTextContent()) {
        if (!config.exceptionOnUnreadXml()) {
          // Unmapped text, e.g. whitespace or line breaks around the tag, is skipped
          reader.skipTextContent();
        } else {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else { // There are no more children nor texts -> break
        break;
      }
    }
    return systemInfoApplications;
  }

  /**
   * This method lets the writer's IOException propagate through its throws clause instead of using
   * a rethrow helper. Nothing is written for a null object.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoApplications object, String elementName) throws IOException {
    if (object != null) {
      String __name = elementName == null ? "systemInfoApplications" : elementName;
      writer.beginElement(__name);

      // The wrapper is written even when app is null or empty, which gives an <apps> element with
      // no children. Each item is passed to the configured adapter under the name "app".
      writer.beginElement("apps");
      List<SystemInfoApplication> app = object.app;
      if (app != null) {
        int app__size = app.size();
        for (int i = 0; i < app__size; i++) {
          SystemInfoApplication item = app.get(i);
          config.getTypeAdapter(SystemInfoApplication.class).toXml(writer, config, item, "app");
        }
      }
      writer.endElement();

      writer.endElement();
    }
  }

}
