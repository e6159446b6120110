/*
 * Maps a Drive to and from XML using only two attributes, name and type, which are copied directly
 * to and from the public fields with no converter. Reading fills the fields from matching
 * attributes, then skips or rejects any child elements or text. Writing emits an element that
 * carries only those attributes.
 */
package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

public class Drive$$TypeAdapter implements TypeAdapter<Drive> {
  /**
   * Holds binders for just "name" and "type"; any other attribute name finds no entry.
   */
  private Map<String, AttributeBinder<Drive>> attributeBinders;

  public Drive$$TypeAdapter() {
    attributeBinders = new HashMap<String, AttributeBinder<Drive>>();
    attributeBinders.put("name", new AttributeBinder<Drive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, Drive instance) throws
              IOException {
        // Stores the raw attribute string with no type conversion.
        instance.name = reader.nextAttributeValue();
      }
    });
    attributeBinders.put("type", new AttributeBinder<Drive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConfig, Drive instance) throws
              IOException {
        instance.type = reader.nextAttributeValue();
      }
    });
  }

  @Override
  public Drive fromXml(XmlReader reader, TikXmlConfig typeConfig) throws IOException {
    Drive drive = new Drive();

    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // A known attribute has its value consumed by its binder. An unknown one must have its value
      // skipped so the reader can move on to the next attribute name.
      AttributeBinder<Drive> attrBinder = attributeBinders.get(attributeName);
      if (attrBinder != null) {
        attrBinder.fromXml(reader,typeConfig,drive);
      } else {
        if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        reader.skipAttributeValue();
      }
    }

    while (reader.hasElement() || reader.hasTextContent()) {
      if (reader.hasElement()) {
        // Drive maps no child elements, so strict mode fails on the first one and names it by
        // calling nextElementName.
        if (typeConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name \'" + reader.nextElementName() + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Lenient mode drains every consecutive child element, each with beginElement and then
          // skipRemainingElement, before the outer loop checks for text again.
          while (reader.hasElement()) {
            reader.beginElement();
            reader.skipRemainingElement();
          }
        }
      } else {
        if (reader.hasTextContent()) {
          if (typeConfig.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipTextContent();
          }
        }
      }
    }

    return drive;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig typeConfig, 
                    Drive value, String elementName) throws IOException {
    if (value != null) {
      if (elementName == null) {
        writer.beginElement("drive");
      } else {
        writer.beginElement(elementName);
      }


      // Null fields are left out, so a Drive with both fields null is written as an element with
      // no attributes.
      if (value.name != null) {writer.attribute("name", value.name);}
      // endElement always follows the beginElement above, keeping the writer balanced; a null
      // value writes nothing.
      if (value.type != null) {writer.attribute("type", value.type);}writer.endElement();}
  }
}
