/*
 * Maps a SystemInfoWinUpdates object to and from XML using the TikXml reader and writer. The
 * constructor fills a map from five child tag names to binders. Each binder skips the element's
 * attributes and passes its text through one shared StringConverter into the matching setter.
 * fromXml builds an empty object, checks the root's attributes, and then hands each child element
 * to its binder until no element or text is left. toXml does the reverse: it writes a wrapping
 * element, then one child per non-null property in a fixed order, each text produced by the same
 * converter.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;
import com.tickaroo.tikxml.TikXmlConfig;

public class SystemInfoWinUpdates$$TypeAdapter implements TypeAdapter<SystemInfoWinUpdates> {
  /**
   * Keyed by exact, case-sensitive tag name; fromXml looks up each child here, and a tag that is
   * not a key counts as unmapped.
   */
  private Map<String, ChildElementBinder<SystemInfoWinUpdates>> childElementBinders;

  /**
   * One converter instance serves every binder and toXml, so all five properties share the same
   * text conversion in both directions.
   */
  private StringConverter stringConverter;

  public SystemInfoWinUpdates$$TypeAdapter() {
    this.childElementBinders = new HashMap<>();
    stringConverter = new StringConverter();

    // Each binder runs after fromXml has called beginElement and read the tag name, so the reader
    // sits on this element's attributes; fromXml calls endElement once the binder returns.
    childElementBinders.put("install_day", new ChildElementBinder<SystemInfoWinUpdates>() {
      @Override
      @SneakyThrows
      public void fromXml(final XmlReader reader, final TikXmlConfig config,
          final SystemInfoWinUpdates targetObject) {
        // Attributes must be consumed before nextTextContent can be read, so every one is skipped
        // even when it is not mapped.
        while (reader.hasAttribute()) {
          String attribute = reader.nextAttributeName();
          // Namespace declarations are let through: with exceptionOnUnreadXml on, "xmlns:xsi" is
          // skipped silently, while "id" throws.
          if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attribute + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        // XmlDataException is rethrown as is, so the library's own data errors keep their type;
        // any other failure from the converter or setter is wrapped in an IOException.
        try {
          targetObject.setInstallDay(stringConverter.read(reader.nextTextContent()));
        } catch (XmlDataException xmlDataException) {
          throw xmlDataException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });

    // Same steps as the install_day binder, feeding setInstallTime.
    childElementBinders.put("install_time", new ChildElementBinder<SystemInfoWinUpdates>() {
      @Override
      @SneakyThrows
      public void fromXml(final XmlReader reader, final TikXmlConfig config,
          final SystemInfoWinUpdates targetObject) {
        while (reader.hasAttribute()) {
          String attribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attribute + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          targetObject.setInstallTime(stringConverter.read(reader.nextTextContent()));
        } catch (XmlDataException xmlDataException) {
          throw xmlDataException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });

    // Same steps as the install_day binder, feeding setNonAdminElevated.
    childElementBinders.put("non_admin_elevated", new ChildElementBinder<SystemInfoWinUpdates>() {
      @Override
      @SneakyThrows
      public void fromXml(final XmlReader reader, final TikXmlConfig config,
          final SystemInfoWinUpdates targetObject) {
        while (reader.hasAttribute()) {
          String attribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attribute + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          targetObject.setNonAdminElevated(stringConverter.read(reader.nextTextContent()));
        } catch (XmlDataException xmlDataException) {
          throw xmlDataException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });

    // Same steps as the install_day binder, feeding setState.
    childElementBinders.put("state", new ChildElementBinder<SystemInfoWinUpdates>() {
      @Override
      @SneakyThrows
      public void fromXml(final XmlReader reader, final TikXmlConfig config,
          final SystemInfoWinUpdates targetObject) {
        while (reader.hasAttribute()) {
          String attribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attribute + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          targetObject.setState(stringConverter.read(reader.nextTextContent()));
        } catch (XmlDataException xmlDataException) {
          throw xmlDataException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });

    // Same steps as the install_day binder, feeding setIncludeRecommended.
    childElementBinders.put("include_recommended", new ChildElementBinder<SystemInfoWinUpdates>() {
      @Override
      @SneakyThrows
      public void fromXml(final XmlReader reader, final TikXmlConfig config,
          final SystemInfoWinUpdates targetObject) {
        while (reader.hasAttribute()) {
          String attribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attribute + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          targetObject.setIncludeRecommended(stringConverter.read(reader.nextTextContent()));
        } catch (XmlDataException xmlDataException) {
          throw xmlDataException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
  }

  /**
   * Expects the reader positioned just inside the object's own element; the caller owns
   * beginElement and endElement for that wrapper.
   */
  @Override
  public SystemInfoWinUpdates fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Properties whose tags never appear keep whatever value the no-argument constructor leaves
    // them.
    SystemInfoWinUpdates targetObject = new SystemInfoWinUpdates();
    // The root element has no mapped attributes, so any non-xmlns attribute is an error when
    // exceptionOnUnreadXml is set; otherwise it is skipped.
    while (reader.hasAttribute()) {
      String attribute = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attribute
            + "' at path " + reader.getPath()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }


    // Loops over child nodes until the reader reports neither an element nor text, which ends the
    // object's content.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        final String elementName = reader.nextElementName();
        // A tag that appears twice calls the same binder twice, so the later value replaces the
        // earlier one.
        ChildElementBinder<SystemInfoWinUpdates> elementBinder = childElementBinders.get(elementName);
        if (   elementBinder != null ) {
          elementBinder.fromXml(reader, config, targetObject);
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName
              + "> at path '" + reader.getPath()
              + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // When the check is off, the unknown element is skipped without calling endElement,
          // unlike the mapped branch above.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // The object maps no text of its own, so loose text between children is an error or is
        // skipped, depending on the same flag.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" +
          reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        break;
      }
    }

    // Returned even if no child was read, giving an object with only default values.
    return targetObject;
  }

  @Override
  @SneakyThrows
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoWinUpdates value,
      String elementName) {
    // A null value writes nothing at all, not even an empty wrapper element.
    if (value != null) {

      // A null elementName falls back to "systemInfoWinUpdates"; otherwise the caller's name is
      // used for the wrapper.
      if (null == elementName) {
        writer.beginElement("systemInfoWinUpdates");
      }
      else {
        writer.beginElement(elementName);
      }

      // Null properties are left out rather than written as empty elements, so reading the output
      // back leaves them at their defaults.
      if (value.getInstallDay() != null) {
        writer.beginElement("install_day");
        if (value.getInstallDay() != null) {
          try {
            // Conversion errors follow the same rule as in reading: XmlDataException passes
            // through, and anything else becomes an IOException.
            writer.textContent(stringConverter.write(value.getInstallDay()));
          } catch (XmlDataException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      // The order of these blocks fixes the order of child elements in the output: install_day,
      // install_time, non_admin_elevated, state, include_recommended.
      if (value.getInstallTime() != null) {
        writer.beginElement("install_time");
        if (value.getInstallTime() != null) {
          try {
            writer.textContent(stringConverter.write(value.getInstallTime()));
          } catch (XmlDataException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (value.getNonAdminElevated() != null) {
        writer.beginElement("non_admin_elevated");
        if (value.getNonAdminElevated() != null) {
          try {
            writer.textContent(stringConverter.write(value.getNonAdminElevated()));
          } catch (XmlDataException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (value.getState() != null) {
        writer.beginElement("state");
        if (value.getState() != null) {
          try {
            writer.textContent(stringConverter.write(value.getState()));
          } catch (XmlDataException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (value.getIncludeRecommended() != null) {
        writer.beginElement("include_recommended");
        if (value.getIncludeRecommended() != null) {
          try {
            writer.textContent(stringConverter.write(value.getIncludeRecommended()));
          } catch (XmlDataException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      // Closes the wrapper opened above; it is reached only on the non-null path, so begin and end
      // calls stay balanced.
      writer.endElement();
    }
  }
}
