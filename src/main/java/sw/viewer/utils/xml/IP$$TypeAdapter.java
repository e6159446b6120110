/*
 * Maps IP objects to and from XML through a single child element, "ip", whose text passes through
 * a StringConverter into the public ip field. fromXml builds a new IP and treats unread
 * attributes, unknown elements and stray text in the same way as the GWServer adapter. toXml
 * writes the wrapper element and an "ip" element only when the field is non-null. GWServer's
 * adapter gets an IP adapter from config for every "iP" entry it reads or writes.
 */
package sw.viewer.utils.xml;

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

public class IP$$TypeAdapter implements TypeAdapter<IP> {
  /**
   * Holds only the "ip" tag. Any other child element of an IP is unknown, so it either throws or
   * is skipped, depending on exceptionOnUnreadXml().
   */
  private Map<String, ChildElementBinder<IP>> childElementBinders = new HashMap<String, ChildElementBinder<IP>>();

  {
    // Attributes on "ip" fail the read when config.exceptionOnUnreadXml() is true, except "xmlns" ones. Otherwise
    // they are skipped.
    childElementBinders.put("ip", new ChildElementBinder<IP>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, IP targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // TypeConverterNotFoundException propagates as is, and other converter errors become IOException.
          try {
            targetObject.ip = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
  }

  /**
   * This field is assigned after the initializer block, but the "ip" binder reads it only when it
   * runs, after construction has finished.
   */
  private StringConverter typeConverter = new StringConverter();

  public IP$$TypeAdapter() {
  }

  @Override
  public IP fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The ip field keeps its initial value unless an "ip" child is read. With several "ip"
    // children, the last one read is assigned.
    IP targetObject = new IP();

    // read the attributes
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +
            attributeName +
            "' at path " +
            reader.getPath() +
            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // read the child elements
    while (true) {
      // Each matched child must be closed with reader.endElement() before the next element is read.
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<IP> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, targetObject);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" +
                elementName +
                "> at path '" +
                reader.getPath() +
                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" +
              reader.getPath() +
              " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // The loop stops at this element's closing tag, and the caller, such as GWServer's nested
        // binder, is left to close it.
        break;
      }
    }
    return targetObject;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, IP iP, String elementName) {
    try {
      if (iP != null) {
        if (elementName == null) {
          writer.beginElement("iP");
        } else {
          writer.beginElement(elementName);
        }

        // When ip is null, the "ip" element is omitted, so the output is an empty wrapper element.
        if (iP.ip != null) {
          writer.beginElement("ip");
          if (iP.ip != null) {
            try {
              writer.textContent(typeConverter.write(iP.ip));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        writer.endElement();
      }
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources" })
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The unchecked cast rethrows the original exception unchanged; the method never actually
    // returns.
    throw (T)throwable;
  }
}
