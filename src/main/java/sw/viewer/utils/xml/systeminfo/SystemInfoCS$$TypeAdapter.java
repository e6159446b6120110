/*
 * Converts a SystemInfoCS to and from XML through its setters and getters rather than its fields.
 * The constructor registers one text binder per tag, fromXml creates the object and routes each
 * child tag to the matching binder, and toXml writes one tag per non-null getter result. The tag
 * map and the converter are built once per adapter and are only read after that. Tag names are
 * local to this adapter, so "d" here feeds setDomain while the application adapter uses "d" for
 * its description.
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
 * Reads and writes SystemInfoCS using the setters and getters. Its child tags are "nlp", "d",
 * "mdl", "u", "m" and "npp", each holding one StringConverter-converted string.
 */
public class SystemInfoCS$$TypeAdapter implements TypeAdapter<SystemInfoCS> {

  /**
   * Keyed by exact, case-sensitive tag name. Any tag missing from this map is treated as unknown
   * by fromXml.
   */
  private Map<String, ChildElementBinder<SystemInfoCS>> childElementBinders = new HashMap<>();
  /**
   * One converter instance is used by all six binders and by toXml.
   */
  private StringConverter stringConverter;

  public SystemInfoCS$$TypeAdapter() {
    this.stringConverter = new StringConverter();

    childElementBinders.put("nlp", new ChildElementBinder<SystemInfoCS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCS systemInfoCS) {
        try {
          // Attributes on a field tag are consumed before the text can be read. With
          // exceptionOnUnreadXml on, only names beginning with xmlns are tolerated; any other name
          // throws with the reader's current path.
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }

          try {
            // The converted text goes through setN_l_processors, so whatever that setter does also
            // runs during reading. A repeated <nlp> calls the setter again, and the last value
            // wins.
            systemInfoCS.setN_l_processors(stringConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable __throwable) {
          // The override declares no checked exceptions. rethrow lets the IOException escape
          // unchanged.
          throw rethrow(__throwable);
        }
      }
    });

    childElementBinders.put("d", new ChildElementBinder<SystemInfoCS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCS systemInfoCS) {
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
            // Here "d" means the domain; the mapping lives only in this adapter's map.
            systemInfoCS.setDomain(stringConverter.read(reader.nextTextContent()));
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

    childElementBinders.put("mdl", new ChildElementBinder<SystemInfoCS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCS systemInfoCS) {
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
            systemInfoCS.setModel(stringConverter.read(reader.nextTextContent()));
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

    childElementBinders.put("u", new ChildElementBinder<SystemInfoCS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCS systemInfoCS) {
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
            systemInfoCS.setUser(stringConverter.read(reader.nextTextContent()));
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

    childElementBinders.put("m", new ChildElementBinder<SystemInfoCS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCS systemInfoCS) {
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
            systemInfoCS.setManufacturer(stringConverter.read(reader.nextTextContent()));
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

    childElementBinders.put("npp", new ChildElementBinder<SystemInfoCS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCS systemInfoCS) {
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
            systemInfoCS.setN_p_processors(stringConverter.read(reader.nextTextContent()));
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
   * Creates an empty SystemInfoCS and calls a setter for each recognised child. For example,
   * children <u>admin</u><nlp>8</nlp> call setUser and setN_l_processors with the converted texts,
   * and the four other setters are never called.
   */
  @Override public SystemInfoCS fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoCS systemInfoCS = new SystemInfoCS();

    // Attributes on the element itself have no mapping. Namespace declarations are always skipped,
    // and others are skipped only when exceptionOnUnreadXml is off.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }

    // Children are accepted in any order and any number. The loop exits once the reader reports
    // neither an element nor text.
    while (true) {

      if (reader.hasElement()) {

        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<SystemInfoCS> childElementBinder = childElementBinders.get(childElementName);

        if (childElementBinder != null) {
          // The binder consumes the attributes and text of the child. Only after that is the child
          // closed with endElement.
          childElementBinder.fromXml(reader, config, systemInfoCS);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Unknown tags are skipped with skipRemainingElement. This branch does not call
            // endElement.
            reader.skipRemainingElement();
          }
        }

      } else if (reader.hasTextContent()) {
        // Any text directly inside the element is unmapped. It is skipped when unread XML is
        // allowed and rejected otherwise.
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
    return systemInfoCS;
  }

  /**
   * Writes nothing for a null object. The element name falls back to "systemInfoCS" when
   * elementName is null. Children always come out in the order nlp, d, mdl, u, m, npp, whatever
   * order they were read in; the earlier example would be written back as <nlp> before <u>.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoCS object, String elementName) {
    try {
      if (object != null) {
        String __name = elementName == null ? "systemInfoCS" : elementName;
        writer.beginElement(__name);

        // Each getter is called up to three times for one field: once to decide whether the tag is
        // written, once in the inner check, and once for the value. A null result writes no tag,
        // so that setter is not called on a later read.
        if (object.getN_l_processors() != null) {
          writer.beginElement("nlp");
          if (object.getN_l_processors() != null) {
            try {
              writer.textContent(stringConverter.write(object.getN_l_processors()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object.getDomain() != null) {
          writer.beginElement("d");
          if (object.getDomain() != null) {
            try {
              writer.textContent(stringConverter.write(object.getDomain()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object.getModel() != null) {
          writer.beginElement("mdl");
          if (object.getModel() != null) {
            try {
              writer.textContent(stringConverter.write(object.getModel()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object.getUser() != null) {
          writer.beginElement("u");
          if (object.getUser() != null) {
            try {
              writer.textContent(stringConverter.write(object.getUser()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object.getManufacturer() != null) {
          writer.beginElement("m");
          if (object.getManufacturer() != null) {
            try {
              writer.textContent(stringConverter.write(object.getManufacturer()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }

        if (object.getN_p_processors() != null) {
          writer.beginElement("npp");
          if (object.getN_p_processors() != null) {
            try {
              writer.textContent(stringConverter.write(object.getN_p_processors()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();

        }
        // Closes the element opened above, even when no child tag was written.
        writer.endElement();
      }
    } catch (Throwable __throwable) {
      throw rethrow(__throwable);
    }
  }

    /**
     * Casts and throws the given throwable. T is inferred as RuntimeException at the call sites,
     * so checked exceptions pass the compiler unwrapped, and the declared return value is never
     * produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

}
