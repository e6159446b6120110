/*
 * Maps a Tech object to and from XML in which the child elements total, login_type, name, online,
 * id and username each carry one String field. Reading takes the element's attributes first, then
 * its children, and looks up each child's tag in a map of binders built in the constructor. Each
 * binder reads the child's text through the shared StringConverter and assigns the matching field.
 * Writing emits a child only for each non-null field, in a fixed order. On every call,
 * config.exceptionOnUnreadXml() decides whether unknown attributes, elements or text raise an
 * IOException or are skipped.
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

public class Tech$$TypeAdapter implements TypeAdapter<Tech> {
  
  /**
   * Keyed by child tag name and filled once in the constructor, then only read, so fromXml treats
   * any tag not put here as unmapped XML.
   */
  private Map<String, ChildElementBinder<Tech>> childElementBinders;

  /**
   * One instance serves all six binders and toXml, so every field passes through the same read and
   * write conversion.
   */
  private StringConverter typeConverter;

  public Tech$$TypeAdapter() {
    this.childElementBinders = new HashMap<String, ChildElementBinder<Tech>>();
    this.typeConverter = new StringConverter();
    // Each binder follows one pattern: consume the child's attributes, then read its text and
    // store the converted result. The caller has already consumed the child's start and name, and
    // closes the child afterwards.
    this.childElementBinders.put("total", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech tech) throws IOException {
        // Attributes on a child element are never mapped. In strict mode any name not starting
        // with xmlns aborts the read; otherwise its value is skipped so the reader reaches the
        // text.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        // XmlDataException passes through unchanged. Any other exception from reading the text or
        // converting it, IOException included, is wrapped in a new IOException. A repeated total
        // element overwrites the value read earlier.
        try { tech.total = Tech$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    // The tag login_type differs from the field name loginType, so this key must match the XML and
    // not the field.
    this.childElementBinders.put("login_type", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech tech) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { tech.loginType = Tech$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    this.childElementBinders.put("name", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech tech) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { tech.name = Tech$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    this.childElementBinders.put("online", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech tech) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { tech.online = Tech$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    this.childElementBinders.put("id", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech tech) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { tech.id = Tech$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    this.childElementBinders.put("username", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech tech) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { tech.username = Tech$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
  }

  /**
   * Reads the contents of the current element into a new Tech, whose own start the caller has
   * already consumed. Fields whose elements are absent keep whatever new Tech() gave them.
   * Example: for a tech element holding name and an unknown extra child, lenient mode sets name
   * and skips extra, while strict mode throws at extra.
   */
  @Override
  public Tech fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Tech tech =  new Tech();

    // Unmarshall all XML attributes
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml()) {
        if (!attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      }

      reader.skipAttributeValue();
    }

    // Each pass handles one child element or one run of text. The loop ends when the reader
    // reports neither, and the closing tag is not consumed here.
    while (true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        // The lookup goes through a HashMap, so children may appear in any order; a tag with no
        // binder gives null and falls to the unmapped branch.
        ChildElementBinder<Tech> childBinder = this.childElementBinders.get(elementName);

        if (childBinder != null) {
            childBinder.fromXml(reader, config, tech);
            // Balances the beginElement above, since the binder only reads the child's attributes
            // and text.
            reader.endElement();
          } else {
            if(config.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // Lenient mode drops the unmapped child so the loop can continue with the next
              // sibling.
              reader.skipRemainingElement();
            }
          }
      } else if (reader.hasTextContent()) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Text placed directly inside tech, beside the child elements, has no field to go to.
            reader.skipTextContent();
          }
      } else {
          break;
      }
    }

    return tech;

  }

  /**
   * Writes value as one element named elementTagName, or "tech" when that is null, holding one
   * child per non-null field in the order total, login_type, name, online, id, username. A null
   * value writes nothing, not even an empty element. Example: a Tech with only name and username
   * set, under tag null, gives a tech element with a name child and then a username child, each
   * holding the converter's output.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Tech value, String elementTagName) throws IOException {
      if (value == null) {
        return;
      }

      if (elementTagName == null) {
        writer.beginElement("tech");
      } else {
        writer.beginElement(elementTagName);
      }

      // A null field produces no element, so reading the output back leaves that field at its
      // default instead of setting it to text.
      if (value.total != null) {
   
        writer.beginElement("total");
        String inline = value.total;
        if (inline != null) {
          try {
            // Converter failures follow the same rule as in reading: XmlDataException as is,
            // anything else wrapped in IOException.
            writer.textContent(this.typeConverter.write(inline));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.loginType != null) {
   
        writer.beginElement("login_type");
        String inline1 = value.loginType;
        if (inline1 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline1));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.name != null) {
   
        writer.beginElement("name");
        String inline2 = value.name;
        if (inline2 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline2));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.online != null) {
   
        writer.beginElement("online");
        String inline3 = value.online;
        if (inline3 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline3));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.id != null) {
   
        writer.beginElement("id");
        String inline4 = value.id;
        if (inline4 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline4));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.username != null) {
   
        writer.beginElement("username");
        String inline5 = value.username;
        if (inline5 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline5));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }
      // Closes the element opened with elementTagName or "tech"; each child block above closes its
      // own, so the begin and end calls stay paired.
      writer.endElement();
  }

}
