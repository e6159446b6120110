/*
 * Maps a SystemInfoDrivers element to its drv list and back, with the drivers held inside an extra
 * drvs wrapper element. The outer binder map knows only drvs, whose NestedChildElementBinder
 * carries its own inner map for drv. Each drv child is parsed by the SystemInfoDriver adapter
 * taken from the config and appended to the list. toXml writes the same drvs wrapper and hands
 * each list entry to that adapter under the tag drv.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * TikXml TypeAdapter for 'SystemInfoDrivers'
 */
public class SystemInfoDrivers$$TypeAdapter implements TypeAdapter<SystemInfoDrivers> {

  /*
   * Map fields to their xml element names
   */
  private Map<String, ChildElementBinder<SystemInfoDrivers>> childElementBinders = new HashMap<>();

  public SystemInfoDrivers$$TypeAdapter()  {

    // Inside the instance initializer below, childElementBinders resolves to the nested binder's
    // own field, not this adapter's map, so drv is known only inside drvs.
    childElementBinders.put("drvs", new NestedChildElementBinder<SystemInfoDrivers>(false)  {

      {
        childElementBinders = new HashMap<>();

        childElementBinders.put("drv", new ChildElementBinder<SystemInfoDrivers>() {
          @Override
          public void fromXml(final XmlReader reader, final TikXmlConfig config, final SystemInfoDrivers object  ) throws IOException {
            // The list is created on the first drv, so a drvs element with no drv children leaves
            // drv null rather than empty.
            if (object.drv == null) {
              object.drv = new ArrayList<>();
            }
            // Each call appends, so entries keep document order, and a document with two drvs
            // wrappers adds the second's drivers to the same list.
            object.drv.add(config.getTypeAdapter(SystemInfoDriver.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  @Override
  public SystemInfoDrivers fromXml(final XmlReader reader, final TikXmlConfig config) throws IOException {

    SystemInfoDrivers object = new SystemInfoDrivers();

    // read attributes
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName
            + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }

    // read child elements
    while (true) {
      if (!reader.hasElement()) {
        if (reader.hasTextContent()) {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipTextContent();
          }
          continue;
        }
        return object;
      }

      reader.beginElement();
      String tagName = reader.nextElementName();

      ChildElementBinder<SystemInfoDrivers> elementBinder = childElementBinders.get(tagName);
      if (elementBinder != null) {
        // For drvs this is the nested binder, which reads the drv children itself; endElement then
        // closes the drvs wrapper.
        elementBinder.fromXml(reader, config, object);
        reader.endElement();
      } else {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      }
    }
  }

  @Override
  public void toXml(final XmlWriter writer, final TikXmlConfig config, final SystemInfoDrivers object, String elementName) throws IOException {
    if (object == null) {
      return;
    }

    if (elementName == null) {
      writer.beginElement("systemInfoDrivers");
    } else {
      writer.beginElement(elementName);
    }

    // drvs is written even when drv is null, so the output always has the wrapper, possibly empty;
    // reading that back leaves drv null.
    writer.beginElement("drvs");
    if (object.drv != null) {
      // The size is read once before the loop, and a null entry is passed on to the
      // SystemInfoDriver adapter, which writes nothing for it.
      for (int i = 0, elementsSize = object.drv.size(); i < elementsSize; i++) {
        SystemInfoDriver child = object.drv.get(i);
        config.getTypeAdapter(SystemInfoDriver.class).toXml(writer, config, child, "drv");
      }
    }
    writer.endElement();

    // Closes the outer element after the drvs wrapper has been closed.
    writer.endElement();
  }
}
