/*
 * Maps an XML element to a SystemInfoDashboardInfo and back, with a single child element, dash,
 * whose contents are handled by the SystemInfoDashboard adapter looked up from the config. Reading
 * first consumes the element's own attributes, then loops over child elements, dispatching each
 * tag through the binder map filled in the constructor. Writing emits the wrapper element, plus
 * dash only when it is set. With exceptionOnUnreadXml on, unknown non-xmlns attributes, stray text
 * and unknown tags raise IOException; with it off they are skipped.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * TikXml TypeAdapter for 'SystemInfoDashboardInfo'
 */
public class SystemInfoDashboardInfo$$TypeAdapter implements TypeAdapter<SystemInfoDashboardInfo> {

  /*
   * Map fields to their xml element names
   */
  private Map<String, ChildElementBinder<SystemInfoDashboardInfo>> childElementBinders = new HashMap<>();

  public SystemInfoDashboardInfo$$TypeAdapter()  {

    // Only dash has a binder, so any other child tag falls to the unknown-tag branch in fromXml.
    childElementBinders.put("dash", new ChildElementBinder<SystemInfoDashboardInfo>() {
      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig config, final SystemInfoDashboardInfo object  ) throws IOException {
        // The nested adapter reads the dash element's attributes and children; the caller's
        // endElement then closes it.
        object._dash = config.getTypeAdapter(SystemInfoDashboard.class).fromXml(reader, config);
      }
    });
  }

  @Override
  public SystemInfoDashboardInfo fromXml(final XmlReader reader, final TikXmlConfig config) throws IOException {

    SystemInfoDashboardInfo object = new SystemInfoDashboardInfo();

    // read attributes
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Namespace declarations such as xmlns:foo are skipped even in strict mode, so strict mode
      // rejects only other attributes.
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName
            + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }

    // read child elements
    while (true) {
      // The loop ends only when neither a child element nor text remains; text is skipped or
      // rejected and the loop continues so later elements are still read.
      if (!reader.hasElement()) {
        if (reader.hasTextContent()) {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipTextContent();
          }
          continue;
        }
        return object;
      }

      reader.beginElement();
      String tagName = reader.nextElementName();

      ChildElementBinder<SystemInfoDashboardInfo> elementBinder = childElementBinders.get(tagName);
      if (elementBinder != null) {
        elementBinder.fromXml(reader, config, object);
        reader.endElement();
      } else {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      }
    }
  }

  @Override
  public void toXml(final XmlWriter writer, final TikXmlConfig config, final SystemInfoDashboardInfo object, String elementName) throws IOException {
    // A null object writes nothing, not even an empty element.
    if (object == null) {
      return;
    }

    // A null elementName means no enclosing adapter supplied a tag, so the default one is used;
    // nested callers pass their own name.
    if (elementName == null) {
      writer.beginElement("systemInfoDashboardInfo");
    } else {
      writer.beginElement(elementName);
    }

    if (object._dash != null) {
      config.getTypeAdapter(SystemInfoDashboard.class).toXml(writer, config, object._dash, "dash");
    }

    writer.endElement();
  }
}
