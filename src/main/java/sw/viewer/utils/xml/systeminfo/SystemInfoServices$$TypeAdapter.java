/*
 * Maps an element that holds two lists of SystemInfoService: children of a <servs> wrapper go into
 * srvcMac and children of a <srvcs> wrapper go into srvc. Each wrapper is bound with a
 * NestedChildElementBinder whose own map handles the item tag (serv or srvc). Each item is read
 * and written by the type adapter that the TikXml config returns for SystemInfoService. toXml
 * writes both wrappers every time, in the order servs then srvcs.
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

public class SystemInfoServices$$TypeAdapter implements TypeAdapter<SystemInfoServices> { 


  private Map<String, ChildElementBinder<SystemInfoServices>> childElementBinders = new HashMap<>();

  public SystemInfoServices$$TypeAdapter() {
    // Inside this anonymous subclass, childElementBinders is the inherited field of the nested
    // binder and not the adapter's own map, which it hides. The initializer fills it with the
    // binders for elements inside <servs>.
    childElementBinders.put("servs", new NestedChildElementBinder<SystemInfoServices>(false) { 

        {
          childElementBinders = new HashMap<>();

          childElementBinders.put("serv", new ChildElementBinder<SystemInfoServices>() {
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoServices target) throws IOException { 
              // The list is created on the first <serv>, so a missing or empty <servs/> leaves
              // srvcMac null. Each <serv> is then appended in document order.
              if (target.getSrvcMac() == null) {
                target.setSrvcMac(new ArrayList<SystemInfoService>());
              }
              // The item element is parsed by the adapter registered for SystemInfoService, which
              // reads that item's attributes and children.
              target.getSrvcMac().add(readerConfig.getTypeAdapter(SystemInfoService.class).fromXml(reader, readerConfig));
            }
          });
        }


    });
    childElementBinders.put("srvcs", new NestedChildElementBinder<SystemInfoServices>(false) { 

        {
          childElementBinders = new HashMap<>();

          // Same structure as <servs>, for <srvc> items inside <srvcs>, which fill the srvc list.
          childElementBinders.put("srvc", new ChildElementBinder<SystemInfoServices>() {
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoServices target) throws IOException { 
              if (target.getSrvc() == null) {
                target.setSrvc(new ArrayList<SystemInfoService>());
              }
              target.getSrvc().add(readerConfig.getTypeAdapter(SystemInfoService.class).fromXml(reader, readerConfig));
            }
          });
        }


    });
  }

  @Override
  public SystemInfoServices fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    SystemInfoServices target = new SystemInfoServices();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // Same child loop as the other adapters. Only the two wrapper tags are known at this level, so
    // a bare <serv> outside a wrapper counts as unmapped.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();

        String elementName = reader.nextElementName();
        ChildElementBinder<SystemInfoServices> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, readerConfig, target);
          reader.endElement();
        } else if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (readerConfig.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return target;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoServices value, String tagName) throws IOException {
    if (value != null) {
      if (tagName == null) {
        writer.beginElement("systemInfoServices");
      } else {
        writer.beginElement(tagName);
      }

      // The wrapper is written even when the list is null. Example: a null srvcMac and an empty
      // srvcMac both produce <servs/>, and both read back as null.
      writer.beginElement("servs");
      List<SystemInfoService> listSrvcMac = value.getSrvcMac();
      if (listSrvcMac != null) {
        List<SystemInfoService> items = value.getSrvcMac();
        int size = items.size();
        // Items are written in list order with the tag "serv", which is the tag the read binder
        // expects, so reading the output back gives the same order.
        for (int i = 0; i < size; i++) {
          SystemInfoService item = items.get(i);
          readerConfig.getTypeAdapter(SystemInfoService.class).toXml(writer, readerConfig, item, "serv");
        }

      }
      writer.endElement();

      // Same as the <servs> block, for the srvc list with the item tag "srvc".
      writer.beginElement("srvcs");
      List<SystemInfoService> listSrvc = value.getSrvc();
      if (listSrvc != null) {
        List<SystemInfoService> items = value.getSrvc();
        int size = items.size();
        for (int i = 0; i < size; i++) {
          SystemInfoService item = items.get(i);
          readerConfig.getTypeAdapter(SystemInfoService.class).toXml(writer, readerConfig, item, "srvc");
        }

      }
      writer.endElement();

      writer.endElement();
    }
  }

}
