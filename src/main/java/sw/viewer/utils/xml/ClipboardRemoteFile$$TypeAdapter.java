/*
 * Converts a ClipboardRemoteFile to and from XML whose outer element holds nine child elements,
 * one per String field, each carrying the field value as text content. Reading starts in fromXml,
 * which checks the outer attributes and then loops over the children. It hands each tag name to
 * the matching binder from childElementBinders; the binder checks its own attributes and stores
 * the converted text in the shared instance. Writing in toXml emits the children in a fixed order
 * and skips null fields. Both directions pass every value through the adapter's one
 * StringConverter, and exceptionOnUnreadXml in the config decides whether unknown XML fails or is
 * skipped.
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
 * This class serializes and deserializes xml for
 * {@link ClipboardRemoteFile}
 */
public class ClipboardRemoteFile$$TypeAdapter implements TypeAdapter<ClipboardRemoteFile> {

  /**
   * Maps a child tag name to the binder that reads it. The keys must match the tag names toXml
   * writes, or a written object will not read back. Lookup is by exact, case-sensitive name, and
   * the map is filled once in the constructor and only read afterwards.
   */
  private Map<String, ChildElementBinder<ClipboardRemoteFile>> childElementBinders = new HashMap<>();

  /**
   * One converter is shared by every binder and by toXml. Each text value read passes through read
   * and each field written passes through write, so a change here affects all nine fields.
   */
  private StringConverter stringConverter = new StringConverter();

  /**
   * Registers one binder per field. Because lookup is by name in a HashMap, registration order has
   * no effect and the children may appear in any order in the XML.
   */
  public ClipboardRemoteFile$$TypeAdapter() {

    // The binders for the other eight tags repeat this one except for the field they set: they
    // skip or reject attributes, then read the element's text. For example, with a strict config,
    // <sizeh xmlns:a="u" id="1">x</sizeh> skips xmlns:a and then fails on id. With a lenient
    // config both attributes are skipped and x goes through the converter into sizeh.
    childElementBinders.put("sizeh", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          // Attribute names starting with "xmlns" are always tolerated. Any other attribute is an
          // error only when config.exceptionOnUnreadXml() is true; otherwise it is skipped, so a lenient config drops
          // it silently.
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        // TypeConverterNotFoundException is rethrown unchanged so callers still see that type. Any other converter failure is
        // wrapped in an IOException, which keeps the interface's checked exception contract.
        try {

          // The text is consumed here but the child's end tag is not; fromXml calls endElement
          // after the binder returns. If the same tag appears twice, the second value overwrites
          // the first.
          instance.sizeh = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("fileattr", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.fileattr = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("mdfdatel", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.mdfdatel = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("fullpath", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.fullpath = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("mdfdateh", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.mdfdateh = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("name", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.name = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("relpath", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.relpath = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    childElementBinders.put("dir", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.dir = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });

    // This is the last registration. A new field needs a binder here whose key equals the tag name
    // toXml writes for it. Otherwise the value is written but fails or is skipped on read.
    childElementBinders.put("sizel", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }

        try {

          instance.sizel = stringConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException expected) {
            throw expected;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }
  
  /**
   * Reads one ClipboardRemoteFile from a reader positioned just after the outer element's name, as
   * the child-binder loop in the ClipboardRemoteFiles adapter shows. That caller closes the outer
   * element with endElement after this method returns.
   */
  @Override
  public ClipboardRemoteFile fromXml(XmlReader reader, TikXmlConfig config)
      throws IOException {

      // The instance is created before any input is checked. An outer element with no children
      // therefore still yields an object, with every field left as the constructor set it.
      ClipboardRemoteFile instance = new ClipboardRemoteFile();

    // Outer attributes are checked before any child is read. A strict config therefore fails on a
    // bad outer attribute even if every child would have mapped.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '"
            + attributeName
            + "' at path "
            + reader.getPath()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    // Runs until the reader reports neither a child element nor text, which marks the end of the
    // outer element's content. Each pass consumes one child or one run of text.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();

        String childElementName = reader.nextElementName();
        // A null lookup means the tag has no binder; which branch follows depends only on
        // exceptionOnUnreadXml.
        ChildElementBinder<ClipboardRemoteFile> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          // The binder reads attributes and text but leaves the end tag, so endElement must follow
          // here. Without it the reader would stay inside the child.
          childElementBinder.fromXml(reader, config, instance);
            reader.endElement();
        } else if(config.exceptionOnUnreadXml()){
          throw new IOException("Could not map the xml element with the tag name <"
              + childElementName
              + "> at path '"
              + reader.getPath()
              + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode the unknown child is discarded whole. Unlike the mapped case above,
          // this branch makes no endElement call of its own.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text directly inside the outer element has no field to land in. It is an error when
        // config.exceptionOnUnreadXml() is true and is skipped otherwise.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Nothing is left to read, and the outer end tag is left for the caller.
        break;
      }
    }

    return instance;
  }

  /**
   * Writes value as one element named elementName, with a child for each non-null field. A null
   * value writes nothing at all, not even an empty element.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, ClipboardRemoteFile value,
      String elementName) throws IOException {

    if (value != null) {
      if (elementName == null) {
        elementName = "clipboardRemoteFile";
      }

      writer.beginElement(elementName);


        // Children are written in this fixed order, while reading accepts any order. A null field
        // gets no child at all, so reading it back leaves that field untouched rather than setting
        // it to an empty string.
        if (value.sizeh != null) {
          writer.beginElement("sizeh");

            String tmp = value.sizeh;
            if (tmp != null) {
              try {
                // The converter's output becomes the text. A converter failure is wrapped as it is
                // on reading, after the start tag has already been written.
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.fileattr != null) {
          writer.beginElement("fileattr");

            String tmp = value.fileattr;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.mdfdatel != null) {
          writer.beginElement("mdfdatel");

            String tmp = value.mdfdatel;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.fullpath != null) {
          writer.beginElement("fullpath");

            String tmp = value.fullpath;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.mdfdateh != null) {
          writer.beginElement("mdfdateh");

            String tmp = value.mdfdateh;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.name != null) {
          writer.beginElement("name");

            String tmp = value.name;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.relpath != null) {
          writer.beginElement("relpath");

            String tmp = value.relpath;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.dir != null) {
          writer.beginElement("dir");

            String tmp = value.dir;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
        if (value.sizel != null) {
          writer.beginElement("sizel");

            String tmp = value.sizel;
            if (tmp != null) {
              try {
                writer.textContent(stringConverter.write(tmp));
              } catch (TypeConverterNotFoundException expected) {
                throw expected;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }

          writer.endElement();
        }
      // Closes the outer element opened above. Every inner beginElement has its own endElement,
      // which keeps the writer's nesting balanced.
      writer.endElement();
    }
  }
}
