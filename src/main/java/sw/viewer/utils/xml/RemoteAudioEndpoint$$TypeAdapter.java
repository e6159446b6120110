/*
 * Reads and writes a RemoteAudioEndpoint as an XML element whose five String fields each map to a
 * child element with text: mode, default (into isDefault), name, id and selected. The constructor
 * fills a tag-to-binder map once. fromXml walks the element's children, looks each tag up in that
 * map, lets the binder read the text through the shared StringConverter, and then closes the child
 * itself. toXml writes the same five tags in a fixed order and skips any null field. The binders
 * and toXml pass every exception out through rethrow.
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

/**
 * This is a generated TypeAdapter for RemoteAudioEndpoint class
 */
public class RemoteAudioEndpoint$$TypeAdapter implements TypeAdapter<RemoteAudioEndpoint> {
  /**
   * Keyed by child tag name and filled only in the constructor, so one adapter instance serves
   * every fromXml call. A tag missing from this map counts as unread XML.
   */
  private Map<String, ChildElementBinder<RemoteAudioEndpoint>> childElementBinders =
         new HashMap<String, ChildElementBinder<RemoteAudioEndpoint>>();

  /**
   * One converter instance, shared by all five binders and by toXml, for the text of every field.
   */
  private StringConverter stringConverter;

  public RemoteAudioEndpoint$$TypeAdapter() {
    stringConverter = new StringConverter();
    // Each binder runs after the parent loop has called beginElement and nextElementName, so the
    // reader sits on this child's attributes. The binder consumes those attributes and the text,
    // and leaves endElement to the caller.
    childElementBinders.put("mode", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteAudioEndpoint entity) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // Attributes on a child element are never mapped: when config.exceptionOnUnreadXml() is set, any
            // attribute not starting with "xmlns" aborts parsing, otherwise it is skipped.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            // Converter failures of type TypeConverterNotFoundException pass through unchanged; any other exception is
            // wrapped as an IOException.
            entity.mode = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          // Throws t unchanged, so an IOException from the attribute check or a wrapped converter
          // failure reaches the caller even though this method declares no checked exception.
          rethrow(t);
        }
      }
    });
    // The <default> tag fills the isDefault field. Because each match simply assigns, a repeated
    // child of any mapped tag overwrites the earlier value.
    childElementBinders.put("default", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteAudioEndpoint entity) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            entity.isDefault = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
    childElementBinders.put("name", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteAudioEndpoint entity) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            // Unlike the other four fields, name is private, so it is set here through setName and
            // read back in toXml through getName.
            entity.setName(stringConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
    childElementBinders.put("id", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteAudioEndpoint entity) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            entity.id = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
    childElementBinders.put("selected", new ChildElementBinder<RemoteAudioEndpoint>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteAudioEndpoint entity) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            entity.selected = stringConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlDataException) {
            throw xmlDataException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }

        } catch (Throwable t) {
          rethrow(t);
        }
      }
    });
  }

  /**
   * The element's own attributes are all unmapped; with config.exceptionOnUnreadXml() set, any non-xmlns attribute is
   * an error.
   */
  @SuppressWarnings("unchecked") @Override
  public RemoteAudioEndpoint fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The constructor sets every field to the empty string, so a child that never appears leaves
    // its field empty rather than null.
    RemoteAudioEndpoint entity = new RemoteAudioEndpoint();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Loops until neither a child element nor text remains; unknown children and stray text either
    // throw or are skipped, depending on config.exceptionOnUnreadXml().
    while (true) {
      if (reader.hasElement()) {
        // beginElement must come before nextElementName can report the tag. A known tag is closed
        // by the endElement below once its binder has read the text; an unknown tag is closed by
        // skipRemainingElement. Example: with exceptionOnUnreadXml off, <id>7</id><color>r</color>
        // sets id from StringConverter.read of the id text and skips <color> whole.
        reader.beginElement();
        String childName = reader.nextElementName();
        ChildElementBinder<RemoteAudioEndpoint> childElementBinder = childElementBinders.get(childName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, entity);
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <"+ childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Reached when the reader reports neither another child nor text, which is the end of this
        // element's content. In RemoteAudioEndpoints$$TypeAdapter, the loop calls endElement after
        // this returns.
        break;
      }
    }
    return entity;
  }

  @SuppressWarnings("unchecked") @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, RemoteAudioEndpoint entity, String elementName) {
    try {
      if (entity != null) {
        // A null elementName falls back to the tag remoteAudioEndpoint, and the list adapter
        // passes "endpoint" instead. A null entity writes nothing at all, not even an empty
        // element.
        if (elementName == null) { writer.beginElement("remoteAudioEndpoint"); } else { writer.beginElement(elementName); }
        // A field becomes a child element only when it is non-null. Since the constructor sets
        // every field to the empty string, a freshly built entity still writes all five tags.
        if (entity.mode != null) {
          writer.beginElement("mode");
          String mode = entity.mode;
          if (mode != null) {
            try {
              writer.textContent(stringConverter.write(mode));
            } catch (TypeConverterNotFoundException xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }
        if (entity.isDefault != null) {
          writer.beginElement("default");
          String default_ = entity.isDefault;
          if (default_ != null) {
            try {
              writer.textContent(stringConverter.write(default_));
            } catch (TypeConverterNotFoundException xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }
        if (entity.getName() != null) {
          writer.beginElement("name");
          String name = entity.getName();
          if (name != null) {
            try {
              writer.textContent(stringConverter.write(name));
            } catch (TypeConverterNotFoundException xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }
        if (entity.id != null) {
          writer.beginElement("id");
          String id = entity.id;
          if (id != null) {
            try {
              writer.textContent(stringConverter.write(id));
            } catch (TypeConverterNotFoundException xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }
        if (entity.selected != null) {
          writer.beginElement("selected");
          String selected = entity.selected;
          if (selected != null) {
            try {
              writer.textContent(stringConverter.write(selected));
            } catch (TypeConverterNotFoundException xmlDataException) {
              throw xmlDataException;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }
        // Closes the element opened at the top after all optional children, so they nest inside it
        // in the order mode, default, name, id, selected.
        writer.endElement();
      }
    } catch (Throwable t) {
      rethrow(t);
    }
  }

  /**
   * The unchecked cast is erased, so t is thrown as it is. Where the caller declares no checked
   * exception, T is inferred as an unchecked type, which lets an IOException pass out of methods
   * that do not declare it.
   */
  private static <T extends Throwable> void rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
