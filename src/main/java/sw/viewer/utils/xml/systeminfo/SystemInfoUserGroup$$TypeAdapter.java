package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.b_2;
import r1.f_2;
import r1.j_2;
import r1.l_2;

import s1.e_2;

/**
 * Binds a SystemInfoUserGroup element with one child text element "n", read into and written from
 * _name.
 */
public class SystemInfoUserGroup$$TypeAdapter implements TypeAdapter<SystemInfoUserGroup> {

  private Map<String, ChildElementBinder<SystemInfoUserGroup>> childElementBinders = new HashMap<>();
  private e_2 stringConverter = new e_2();

  public SystemInfoUserGroup$$TypeAdapter() {
    childElementBinders.put("n", new ChildElementBinder<SystemInfoUserGroup>() {

      @Override
      public void fromXml(j_2 reader, b_2 readerConfig, SystemInfoUserGroup instance) throws IOException
      {
        // Attributes on the "n" child are skipped; when readerConfig.a() is set, any name other
        // than an xmlns declaration aborts the read instead.
        while(reader.m()) {
          String attributeName = reader.s();

          if (readerConfig.a()) {
            if (attributeName.startsWith("xmlns")) {
              reader.F();

            } else {
              throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.l());
            }
          } else {
            reader.F();
          }
        }

        String readResult;
        try {
          // The child's text goes through the string converter; a converter-not-found error passes
          // through unchanged, any other failure is wrapped in an IOException.
          readResult = stringConverter.read(reader.x());
          instance._name = readResult;

        } catch (f_2 converterNotFound) {
          throw converterNotFound;

        } catch (Exception e) {
          throw new IOException(e);
        }
      }

    });
  }

  @Override
  public SystemInfoUserGroup fromXml(j_2 reader, b_2 readerConfig) throws IOException {
    SystemInfoUserGroup instance = new SystemInfoUserGroup();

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

    // The outer loop repeats because child elements and text content can alternate; it returns
    // only once neither remains.
    while(true) {
      String tagName;
      while(reader.n()) {
        reader.h();
        tagName = reader.u();

        ChildElementBinder<SystemInfoUserGroup> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          // Called after every bound child, so the binder must leave the reader inside that
          // child's element.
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

        // Stray text is discarded unless readerConfig.a() is set, in which case reading fails
        // above.
        reader.I();
      } else {
        return instance;
      }
    }
  }

  @Override
  public void toXml(l_2 xmlWriter, b_2 readerConfig, SystemInfoUserGroup instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        // With no element name given, "systemInfoUserGroup" is used as the tag.
        xmlWriter.i("systemInfoUserGroup");
      } else {
        xmlWriter.i(elementName);
      }

      // A null _name writes no "n" element at all, so an empty element round-trips back to a null
      // field.
      if (instance._name != null) {
        String value;
        xmlWriter.i("n");
        value = instance._name;
        if (value != null)  {
          try {
            xmlWriter.q(stringConverter.write(value));

          } catch (f_2 converterNotFound) {
            throw converterNotFound;

          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        xmlWriter.j();
      }

      // Closes the outer element; it must stay last so "n" is nested inside it.
      xmlWriter.j();
    }
  }
}
