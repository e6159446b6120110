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
 * Binds a SystemInfoUserPrivs element with two child text elements: "d" for _description and "n"
 * for _name.
 */
public class SystemInfoUserPrivs$$TypeAdapter implements TypeAdapter<SystemInfoUserPrivs> {

  private Map<String, ChildElementBinder<SystemInfoUserPrivs>> childElementBinders = new HashMap<>();
  private e_2 stringConverter = new e_2();



  public SystemInfoUserPrivs$$TypeAdapter() {
    childElementBinders.put("d", new ChildElementBinder<SystemInfoUserPrivs>() {

      @Override
      public void fromXml(j_2 reader, b_2 readerConfig, SystemInfoUserPrivs instance) throws IOException
      {
        while(reader.m()) {
          String attributeName = reader.s();

          // Under readerConfig.a(), only xmlns attributes are tolerated on "d"; any other
          // attribute throws.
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
          // Converter failures other than converter-not-found are rethrown wrapped in an
          // IOException.
          readResult = stringConverter.read(reader.x());
          instance._description = readResult;

        } catch (f_2 converterNotFound) {
          throw converterNotFound;

        } catch (Exception e) {
          throw new IOException(e);
        }
      }

    });

    // Same handling as "d", but the text lands in _name. If "n" appears twice, the later value
    // wins.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoUserPrivs>() {

      @Override
      public void fromXml(j_2 reader, b_2 readerConfig, SystemInfoUserPrivs instance) throws IOException
      {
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
  public SystemInfoUserPrivs fromXml(j_2 reader, b_2 readerConfig) throws IOException {
    SystemInfoUserPrivs instance = new SystemInfoUserPrivs();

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

    // Keeps alternating between child elements and text until the element is exhausted; unknown
    // tags are skipped or rejected depending on readerConfig.a().
    while(true) {
      String tagName;
      while(reader.n()) {
        reader.h();
        tagName = reader.u();

        ChildElementBinder<SystemInfoUserPrivs> boundChildElement = this.childElementBinders.get(tagName);
        if (boundChildElement != null) {
          boundChildElement.fromXml(reader, readerConfig, instance);
          // Closes the child that the binder just read, keeping the reader aligned with the next
          // sibling.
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

        // Stray text is skipped unless readerConfig.a() already threw for it.
        reader.I();
      } else {
        return instance;
      }
    }
  }

  @Override
  public void toXml(l_2 xmlWriter, b_2 readerConfig, SystemInfoUserPrivs instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        xmlWriter.i("systemInfoUserPrivs");
      } else {
        xmlWriter.i(elementName);
      }

      // Each field is written only when non-null, and "d" always precedes "n" in the output,
      // whatever order was read.
      if (instance._description != null) {
        String value;
        xmlWriter.i("d");
        value = instance._description;
        if (value != null)  {
          try {
            xmlWriter.q(stringConverter.write(value));

          } catch (f_2 converterNotFound) {
            throw converterNotFound;

          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        // Closes "d" before "n" opens, so the two stay siblings.
        xmlWriter.j();
      }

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

      // Closes the outer element opened at the top.
      xmlWriter.j();
    }
  }
}
