/*
 * Maps an XML element to a SystemInfoDriver and back, where four String fields each travel as a
 * text-only child element: t to _type, x to _x, i to _file and n to _name. The constructor fills a
 * tag-to-binder map. fromXml skips or rejects the element's attributes, then looks up each child
 * tag in that map, and each binder reads its element's text through the one StringConverter
 * instance. toXml writes the same four tags, leaving out any whose field is null. Because the
 * binders' fromXml and this toXml declare no checked exceptions, IOExceptions raised inside them
 * leave through rethrow.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

/**
 * TikXml TypeAdapter for 'SystemInfoDriver'
 */
public class SystemInfoDriver$$TypeAdapter implements TypeAdapter<SystemInfoDriver> {

  /*
   * Map fields to their xml element names
   */
  private Map<String, ChildElementBinder<SystemInfoDriver>> childElementBinders = new HashMap<>();

  /**
   * Type Converters for members of type String
   */

  private StringConverter typeConverter1 = new StringConverter();

  public SystemInfoDriver$$TypeAdapter()  {

    // Each binder first consumes its child's attributes, where only xmlns ones survive strict
    // mode, then takes the element's whole text as the field value; the four binders differ only
    // in tag and target field.
    childElementBinders.put("t", new ChildElementBinder<SystemInfoDriver>() {
      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig config, final SystemInfoDriver object  ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // The text is read only after all attributes are consumed; the result overwrites any
            // earlier value, so a repeated t tag leaves the last one in _type.
            object._type = typeConverter1.read(reader.nextTextContent());
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          // This catch takes everything, including the IOExceptions thrown just above, and rethrow
          // lets them leave a method that declares no checked exceptions, keeping their original
          // type.
          throw rethrow(t);
        }
      }
    });

    childElementBinders.put("x", new ChildElementBinder<SystemInfoDriver>() {
      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig config, final SystemInfoDriver object  ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            object._x = typeConverter1.read(reader.nextTextContent());
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });

    // The XML tag and the field differ here: i fills _file, and n below fills _name.
    childElementBinders.put("i", new ChildElementBinder<SystemInfoDriver>() {
      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig config, final SystemInfoDriver object  ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            object._file = typeConverter1.read(reader.nextTextContent());
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });

    childElementBinders.put("n", new ChildElementBinder<SystemInfoDriver>() {
      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig config, final SystemInfoDriver object  ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            object._name = typeConverter1.read(reader.nextTextContent());
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
  }

  @Override
  public SystemInfoDriver fromXml(final XmlReader reader, final TikXmlConfig config) throws IOException {

    // A new object per call; any field whose tag never appears keeps whatever value the
    // SystemInfoDriver constructor gives it.
    SystemInfoDriver object = new SystemInfoDriver();

    // read attributes
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Same attribute rule as in the binders: xmlns attributes are always skipped, others only
      // when strict mode is off.
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName
            + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }

    // read child elements
    while (true) {
      // Returning here leaves the reader at the end of this element's content; the caller is the
      // one that closes it.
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

      ChildElementBinder<SystemInfoDriver> elementBinder = childElementBinders.get(tagName);
      if (elementBinder != null) {
        // The binder reads the text but not the end tag, so endElement here closes the child
        // before the next loop pass.
        elementBinder.fromXml(reader, config, object);
        reader.endElement();
      } else {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Skipping the rest of the unknown element, its children included, keeps the reader
          // aligned for the next sibling.
          reader.skipRemainingElement();
        }
      }
    }
  }

  @Override
  public void toXml(final XmlWriter writer, final TikXmlConfig config, final SystemInfoDriver object, String elementName)  {
    try {
      // A null object writes no element at all, which is how a null entry in a list of drivers
      // drops out of the output.
      if (object == null) {
        return;
      }

      if (elementName == null) {
        writer.beginElement("systemInfoDriver");
      } else {
        writer.beginElement(elementName);
      }

      // A null field emits no t tag, so after a write and read the field is still unset.
      if (object._type != null) {
        writer.beginElement("t");
        String value = object._type;
        if (value != null) {
          try {
            // Text is produced by the same StringConverter instance the reading binders use.
            writer.textContent(typeConverter1.write(value));
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (object._x != null) {
        writer.beginElement("x");
        String value = object._x;
        if (value != null) {
          try {
            writer.textContent(typeConverter1.write(value));
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (object._file != null) {
        writer.beginElement("i");
        String value = object._file;
        if (value != null) {
          try {
            writer.textContent(typeConverter1.write(value));
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (object._name != null) {
        writer.beginElement("n");
        String value = object._name;
        if (value != null) {
          try {
            writer.textContent(typeConverter1.write(value));
          } catch (XmlDataException exceptionToRethrow) {
            throw exceptionToRethrow;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      // Closes the wrapper opened above; each child element was already closed after its text.
      writer.endElement();
    } catch (Throwable t) {
      // Routes IOException and any other throwable out unchanged despite the missing throws
      // clause.
      throw rethrow(t);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The cast to the type parameter is unchecked and erased, so the throwable leaves as it was;
    // the RuntimeException return type only lets callers write throw rethrow(t) so that branch
    // visibly ends.
    throw (T) t;
  }

}
