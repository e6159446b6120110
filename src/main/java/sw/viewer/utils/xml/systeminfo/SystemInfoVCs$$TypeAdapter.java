/*
 * Maps an XML element containing a "vc" wrapper of "systemInfoGraphicsCard" children to the list
 * SystemInfoVCs.cardlist. The outer binder map holds only "vc", registered as a
 * NestedChildElementBinder. Its own map binds the inner card tag, and each card is parsed by the
 * SystemInfoGraphicsCard adapter obtained from readerConfig, then appended. toXml reverses this,
 * always emitting the vc wrapper and then one card element per list entry.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

public class SystemInfoVCs$$TypeAdapter implements TypeAdapter<SystemInfoVCs> {

  private Map<String, ChildElementBinder<SystemInfoVCs>> childElementBinders = new HashMap<>();


  public SystemInfoVCs$$TypeAdapter() {
    childElementBinders.put("vc", new NestedChildElementBinder<SystemInfoVCs>(false) {
      {
        // Unqualified, this name resolves to the map inherited from NestedChildElementBinder, not
        // to the adapter's own field. The inner card tag is therefore registered only beneath
        // "vc".
        childElementBinders = new HashMap<>();
        this.childElementBinders.put("systemInfoGraphicsCard", new ChildElementBinder<SystemInfoVCs>() {

          @Override
          public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoVCs instance) throws IOException {
            // The list is created lazily on the first card, so a vc wrapper with no cards does not
            // create it here.
            if (instance.cardlist == null) {
              instance.cardlist = new ArrayList<>();
            }

            // Cards are appended in document order; for example, three card children inside vc
            // yield a list of three, in the order they appeared.
            instance.cardlist.add(readerConfig.getTypeAdapter(SystemInfoGraphicsCard.class).fromXml(reader, readerConfig));
          }

        });

      }
    });
  }

  @Override
  public SystemInfoVCs fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    SystemInfoVCs instance = new SystemInfoVCs();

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

    while(true) {
      String tagName;
      while(reader.hasElement()) {
        reader.beginElement();
        tagName = reader.nextElementName();

        // Only "vc" is found at this level. A card element placed directly under the outer element
        // is not bound here, so it is skipped or rejected per the flag.
        ChildElementBinder<SystemInfoVCs> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          reader.endElement();
        } else if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      }

      if (reader.hasTextContent()) {
        if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        reader.skipTextContent();
      } else {
        return instance;
      }
    }
  }

  @Override
  public void toXml(XmlWriter xmlWriter, TikXmlConfig readerConfig, SystemInfoVCs instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        xmlWriter.beginElement("systemInfoVCs");
      } else {
        xmlWriter.beginElement(elementName);
      }

      // The vc wrapper is written even when cardlist is null or empty, giving an empty vc element
      // that reads back without creating a list.
      xmlWriter.beginElement("vc");
      List<SystemInfoGraphicsCard> systemInfoDrivelist = instance.cardlist;
      if (systemInfoDrivelist != null) {
        int size = systemInfoDrivelist.size();

        // Each card is written under the tag the nested binder looks up, so reading the output
        // back rebuilds the list in the same order.
        for(int i = 0; i < size; ++i) {
          SystemInfoGraphicsCard systemInfoDrive = systemInfoDrivelist.get(i);
          readerConfig.getTypeAdapter(SystemInfoGraphicsCard.class).toXml(xmlWriter, readerConfig, systemInfoDrive, "systemInfoGraphicsCard");
        }
      }

      // The first endElement closes vc, and the second closes the outer element; both are needed
      // to keep the writer's nesting balanced.
      xmlWriter.endElement();
      xmlWriter.endElement();
    }
  }
}
