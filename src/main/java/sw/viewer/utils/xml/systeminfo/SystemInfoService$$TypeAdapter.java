/*
 * Maps a service entry between an XML element and a SystemInfoService object with five String
 * fields, using the TikXml reader and writer. The constructor fills a map from short child tag
 * names (s, t, sn, m, n) to binders, and each binder copies one child's text into one field
 * through a shared StringConverter. fromXml creates the object, handles the element's attributes,
 * then sends each child element to its binder by name. toXml writes the same five tags in a fixed
 * order and skips any field that is null.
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
import com.tickaroo.tikxml.TypeConverterNotFoundException;

import sw.viewer.utils.xml.StringConverter;

public class SystemInfoService$$TypeAdapter implements TypeAdapter<SystemInfoService> { 

  /**
   * Lookup table used by fromXml: the key is a child's tag name and the value copies that child's
   * text into the target. The constructor fills it once and fromXml only reads it afterwards, so a
   * tag missing from this map counts as unmapped XML.
   */
  private Map<String, ChildElementBinder<SystemInfoService>> childElementBinders = new HashMap<>();

  /**
   * One converter instance serves both directions: read in every binder and write in toXml, for
   * all five fields.
   */
  private StringConverter stringConverter = new StringConverter();

  public SystemInfoService$$TypeAdapter() {
    // Binder for <s>. Reading the text content moves the reader past the child's text, and the
    // caller's endElement then closes <s>. If <s> appears twice, the later text overwrites
    // _status.
    childElementBinders.put("s", new ChildElementBinder<SystemInfoService>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoService target) throws IOException {
        // Attributes on a value element are never mapped. When readerConfig.exceptionOnUnreadXml() is set, any
        // attribute other than an xmlns declaration fails the parse; otherwise it is consumed and
        // dropped.
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target._status = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          // TypeConverterNotFoundException is rethrown as it is so its type survives; every other converter failure is
          // wrapped in an IOException, which is the only checked exception fromXml declares.
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
    // Same pattern as <s>, storing into _type. Because binders are looked up by name, <t> may come
    // before or after any sibling.
    childElementBinders.put("t", new ChildElementBinder<SystemInfoService>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoService target) throws IOException {
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target._type = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
    // Same pattern as <s>, storing into serviceName.
    childElementBinders.put("sn", new ChildElementBinder<SystemInfoService>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoService target) throws IOException {
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target.serviceName = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
    // Same pattern as <s>, storing into _startmode.
    childElementBinders.put("m", new ChildElementBinder<SystemInfoService>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoService target) throws IOException {
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target._startmode = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
    // Same pattern as <s>, storing into _name.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoService>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoService target) throws IOException {
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target._name = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
  }

  @Override
  public SystemInfoService fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    // Any of the five tags that does not appear in the XML leaves its field as the constructor set
    // it.
    SystemInfoService target = new SystemInfoService();
    // Attributes on the service element are never mapped either. The check uses startsWith, so any
    // name beginning with "xmlns" (for example "xmlns:x") is let through even in strict mode.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // Consumes children until the reader sees neither a child element nor text, which is the end
    // of this element. The loop does not close the element itself; the caller's endElement does
    // that.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();

        String elementName = reader.nextElementName();
        ChildElementBinder<SystemInfoService> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, readerConfig, target);
          // Closes the child after its binder returns, so the next pass starts at a sibling. Each
          // binder must therefore stop inside the child, after its text.
          reader.endElement();
        } else if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode the unknown child is skipped together with everything nested inside
          // it.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text placed directly inside the service element, next to its children, has no field to
        // go to.
        if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return target;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoService value, String tagName) throws IOException {
    // A null value writes nothing at all, not even an empty element.
    if (value != null) {
      // With no tag name the default root tag is used. Callers that write list items pass their
      // own item tag instead.
      if (tagName == null) {
        writer.beginElement("systemInfoService");
      } else {
        writer.beginElement(tagName);
      }

      // Null fields are left out entirely, so reading the output back leaves them null. Example:
      // with only serviceName set, the output is the outer tag wrapping a single <sn> element.
      if (value._status != null) {
        writer.beginElement("s");
        String converterModel = value._status;
        if (converterModel != null) {
          try {
            writer.textContent(stringConverter.write(converterModel));
          } catch (TypeConverterNotFoundException rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (value._type != null) {
        writer.beginElement("t");
        String converterModel = value._type;
        if (converterModel != null) {
          try {
            writer.textContent(stringConverter.write(converterModel));
          } catch (TypeConverterNotFoundException rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (value.serviceName != null) {
        writer.beginElement("sn");
        String converterModel = value.serviceName;
        if (converterModel != null) {
          try {
            writer.textContent(stringConverter.write(converterModel));
          } catch (TypeConverterNotFoundException rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (value._startmode != null) {
        writer.beginElement("m");
        String converterModel = value._startmode;
        if (converterModel != null) {
          try {
            writer.textContent(stringConverter.write(converterModel));
          } catch (TypeConverterNotFoundException rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (value._name != null) {
        writer.beginElement("n");
        String converterModel = value._name;
        if (converterModel != null) {
          try {
            writer.textContent(stringConverter.write(converterModel));
          } catch (TypeConverterNotFoundException rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      // Closes the outer element opened by one of the two beginElement calls above.
      writer.endElement();
    }
  }

}
