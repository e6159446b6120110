/*
 * Maps a Value object to and from XML with child elements t, d and n, each holding the String
 * field of the same name. The constructor fills a tag-to-binder map. fromXml reads the attributes
 * and then the children, sending each known child's text through a shared StringConverter into its
 * field. toXml writes the non-null fields back in the order t, d, n inside a "value" element or
 * the tag the caller gives. Unread attributes, elements and text throw or are skipped according to
 * config.exceptionOnUnreadXml().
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

public class Value$$TypeAdapter implements TypeAdapter<Value> {
  
  /**
   * Holds three keys, t, d and n, set once in the constructor; any other child tag counts as
   * unmapped.
   */
  private Map<String, ChildElementBinder<Value>> childElementBinders;

  /**
   * Shared by the three binders and toXml.
   */
  private StringConverter typeConverter;

  public Value$$TypeAdapter() {
    this.childElementBinders = new HashMap<String, ChildElementBinder<Value>>();
    this.typeConverter = new StringConverter();
    this.childElementBinders.put("t", new ChildElementBinder<Value>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Value value) throws IOException {
        // Child attributes have no field. In strict mode only names starting with xmlns are
        // tolerated, and in lenient mode every value is skipped before the text is read.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        // XmlDataException is rethrown as is; every other exception from nextTextContent or the
        // converter becomes the cause of a new IOException. A second t child replaces the first
        // one's value.
        try { value.t = Value$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    this.childElementBinders.put("d", new ChildElementBinder<Value>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Value value) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { value.d = Value$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
    this.childElementBinders.put("n", new ChildElementBinder<Value>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Value value) throws IOException {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          reader.skipAttributeValue();
        }
        try { value.n = Value$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()); } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
      }
    });
  }

  /**
   * Builds a fresh Value from the current element's contents; fields without a matching child keep
   * the constructor's value. Example: a value element holding n and then t sets those two and
   * leaves d untouched, and the order does not matter because the lookup goes through the map.
   */
  @Override
  public Value fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Value value =  new Value();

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

    // Runs until the reader has neither a child element nor text left; the element's closing tag
    // is not consumed here.
    while (true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Value> childBinder = this.childElementBinders.get(elementName);

        // After the binder reads the child's attributes and text, endElement closes the child that
        // beginElement opened.
        if (childBinder != null) {
            childBinder.fromXml(reader, config, value);
            reader.endElement();
          } else {
            if(config.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // Lenient mode drops the unmapped child so the loop can move on to its next sibling.
              reader.skipRemainingElement();
            }
          }
      } else if (reader.hasTextContent()) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Text directly inside value, outside t, d and n, has no field and is discarded in
            // lenient mode.
            reader.skipTextContent();
          }
      } else {
          break;
      }
    }

    return value;

  }

  /**
   * A null value writes nothing. Otherwise the element is named elementTagName, or "value" when
   * that is null. Example: with d null, the output holds t and then n, each with the converter's
   * output of its field.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Value value, String elementTagName) throws IOException {
      if (value == null) {
        return;
      }

      if (elementTagName == null) {
        writer.beginElement("value");
      } else {
        writer.beginElement(elementTagName);
      }

      // Skipping null fields means a round trip keeps them absent instead of turning them into
      // empty text.
      if (value.t != null) {
   
        writer.beginElement("t");
        String inline = value.t;
        if (inline != null) {
          try {
            writer.textContent(this.typeConverter.write(inline));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.d != null) {
   
        writer.beginElement("d");
        String inline1 = value.d;
        if (inline1 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline1));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }

      if (value.n != null) {
   
        writer.beginElement("n");
        String inline2 = value.n;
        if (inline2 != null) {
          try {
            writer.textContent(this.typeConverter.write(inline2));
          } catch (XmlDataException e) { throw e; } catch (java.lang.Exception ex) { throw new IOException(ex); }
        }
        writer.endElement();
      }
      // Closes the outer element opened above; each child block closes its own.
      writer.endElement();
  }

}
