/*
 * Maps a user-privilege XML element to a SystemInfoUserPrivs and back. Two text children are
 * bound: "d" fills _description and "n" fills _name. fromXml drives the reader through attributes,
 * then through child elements and stray text, and hands each known child to the binder registered
 * for its tag in the constructor. toXml writes each non-null field as its own child element, "d"
 * before "n", inside the wrapper element.
 */
package sw.viewer.utils.xml.systeminfo;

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

public class SystemInfoUserPrivs$$TypeAdapter implements TypeAdapter<SystemInfoUserPrivs> {

  /**
   * Holds two entries, "d" and "n". Lookup is by tag name, so the two children may appear in
   * either order in the input.
   */
  private Map<String, ChildElementBinder<SystemInfoUserPrivs>> childElementBinders = new HashMap<>();
  private StringConverter stringConverter = new StringConverter();



  public SystemInfoUserPrivs$$TypeAdapter() {
    // Binds the text of "d" to _description. A repeated "d" overwrites the earlier value, so the
    // last one wins.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoUserPrivs>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserPrivs instance) throws IOException
      {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();

          // Under readerConfig.exceptionOnUnreadXml(), only xmlns attributes are tolerated on "d"; any other
          // attribute throws.
          if (readerConfig.exceptionOnUnreadXml()) {
            if (attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();

            } else {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }
          } else {
            reader.skipAttributeValue();
          }
        }

        String readResult;
        try {
          readResult = stringConverter.read(reader.nextTextContent());
          instance._description = readResult;

        } catch (TypeConverterNotFoundException converterNotFound) {
          throw converterNotFound;

        } catch (Exception e) {
          throw new IOException(e);
        }
      }

    });

    // Binds "n" to _name in the same way "d" is bound, with the same attribute handling and
    // exception wrapping.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoUserPrivs>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserPrivs instance) throws IOException
      {
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();

          if (readerConfig.exceptionOnUnreadXml()) {
            if (attributeName.startsWith("xmlns")) {
              reader.skipAttributeValue();

            } else {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
            }
          } else {
            reader.skipAttributeValue();
          }
        }

        String readResult;
        try {
          readResult = stringConverter.read(reader.nextTextContent());
          instance._name = readResult;

        } catch (TypeConverterNotFoundException converterNotFound) {
          throw converterNotFound;

        } catch (Exception e) {
          throw new IOException(e);
        }
      }

    });

  }

  @Override
  public SystemInfoUserPrivs fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    SystemInfoUserPrivs instance = new SystemInfoUserPrivs();

    // The start tag's attributes are consumed first, before any child element or text is looked
    // at.
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (readerConfig.exceptionOnUnreadXml()) {
        if (attributeName.startsWith("xmlns")) {
          reader.skipAttributeValue();
        } else {
          throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        reader.skipAttributeValue();
      }
    }

    // Keeps alternating between child elements and text until the element is exhausted; unknown
    // tags are skipped or rejected depending on readerConfig.exceptionOnUnreadXml().
    while(true) {
      String tagName;
      // Handles one child per iteration, and each binder sets only its own field. For example,
      // <p><n>x</n><d>y</d></p> gives _name "x" and _description "y" regardless of the order.
      while(reader.hasElement()) {
        reader.beginElement();
        tagName = reader.nextElementName();

        ChildElementBinder<SystemInfoUserPrivs> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          // Closes the bound child's tag, because its binder consumed only the child's attributes
          // and text.
          reader.endElement();
        } else if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Consumes the unknown child through its end tag, which is why no endElement call
          // follows on this branch.
          reader.skipRemainingElement();
        }
      }

      if (reader.hasTextContent()) {
        if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        // Stray text is skipped unless readerConfig.exceptionOnUnreadXml() already threw for it.
        reader.skipTextContent();
      } else {
        // Returns once neither a child nor text remains; the caller is the one that consumes this
        // element's end tag.
        return instance;
      }
    }
  }

  @Override
  public void toXml(XmlWriter xmlWriter, TikXmlConfig readerConfig, SystemInfoUserPrivs instance, String elementName) throws IOException {
    // A null instance produces no output at all.
    if (instance != null) {
      if (elementName == null) {
        xmlWriter.beginElement("systemInfoUserPrivs");
      } else {
        xmlWriter.beginElement(elementName);
      }

      // A null field is omitted entirely rather than written as an empty element, so after a round
      // trip that field is again left unset by the reader.
      if (instance._description != null) {
        String value;
        xmlWriter.beginElement("d");
        value = instance._description;
        if (value != null)  {
          try {
            xmlWriter.textContent(stringConverter.write(value));

          } catch (TypeConverterNotFoundException converterNotFound) {
            throw converterNotFound;

          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        xmlWriter.endElement();
      }

      if (instance._name != null) {
        String value;
        xmlWriter.beginElement("n");
        value = instance._name;
        if (value != null)  {
          try {
            xmlWriter.textContent(stringConverter.write(value));

          } catch (TypeConverterNotFoundException converterNotFound) {
            throw converterNotFound;

          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        xmlWriter.endElement();
      }

      // Closes the wrapper opened with either elementName or the default "systemInfoUserPrivs".
      xmlWriter.endElement();
    }
  }
}
