package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r1.b_2;
import r1.j_2;
import r1.l_2;

/**
 * Binds a SystemInfoVCs element whose "vc" wrapper holds any number of "systemInfoGraphicsCard"
 * elements, collected into cardlist.
 */
public class SystemInfoVCs$$TypeAdapter implements TypeAdapter<SystemInfoVCs> {

  private Map<String, ChildElementBinder<SystemInfoVCs>> childElementBinders = new HashMap<>();


  public SystemInfoVCs$$TypeAdapter() {
    // The nested binder descends into "vc" and dispatches its children by tag through its own map.
    childElementBinders.put("vc", new NestedChildElementBinder<SystemInfoVCs>(false) {
      {
        childElementBinders = new HashMap<>();
        this.childElementBinders.put("systemInfoGraphicsCard", new ChildElementBinder<SystemInfoVCs>() {

          @Override
          public void fromXml(j_2 reader, b_2 readerConfig, SystemInfoVCs instance) throws IOException {
            // The list is created lazily, so a missing "vc" or an empty one leaves cardlist null
            // rather than empty.
            if (instance.cardlist == null) {
              instance.cardlist = new ArrayList<>();
            }

            // Cards are appended in document order; each is parsed by the adapter registered for
            // SystemInfoGraphicsCard.
            instance.cardlist.add(readerConfig.b(SystemInfoGraphicsCard.class).fromXml(reader, readerConfig));
          }

        });

      }
    });
  }

  @Override
  public SystemInfoVCs fromXml(j_2 reader, b_2 readerConfig) throws IOException {
    SystemInfoVCs instance = new SystemInfoVCs();

    while(reader.m()) {
      String attributeName = reader.s();
      if (readerConfig.a()) {
        if (attributeName.startsWith("xmlns")) {
          reader.F();
        } else {
          throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.l() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        reader.F();
      }
    }

    while(true) {
      String tagName;
      while(reader.n()) {
        reader.h();
        tagName = reader.u();

        ChildElementBinder<SystemInfoVCs> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          reader.j();
        } else if (readerConfig.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.l() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.H();
        }
      }

      if (reader.o()) {
        if (readerConfig.a()) {
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.l() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        reader.I();
      } else {
        return instance;
      }
    }
  }

  @Override
  public void toXml(l_2 xmlWriter, b_2 readerConfig, SystemInfoVCs instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        xmlWriter.i("systemInfoVCs");
      } else {
        xmlWriter.i(elementName);
      }

      // "vc" is always written, even when cardlist is null, so the output holds an empty wrapper
      // that reads back as a null list.
      xmlWriter.i("vc");
      List<SystemInfoGraphicsCard> systemInfoDrivelist = instance.cardlist;
      if (systemInfoDrivelist != null) {
        int size = systemInfoDrivelist.size();

        for(int i = 0; i < size; ++i) {
          SystemInfoGraphicsCard systemInfoDrive = systemInfoDrivelist.get(i);
          // Each card adapter writes its own "systemInfoGraphicsCard" element; a null card writes
          // nothing, because adapters skip null instances.
          readerConfig.b(SystemInfoGraphicsCard.class).toXml(xmlWriter, readerConfig, systemInfoDrive, "systemInfoGraphicsCard");
        }
      }

      // The first j() closes "vc" and the second closes the outer element; the order matters.
      xmlWriter.j();
      xmlWriter.j();
    }
  }
}
