package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.b_2;
import r1.j_2;
import r1.l_2;

/**
 * Binds a SystemInfoUsers element holding a single nested "user" element.
 */
public class SystemInfoUsers$$TypeAdapter implements TypeAdapter<SystemInfoUsers> {

  private Map<String, ChildElementBinder<SystemInfoUsers>> childElementBinders = new HashMap<>();


  public SystemInfoUsers$$TypeAdapter() {
    childElementBinders.put("user", new ChildElementBinder<SystemInfoUsers>() {

      @Override
      public void fromXml(j_2 reader, b_2 readerConfig, SystemInfoUsers instance) throws IOException {
        // Parsing is delegated to the adapter registered for SystemInfoUser; a repeated "user"
        // element overwrites the previous one.
        instance._user = readerConfig.b(SystemInfoUser.class).fromXml(reader, readerConfig);
      }

    });

  }

  @Override
  public SystemInfoUsers fromXml(j_2 reader, b_2 readerConfig) throws IOException {
    SystemInfoUsers instance = new SystemInfoUsers();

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

        ChildElementBinder<SystemInfoUsers> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          // Ends the child element after its binder returns, whether it was a text binder or a
          // nested adapter.
          reader.j();
        } else if (readerConfig.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.l() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.H();
        }
      }

      if (reader.o()) {
        if (readerConfig.a()) {
          // When readerConfig.a() is set, unmapped text content is an error; otherwise it is
          // skipped below.
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.l() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }

        reader.I();
      } else {
        return instance;
      }
    }
  }

  @Override
  public void toXml(l_2 xmlWriter, b_2 readerConfig, SystemInfoUsers instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        xmlWriter.i("systemInfoUsers");
      } else {
        xmlWriter.i(elementName);
      }

      if (instance._user != null) {
        // The nested adapter opens and closes its own "user" element, so no j() call pairs with it
        // here.
        readerConfig.b(SystemInfoUser.class).toXml(xmlWriter, readerConfig, instance._user, "user");
      }

      xmlWriter.j();
    }
  }
}
