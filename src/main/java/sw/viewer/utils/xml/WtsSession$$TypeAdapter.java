/*
 * Maps a WtsSession to and from XML through seven text child elements: name, desktop_path,
 * home_path, id, state, documents_path and username. A single StringConverter handles the text of
 * all seven. The constructor fills a map from element name to a binder; each binder skips or
 * rejects the child's attributes, reads and converts its text, and calls the matching setter.
 * fromXml creates an empty WtsSession, handles the root's own attributes, then sends each child
 * element to its binder by tag name. toXml writes the same tags in a fixed order, leaving out any
 * field whose getter returns null.
 */
package sw.viewer.utils.xml;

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

public class WtsSession$$TypeAdapter implements TypeAdapter<WtsSession> {
  /**
   * One converter instance serves every field in both directions: typeConverter1.read turns
   * incoming text into field values and typeConverter1.write turns them back.
   */
  private StringConverter typeConverter1;

  /**
   * Keyed by exact tag name, so lookup is case-sensitive and a child called "Name" finds no binder
   * and counts as unmapped. The map is filled once in the constructor and only read afterwards.
   */
  private Map<String, ChildElementBinder<WtsSession>> childElementBinders;

  public WtsSession$$TypeAdapter() {
    typeConverter1 = new StringConverter();
    childElementBinders = new HashMap<String, ChildElementBinder<WtsSession>>();
    // Each binder runs after fromXml has called beginElement and nextElementName, so the reader is
    // positioned on the child's attributes. fromXml calls endElement once the binder returns.
    childElementBinders.put("name", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          // Attributes on a child are never mapped, but they must be consumed before
          // nextTextContent can read the body. In strict mode an attribute not starting with
          // "xmlns" fails, so <name lang="en"> throws while <name xmlns:a="u"> is skipped.
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setName(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          // Rethrowing through sneakyThrow lets the IOException raised above escape this method,
          // which declares no checked exceptions.
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("desktop_path", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setDesktopPath(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("home_path", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setHomePath(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the other binders: the id text goes through the shared converter before setId
    // is called.
    childElementBinders.put("id", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setId(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("state", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setState(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("documents_path", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setDocumentsPath(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("username", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, WtsSession instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }

            reader.skipAttributeValue();
          }

          try {
            instance.setUsername(typeConverter1.read(reader.nextTextContent()));
          } catch (XmlDataException xde) {
            throw xde;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
  }

  @Override
  public WtsSession fromXml(XmlReader reader, TikXmlConfig typeConfig) throws IOException {
    // Created with the no-argument constructor before any XML is read, so fields whose elements
    // are absent keep whatever that constructor leaves in them.
    WtsSession wtsSession = new WtsSession();

    // No attribute of the session element itself is mapped, so each one is either rejected (strict
    // mode, name not starting with "xmlns") or skipped.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // Runs until the reader reports neither a child element nor text, which means this element's
    // content is used up.
    while (reader.hasElement() || reader.hasTextContent()) {
      if (reader.hasElement()) {
        // beginElement has to come before nextElementName so the child's tag name can be read.
        reader.beginElement(); // begin the child element

        String elementName = reader.nextElementName();

        // Duplicate children are not rejected: a second <name> calls setName again, so the last
        // value wins.
        ChildElementBinder<WtsSession> childBinder = childElementBinders.get(elementName);
        if (childBinder != null) {
          childBinder.fromXml(reader,typeConfig,wtsSession);
          // Only the mapped branch calls endElement; the unmapped branch hands the rest of the
          // child to skipRemainingElement instead.
          reader.endElement();
        } else {
          // In strict mode the first unknown child, for example <pid>, aborts the read. In lenient
          // mode it is skipped and the loop moves on to the next sibling.
          if (typeConfig.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else {
        // Text sitting directly inside the session element, outside any child, has no field to go
        // to. Strict mode fails on it; otherwise it is discarded.
        if (reader.hasTextContent()) {
          if (typeConfig.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipTextContent();
          }
        }
      }
    }

    // Returned even when no children were present, giving a session whose seven setters were never
    // called.
    return wtsSession;
  }

  /**
   * The cast to the erased type parameter T is not checked at runtime, so the original throwable
   * is thrown unchanged, checked or not. The declared RuntimeException is never produced; it only
   * lets callers write "throw sneakyThrow(t)" so the compiler treats that branch as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig typeConfig,
                    WtsSession value, String elementName) {
    try {
      // A null value writes nothing, not even an empty element.
      if (value != null) {
        // A null elementName falls back to the tag "wtsSession"; otherwise the caller's name is
        // used, for example when the session is nested under a different tag.
        if (elementName == null) {
          writer.beginElement("wtsSession");
        } else {
          writer.beginElement(elementName);
        }


        // Null fields are left out rather than written as empty elements, so reading the output
        // back never calls their setters. Fields are written in this order, but fromXml accepts
        // the children in any order.
        if (value.getName() != null) {
          writer.beginElement("name");

          if (value.getName() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getName()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (value.getDesktopPath() != null) {
          writer.beginElement("desktop_path");

          if (value.getDesktopPath() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getDesktopPath()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (value.getHomePath() != null) {
          writer.beginElement("home_path");

          if (value.getHomePath() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getHomePath()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (value.getId() != null) {
          writer.beginElement("id");

          if (value.getId() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getId()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (value.getState() != null) {
          writer.beginElement("state");

          if (value.getState() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getState()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (value.getDocumentsPath() != null) {
          writer.beginElement("documents_path");

          if (value.getDocumentsPath() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getDocumentsPath()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (value.getUsername() != null) {
          writer.beginElement("username");

          if (value.getUsername() != null) {
            try {
              writer.textContent(
                      typeConverter1.write(value.getUsername()));
            } catch (XmlDataException xde) {
              throw xde;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        // Closes the element begun above and is reached only for a non-null value, so every
        // beginElement is matched.
        writer.endElement();
      }
    } catch (Throwable throwable) {
      // IOExceptions from the writer, and converter failures wrapped as IOException, escape here
      // even though toXml declares no checked exception.
      throw sneakyThrow(throwable);
    }
  }
}
