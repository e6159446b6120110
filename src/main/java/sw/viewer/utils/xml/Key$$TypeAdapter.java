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
 * Only "n" is bound. The rootkey and keyname fields are never read or written here.
 */
public class Key$$TypeAdapter implements TypeAdapter<Key> {
  private Map<String, ChildElementBinder<Key>> childElementBinders = new HashMap<String, ChildElementBinder<Key>>();

  {
    childElementBinders.put("n", new ChildElementBinder<Key>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, Key targetObject) {
        try {
          while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            }
            reader.F();
          }
          // The converter's result replaces the "" default. When the "n" element is absent, n
          // stays "".
          try {
            targetObject.n = typeConverter.read(reader.x());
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

  public Key$$TypeAdapter() {
  }

  @Override
  public Key fromXml(j_2 reader, b_2 config) throws IOException {
    Key targetObject = new Key();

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
      // Each matched child must be closed with reader.j(), or the next element would be read from
      // inside it.
      if (reader.n()) {
        reader.h();
        String elementName = reader.u();
        ChildElementBinder<Key> childElementBinder = childElementBinders.get(elementName);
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
  public void toXml(l_2 writer, b_2 config, Key key, String elementName) {
    try {
      // A null key writes nothing. A null elementName defaults to "key".
      if (key != null) {
        if (elementName == null) {
          writer.i("key");
        } else {
          writer.i(elementName);
        }

        // With the "" default, "n" is written as an element holding the empty string. Only an
        // explicitly null n omits it.
        if (key.n != null) {
          writer.i("n");
          if (key.n != null) {
            try {
              writer.q(typeConverter.write(key.n));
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
