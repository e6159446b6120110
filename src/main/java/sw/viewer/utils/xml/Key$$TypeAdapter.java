/*
 * Maps Key objects to and from XML. Only the n field is bound, as the child element "n", while
 * rootkey and keyname are neither read nor written. fromXml starts from new Key(), so those two
 * fields always keep their initial values after a read. toXml writes the wrapper element, named
 * "key" by default, with one "n" child when n is non-null. Exceptions follow the same pattern as
 * the other adapters, passing out of the binder and toXml through rethrow.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

public class Key$$TypeAdapter implements TypeAdapter<Key> {
  /**
   * The single entry "n" is the only child tag this adapter binds. Any other child counts as
   * unread content.
   */
  private Map<String, ChildElementBinder<Key>> childElementBinders = new HashMap<String, ChildElementBinder<Key>>();

  {
    childElementBinders.put("n", new ChildElementBinder<Key>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Key targetObject) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            // This replaces the n set by the Key() constructor. If "n" appears twice, the later
            // text wins.
            targetObject.n = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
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

  /**
   * The "n" binder reads this field only at parse time, so it is already assigned even though it
   * is declared after the block above.
   */
  private StringConverter typeConverter = new StringConverter();

  public Key$$TypeAdapter() {
  }

  @Override
  public Key fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The no-argument constructor is used, so a Key built with the one-argument constructor is
    // never produced by a read.
    Key targetObject = new Key();

    // read the attributes
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +
            attributeName +
            "' at path " +
            reader.getPath() +
            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // read the child elements
    while (true) {
      // Each matched child must be closed with reader.endElement(), or the next element would be read from
      // inside it.
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Key> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, targetObject);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" +
                elementName +
                "> at path '" +
                reader.getPath() +
                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" +
              reader.getPath() +
              " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // This exit is reached at the closing tag of the key element, and the caller closes it.
        break;
      }
    }
    return targetObject;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Key key, String elementName) {
    try {
      if (key != null) {
        if (elementName == null) {
          writer.beginElement("key");
        } else {
          writer.beginElement(elementName);
        }

        // n is written only when non-null. Because rootkey and keyname have no element here, their
        // values are lost in a write-and-read round trip.
        if (key.n != null) {
          writer.beginElement("n");
          if (key.n != null) {
            try {
              writer.textContent(typeConverter.write(key.n));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }

        writer.endElement();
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
    // The unchecked cast rethrows the original exception unchanged; the method never returns
    // normally.
    throw (T)throwable;
  }
}
