/*
 * Maps a user element to a SystemInfoUser object. The object holds one nested account read from
 * <acc>, plus a priv list and a grp list read from the wrapper elements <privs> and <grps>. Each
 * nested value is handled by the adapter the TikXml config returns for its class:
 * SystemInfoUserAcc, SystemInfoUserPrivs or SystemInfoUserGroup. fromXml sends children to binders
 * by tag name, and toXml writes acc, then privs, then grps.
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

public class SystemInfoUser$$TypeAdapter implements TypeAdapter<SystemInfoUser> { 


  private Map<String, ChildElementBinder<SystemInfoUser>> childElementBinders = new HashMap<>();

  public SystemInfoUser$$TypeAdapter() {
    // The reader is placed just after the <acc> tag name, and the account adapter then reads that
    // element's attributes and children. The outer loop's endElement closes it. If <acc> appears
    // twice, the later account replaces the earlier one.
    childElementBinders.put("acc", new ChildElementBinder<SystemInfoUser>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUser target) throws IOException { 
        target.account = readerConfig.getTypeAdapter(SystemInfoUserAcc.class).fromXml(reader, readerConfig);
      }
    });
    // The initializer sets the nested binder's inherited childElementBinders field, which hides
    // the outer map of the same name, to handle <priv> items inside <privs>.
    childElementBinders.put("privs", new NestedChildElementBinder<SystemInfoUser>(false) { 

        {
          childElementBinders = new HashMap<>();

          childElementBinders.put("priv", new ChildElementBinder<SystemInfoUser>() {
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUser target) throws IOException { 
              // The list is created on the first <priv>, so a missing or empty <privs/> leaves
              // priv null. Items are appended in document order.
              if (target.priv == null) {
                target.priv = new ArrayList<SystemInfoUserPrivs>();
              }
              target.priv.add(readerConfig.getTypeAdapter(SystemInfoUserPrivs.class).fromXml(reader, readerConfig));
            }
          });
        }


    });
    // Same structure as <privs>, for <grp> items inside <grps>, which fill the grp list.
    childElementBinders.put("grps", new NestedChildElementBinder<SystemInfoUser>(false) { 

        {
          childElementBinders = new HashMap<>();

          childElementBinders.put("grp", new ChildElementBinder<SystemInfoUser>() {
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUser target) throws IOException { 
              // Created on the first <grp>. An absent or empty <grps/> leaves grp null.
              if (target.grp == null) {
                target.grp = new ArrayList<SystemInfoUserGroup>();
              }
              target.grp.add(readerConfig.getTypeAdapter(SystemInfoUserGroup.class).fromXml(reader, readerConfig));
            }
          });
        }


    });
  }

  @Override
  public SystemInfoUser fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    SystemInfoUser target = new SystemInfoUser();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // Reads children in any order until the end of the user element. Unknown tags or stray text
    // either throw or are skipped, depending on exceptionOnUnreadXml.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();

        String elementName = reader.nextElementName();
        ChildElementBinder<SystemInfoUser> elementBinder = childElementBinders.get(elementName);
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
  public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoUser value, String tagName) throws IOException {
    if (value != null) {
      if (tagName == null) {
        writer.beginElement("systemInfoUser");
      } else {
        writer.beginElement(tagName);
      }

      // Unlike the two wrappers below, <acc> is left out completely when account is null.
      if (value.account != null) {
        readerConfig.getTypeAdapter(SystemInfoUserAcc.class).toXml(writer, readerConfig, value.account, "acc");
      }

      // The wrapper is written even when priv is null. So a null list and an empty list both come
      // out as <privs/> and both read back as null.
      writer.beginElement("privs");
      List<SystemInfoUserPrivs> listPriv = value.priv;
      if (listPriv != null) {
        int size = listPriv.size();
        // The size is read once before the loop. Items are written in list order under the tag
        // "priv" that the read binder expects.
        for (int i = 0; i < size; i++) {
          SystemInfoUserPrivs item = listPriv.get(i);
          readerConfig.getTypeAdapter(SystemInfoUserPrivs.class).toXml(writer, readerConfig, item, "priv");
        }

      }
      writer.endElement();

      // Same as the privs block: the <grps> wrapper is always written, and each item is written
      // with the tag "grp".
      writer.beginElement("grps");
      List<SystemInfoUserGroup> listGrp = value.grp;
      if (listGrp != null) {
        int size = listGrp.size();
        for (int i = 0; i < size; i++) {
          SystemInfoUserGroup item = listGrp.get(i);
          readerConfig.getTypeAdapter(SystemInfoUserGroup.class).toXml(writer, readerConfig, item, "grp");
        }

      }
      writer.endElement();

      // Closes the user element opened above.
      writer.endElement();
    }
  }

}
