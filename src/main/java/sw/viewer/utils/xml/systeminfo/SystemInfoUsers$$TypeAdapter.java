/*
 * Maps an XML element holding a "user" child to SystemInfoUsers, storing the parsed child in
 * _user. Parsing of the child is delegated to the adapter that readerConfig returns for
 * SystemInfoUser. Writing delegates the same way, and passes "user" as the tag name so the output
 * reads back through the same binder. The surrounding loop consumes attributes, child elements and
 * stray text, and unread parts are skipped or rejected per readerConfig.exceptionOnUnreadXml().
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

public class SystemInfoUsers$$TypeAdapter implements TypeAdapter<SystemInfoUsers> {

  /**
   * Has a single entry, "user"; any other child tag falls to the skip-or-throw branch in fromXml.
   */
  private Map<String, ChildElementBinder<SystemInfoUsers>> childElementBinders = new HashMap<>();


  public SystemInfoUsers$$TypeAdapter() {
    childElementBinders.put("user", new ChildElementBinder<SystemInfoUsers>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUsers instance) throws IOException {
        // The child adapter reads the user element's content and stops before its end tag, which
        // fromXml then closes with endElement. A second "user" element replaces the first, so only
        // the last one is kept.
        instance._user = readerConfig.getTypeAdapter(SystemInfoUser.class).fromXml(reader, readerConfig);
      }

    });

  }

  @Override
  public SystemInfoUsers fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    SystemInfoUsers instance = new SystemInfoUsers();

    // Attributes on this element are never mapped; under the strict flag, any name not starting
    // with xmlns aborts the read.
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (readerConfig.exceptionOnUnreadXml()) {
        if (attributeName.startsWith("xmlns")) {
          reader.skipAttributeValue();
        } else {
          throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        reader.skipAttributeValue();
      }
    }

    while(true) {
      String tagName;
      // Each pass of this loop opens one child element, dispatches it by tag name, and leaves the
      // reader positioned after that child.
      while(reader.hasElement()) {
        reader.beginElement();
        tagName = reader.nextElementName();

        ChildElementBinder<SystemInfoUsers> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          reader.endElement();
        } else if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      }

      if (reader.hasTextContent()) {
        if (readerConfig.exceptionOnUnreadXml()) {
          // When readerConfig.exceptionOnUnreadXml() is set, unmapped text content is an error; otherwise it is
          // skipped below.
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        reader.skipTextContent();
      } else {
        // Reached when no child and no text remain; _user stays as the new instance left it if no
        // "user" child was present.
        return instance;
      }
    }
  }

  @Override
  public void toXml(XmlWriter xmlWriter, TikXmlConfig readerConfig, SystemInfoUsers instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        xmlWriter.beginElement("systemInfoUsers");
      } else {
        xmlWriter.beginElement(elementName);
      }

      // When _user is null, only the empty wrapper element is written.
      if (instance._user != null) {
        // The tag "user" must match the binder key registered in the constructor, so that the
        // written output parses back into _user.
        readerConfig.getTypeAdapter(SystemInfoUser.class).toXml(xmlWriter, readerConfig, instance._user, "user");
      }

      xmlWriter.endElement();
    }
  }
}
