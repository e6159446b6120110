/*
 * Maps an account element to a SystemInfoUserAcc object with two String fields: the text of <d>
 * goes into _domain and the text of <u> goes into _username. The constructor registers one binder
 * per tag. fromXml handles the element's own attributes and then sends each child to its binder by
 * name. Both binders and toXml convert text through the same StringConverter. toXml writes d then
 * u and leaves out a field that is null.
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

public class SystemInfoUserAcc$$TypeAdapter implements TypeAdapter<SystemInfoUserAcc> { 

  /**
   * Holds exactly two entries, "d" and "u". Any other child tag is unmapped, and fromXml either
   * throws or skips it, depending on exceptionOnUnreadXml.
   */
  private Map<String, ChildElementBinder<SystemInfoUserAcc>> childElementBinders = new HashMap<>();

  /**
   * Used to read both fields in the binders and to write both fields in toXml.
   */
  private StringConverter stringConverter = new StringConverter();

  public SystemInfoUserAcc$$TypeAdapter() {
    // Binder for <d>. Reading the text leaves the reader inside <d>, and the caller's endElement
    // closes it. A second <d> overwrites _domain.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoUserAcc>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserAcc target) throws IOException {
        // Attributes on <d> are never stored. In strict mode any attribute whose name does not
        // start with "xmlns" fails the parse; otherwise its value is skipped.
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target._domain = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          // TypeConverterNotFoundException passes through unchanged. Any other converter exception becomes an IOException
          // with the original as its cause.
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
    // Same pattern as <d>, storing the text of <u> into _username. A repeated <u> keeps only its
    // last value.
    childElementBinders.put("u", new ChildElementBinder<SystemInfoUserAcc>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserAcc target) throws IOException {
        while (reader.hasAttribute()) { 
          String attributeName = reader.nextAttributeName();
          if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }
        try { 
          target._username = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException rethrown) {
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
  }

  @Override
  public SystemInfoUserAcc fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    // A field whose tag does not appear in the XML keeps the value the constructor gave it.
    SystemInfoUserAcc target = new SystemInfoUserAcc();
    // Same attribute rule as the children: the check is startsWith, so "xmlns" and any "xmlns:"
    // prefix pass in strict mode and are skipped.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // The loop ends when neither an element nor text comes next, which means the account element's
    // end tag. The caller then closes it.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();

        String elementName = reader.nextElementName();
        ChildElementBinder<SystemInfoUserAcc> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, readerConfig, target);
          // Closing the child here returns the reader to the account level before the next sibling
          // is checked.
          reader.endElement();
        } else if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode the whole unknown subtree is skipped, including any elements nested
          // inside it.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text directly inside the account element, outside <d> and <u>, has no field.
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
  public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoUserAcc value, String tagName) throws IOException {
    // A null account writes nothing. When SystemInfoUser$$TypeAdapter writes it under the tag
    // "acc", that case is already prevented by its own null check.
    if (value != null) {
      if (tagName == null) {
        writer.beginElement("systemInfoUserAcc");
      } else {
        writer.beginElement(tagName);
      }

      // Omitted when null, so the output has as many children as there are non-null fields.
      // Example: only _username set gives the outer tag wrapping just <u>.
      if (value._domain != null) {
        writer.beginElement("d");
        String converterModel = value._domain;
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

      // Written after <d>. Reading does not depend on this order, because children are matched by
      // name.
      if (value._username != null) {
        writer.beginElement("u");
        String converterModel = value._username;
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

      // Closes the element opened with tagName or with the default tag.
      writer.endElement();
    }
  }

}
