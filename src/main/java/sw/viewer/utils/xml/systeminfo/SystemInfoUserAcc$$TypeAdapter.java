package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.TikXmlConfig;
import r1.XmlReader;
import r1.XmlWriter;
import r1.f_2;

import s1.e_2;

/**
 * Maps systemInfoUserAcc: the child d holds _domain and u holds _username, each as element text.
 */
public class SystemInfoUserAcc$$TypeAdapter implements TypeAdapter<SystemInfoUserAcc> { 

  private Map<String, ChildElementBinder<SystemInfoUserAcc>> childElementBinders = new HashMap<>();

  private e_2 stringConverter = new e_2();

  public SystemInfoUserAcc$$TypeAdapter() {
    childElementBinders.put("d", new ChildElementBinder<SystemInfoUserAcc>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserAcc target) throws IOException {
        // Attributes on d are consumed so that the text can be read. In strict mode any non-xmlns
        // attribute aborts the parse.
        while (reader.m()) { 
          String attributeName = reader.s();
          if (readerConfig.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }

          reader.F();
        }
        try { 
          // Missing d or u elements leave the field at its default. A repeated one overwrites the
          // value read earlier.
          target._domain = stringConverter.read(reader.x());
        } catch (f_2 rethrown) {
          // f_2 passes through unchanged. Any other converter exception becomes an IOException
          // with the original as its cause.
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
    childElementBinders.put("u", new ChildElementBinder<SystemInfoUserAcc>() {
      public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoUserAcc target) throws IOException {
        // Same attribute handling as for d: u carries only text.
        while (reader.m()) { 
          String attributeName = reader.s();
          if (readerConfig.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
          }

          reader.F();
        }
        try { 
          target._username = stringConverter.read(reader.x());
        } catch (f_2 rethrown) {
          throw rethrown;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
    });
  }

  @Override
  public SystemInfoUserAcc fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {
    // The attribute loop below runs against the acc element itself, so strict mode also rejects
    // attributes on acc.
    SystemInfoUserAcc target = new SystemInfoUserAcc();
    while (reader.m()) {
      String attributeName = reader.s();
      if (readerConfig.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.l() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.F();
    }

    while (true) {
      if (reader.n()) {
        reader.h();

        String elementName = reader.u();
        ChildElementBinder<SystemInfoUserAcc> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, readerConfig, target);
          reader.j();
        } else if (readerConfig.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.l() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode unknown children are skipped whole, so extra account data does not
          // stop the parse.
          reader.H();
        }
      } else if (reader.o()) {
        if (readerConfig.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.l() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else {
        break;
      }
    }
    return target;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoUserAcc value, String tagName) throws IOException {
    if (value != null) {
      if (tagName == null) {
        // This default tag applies only at top level. SystemInfoUser passes acc when it writes the
        // account.
        writer.i("systemInfoUserAcc");
      } else {
        writer.i(tagName);
      }

      // Only non-null fields are written, so an account with neither field set comes out as an
      // empty element.
      if (value._domain != null) {
        writer.i("d");
        String converterModel = value._domain;
        if (converterModel != null) {
          try {
            writer.q(stringConverter.write(converterModel));
          } catch (f_2 rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.j();
      }

      if (value._username != null) {
        writer.i("u");
        String converterModel = value._username;
        if (converterModel != null) {
          try {
            writer.q(stringConverter.write(converterModel));
          } catch (f_2 rethrown) {
            throw rethrown;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.j();
      }

      // Closes the tag opened at the top of this method.
      writer.j();
    }
  }

}
