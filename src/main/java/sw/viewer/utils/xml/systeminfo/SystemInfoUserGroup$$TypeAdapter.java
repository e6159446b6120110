/*
 * Maps a user-group XML element to a SystemInfoUserGroup and back, using TikXml's XmlReader and
 * XmlWriter. The only mapped data is the text of a child element named "n", which is stored in
 * _name. The constructor registers a binder under that tag, and fromXml looks the binder up for
 * each child element. On reading, attributes, unknown children and stray text are skipped or
 * rejected according to readerConfig.exceptionOnUnreadXml(). toXml writes the "n" child only when
 * _name is set, so a null name makes the round trip with no "n" element.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

public class SystemInfoUserGroup$$TypeAdapter implements TypeAdapter<SystemInfoUserGroup> {

  /**
   * Maps a child tag name to its binder; fromXml consults it for every child element, so any tag
   * absent from this map counts as unmapped.
   */
  private Map<String, ChildElementBinder<SystemInfoUserGroup>> childElementBinders = new HashMap<>();
  private StringConverter stringConverter = new StringConverter();

  public SystemInfoUserGroup$$TypeAdapter() {
    // If the "n" child appears more than once, this binder runs again each time and the last text
    // read replaces _name.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoUserGroup>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserGroup instance) throws IOException
      {
        // Attributes on the "n" child are skipped; when readerConfig.exceptionOnUnreadXml() is set, any name other
        // than an xmlns declaration aborts the read instead.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();

          if (readerConfig.exceptionOnUnreadXml()) {
            if (attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();

            } else {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }
          } else {
            reader.skipAttributeValue();
          }
        }

        String readResult;
        try {
          readResult = stringConverter.read(reader.nextTextContent());
          instance._name = readResult;

        } catch (TypeConverterNotFoundException converterNotFound) {
          throw converterNotFound;

        } catch (Exception e) {
          throw new IOException(e);
        }
      }

    });
  }

  @Override
  public SystemInfoUserGroup fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    SystemInfoUserGroup instance = new SystemInfoUserGroup();

    // The start tag's attributes are handled before any children. With the flag off every
    // attribute is discarded; with it on, only names starting with xmlns are allowed.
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

    // Text and child elements may be mixed, so the loop returns only when neither is left. For
    // <g>x<n>a</n></g>, the first pass finds no element and skips "x"; the second pass binds "a"
    // to _name.
    while(true) {
      String tagName;
      while(reader.hasElement()) {
        reader.beginElement();
        tagName = reader.nextElementName();

        ChildElementBinder<SystemInfoUserGroup> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          // The binder reads only the child's content, and endElement then closes the child's tag.
          // On the unknown-tag branch, skipRemainingElement consumes the child through its end, so
          // no endElement follows it.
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
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        // Stray text is discarded unless readerConfig.exceptionOnUnreadXml() is set, in which case reading fails
        // above.
        reader.skipTextContent();
      } else {
        // The end tag of the enclosing element is left for the caller to consume, for example a
        // parent adapter's endElement after its binder returns.
        return instance;
      }
    }
  }

  @Override
  public void toXml(XmlWriter xmlWriter, TikXmlConfig readerConfig, SystemInfoUserGroup instance, String elementName) throws IOException {
    // A null instance writes nothing, not even the wrapper element.
    if (instance != null) {
      // A null elementName falls back to "systemInfoUserGroup"; a parent adapter passes its own
      // tag name instead.
      if (elementName == null) {
        xmlWriter.beginElement("systemInfoUserGroup");
      } else {
        xmlWriter.beginElement(elementName);
      }

      if (instance._name != null) {
        String value;
        xmlWriter.beginElement("n");
        value = instance._name;
        if (value != null)  {
          try {
            xmlWriter.textContent(stringConverter.write(value));

          } catch (TypeConverterNotFoundException converterNotFound) {
            throw converterNotFound;

          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        xmlWriter.endElement();
      }

      xmlWriter.endElement();
    }
  }
}
