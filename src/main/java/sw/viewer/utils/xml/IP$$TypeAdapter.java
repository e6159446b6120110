package sw.viewer.utils.xml;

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
 * Maps IP to a single child element "ip" that holds its value.
 */
public class IP$$TypeAdapter implements TypeAdapter<IP> {
  private Map<String, ChildElementBinder<IP>> childElementBinders = new HashMap<String, ChildElementBinder<IP>>();

  {
    // Attributes on "ip" fail the read when config.a() is true, except "xmlns" ones. Otherwise
    // they are skipped.
    childElementBinders.put("ip", new ChildElementBinder<IP>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, IP targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          // f_2 propagates as is, and other converter errors become IOException.
          try {
            targetObject.ip = typeConverter.read(reader.x());
          } catch (f_2 e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }

        } catch (IOException e) {
          throw rethrow(e);
        }
      }
    });
  }

  private e_2 typeConverter = new e_2();

  public IP$$TypeAdapter() {
  }

  @Override
  public IP fromXml(j_2 reader, b_2 config) throws IOException {
    IP targetObject = new IP();

    // read the attributes
    while (reader.m()) {
      String attributeName = reader.s();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +
            attributeName +
            "' at path " +
            reader.l() +
            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.F();
    }
    // read the child elements
    while (true) {
      // Each matched child must be closed with reader.j() before the next element is read.
      if (reader.n()) {
        reader.h();
        String elementName = reader.u();
        ChildElementBinder<IP> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, targetObject);
          reader.j();
        } else {
          if (config.a()) {
            throw new IOException("Could not map the xml element with the tag name <" +
                elementName +
                "> at path '" +
                reader.l() +
                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.H();
          }
        }
      } else if (reader.o()) {
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" +
              reader.l() +
              " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else {
        break;
      }
    }
    return targetObject;
  }

  @Override
  public void toXml(l_2 writer, b_2 config, IP iP, String elementName) {
    try {
      // A null IP writes nothing. A null elementName falls back to "iP", which matches the tag
      // that GWServer reads.
      if (iP != null) {
        if (elementName == null) {
          writer.i("iP");
        } else {
          writer.i(elementName);
        }

        // A null ip is omitted, so the output is just the enclosing element.
        if (iP.ip != null) {
          writer.i("ip");
          if (iP.ip != null) {
            try {
              writer.q(typeConverter.write(iP.ip));
            } catch (f_2 e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.j();
        }

        writer.j();
      }
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources" })
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
