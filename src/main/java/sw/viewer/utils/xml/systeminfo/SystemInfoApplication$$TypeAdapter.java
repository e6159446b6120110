/*
 * Maps one application entry between XML and a SystemInfoApplication. The constructor fills a
 * tag-name lookup with one binder per field. fromXml walks the element's children and hands each
 * known tag to its binder, and toXml emits the same tags in a fixed order. The lookup map and the
 * single converter are built once per adapter and are only read after that. Reading follows
 * TikXmlConfig.exceptionOnUnreadXml: when it is on, any unmatched attribute, tag or stray text
 * stops the read with an IOException.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sw.viewer.utils.xml.StringConverter;

/**
 * Reads and writes SystemInfoApplication as an element whose text-only children "p", "s", "d", "v"
 * and "i" hold _producer, _usage, _description, _version and _path, each passed through the StringConverter
 * converter.
 */
public class SystemInfoApplication$$TypeAdapter implements TypeAdapter<SystemInfoApplication> {

  /**
   * Maps each tag name to its binder. It is filled only in the constructor and then looked up once
   * per child element in fromXml. Lookup is an exact HashMap match, so a tag written "P" counts as
   * unknown.
   */
  private Map<String, ChildElementBinder<SystemInfoApplication>> childElementBinders = new HashMap<>();
  /**
   * One converter instance serves every binder and every write in this adapter.
   */
  private StringConverter stringConverter;

  public SystemInfoApplication$$TypeAdapter() {
    this.stringConverter = new StringConverter();

    childElementBinders.put("p", new ChildElementBinder<SystemInfoApplication>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoApplication systemInfoApplication) {
        try {
          // Attributes on a field tag carry no data and are consumed so the reader can reach the
          // text. With exceptionOnUnreadXml on, only names starting with xmlns pass: xmlns:x is
          // skipped, but id="3" throws.
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }

          // Reads the whole text of <p> and stores the converted value. A second <p> under the
          // same parent simply reassigns the field, so the last one wins.
          try {
            systemInfoApplication._producer = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable __throwable) {
          // This override declares no checked exceptions. rethrow lets the IOException raised
          // above leave the method as it is, instead of boxed in a RuntimeException.
          throw rethrow(__throwable);
        }
      }
    });

    childElementBinders.put("s", new ChildElementBinder<SystemInfoApplication>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoApplication systemInfoApplication) {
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
            systemInfoApplication._usage = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable __throwable) {
          throw rethrow(__throwable);
        }
      }
    });

    childElementBinders.put("d", new ChildElementBinder<SystemInfoApplication>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoApplication systemInfoApplication) {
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
            systemInfoApplication._description = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable __throwable) {
          throw rethrow(__throwable);
        }
      }
    });

    childElementBinders.put("v", new ChildElementBinder<SystemInfoApplication>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoApplication systemInfoApplication) {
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
            systemInfoApplication._version = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable __throwable) {
          throw rethrow(__throwable);
        }
      }
    });

    childElementBinders.put("i", new ChildElementBinder<SystemInfoApplication>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoApplication systemInfoApplication) {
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
            systemInfoApplication._path = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable __throwable) {
          throw rethrow(__throwable);
        }
      }
    });
  }

  /**
   * Builds a fresh SystemInfoApplication and fills only the fields whose tags appear. Absent tags
   * leave the values set by the no-argument constructor. For example, children <p>X</p><v>1.2</v>
   * set _producer and _version from the converted texts X and 1.2 and leave the other three fields
   * untouched.
   */
  @Override public SystemInfoApplication fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoApplication systemInfoApplication = new SystemInfoApplication();

    // Attributes on the element itself are never mapped. They are skipped or, under
    // exceptionOnUnreadXml, rejected unless they are namespace declarations.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }

    // Children may come in any order. The loop ends only when the reader reports neither another
    // element nor text at this level.
    while (true) {

      if (reader.hasElement()) {

        // The child is opened before its name is read. A matched child is closed with endElement
        // only after its binder has consumed the text.
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<SystemInfoApplication> childElementBinder = childElementBinders.get(childElementName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, systemInfoApplication);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Unknown tags are passed over with skipRemainingElement instead of being bound. This
            // branch makes no endElement call.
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
    return systemInfoApplication;
  }

  /**
   * Writes nothing for a null object. Otherwise it opens an element named by elementName, or
   * "systemInfoApplication" when elementName is null, and writes one child per non-null field in
   * the order p, s, d, v, i.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoApplication object, String elementName) {
    try {
      if (object != null) {
        String __name = elementName == null ? "systemInfoApplication" : elementName;
        writer.beginElement(__name);

        // A null field produces no tag. Reading the output back therefore leaves that field at its
        // constructor default instead of assigning anything.
        if (object._producer != null) {
          writer.beginElement("p");
          String value = object._producer;
          if (value != null) {
            try {
              writer.textContent(stringConverter.write(value));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object._usage != null) {
          writer.beginElement("s");
          String value = object._usage;
          if (value != null) {
            try {
              writer.textContent(stringConverter.write(value));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object._description != null) {
          writer.beginElement("d");
          String value = object._description;
          if (value != null) {
            try {
              writer.textContent(stringConverter.write(value));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object._version != null) {
          writer.beginElement("v");
          String value = object._version;
          if (value != null) {
            try {
              writer.textContent(stringConverter.write(value));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object._path != null) {
          writer.beginElement("i");
          String value = object._path;
          if (value != null) {
            try {
              writer.textContent(stringConverter.write(value));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }
        // Closes the element opened above. Each beginElement in this method is matched by one
        // endElement, even when every field is null and the element stays empty.
        writer.endElement();
      }
    } catch (Throwable __throwable) {
      throw rethrow(__throwable);
    }
  }

    /**
     * Casts the throwable to the inferred T and throws it. At call sites inside methods without a
     * throws clause, T is inferred as RuntimeException, so checked exceptions pass the compiler
     * unwrapped. The return type only lets callers write throw rethrow(...); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

}
