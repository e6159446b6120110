/*
 * Converts MSPASecretResponse to and from XML with the TikXml reader and writer. The constructor
 * fills a map from child tag name to binder. fromXml checks the root's attributes, then walks the
 * children and hands each known tag to its binder, which writes straight into the one instance
 * being built; it returns when no element or text is left. The nested secret element goes whole to
 * whatever SecretKey adapter the config supplies. Unmapped XML raises an IOException when the
 * config's exceptionOnUnreadXml is on (strict mode) and is skipped otherwise.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

public class MSPASecretResponse$$TypeAdapter implements TypeAdapter<MSPASecretResponse> {
  /**
   * Filled once in the constructor and only read afterwards. Lookup uses the exact, case-sensitive
   * tag name, so <RetCode> counts as unmapped.
   */
  private Map<String, ChildElementBinder<MSPASecretResponse>> childElementBinders = new HashMap<>();

  private LongConverter longConverter = new LongConverter();

  private StringConverter stringConverter = new StringConverter();

  public MSPASecretResponse$$TypeAdapter() {
    childElementBinders.put("secret", new ChildElementBinder<MSPASecretResponse>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config,
          MSPASecretResponse value) throws IOException {
        // The SecretKey adapter reads only the element's contents; the endElement in fromXml
        // closes <secret> afterwards. A second <secret> replaces the first.
        value.secret = config.getTypeAdapter(SecretKey.class).fromXml(reader, config);
      }
    });
    childElementBinders.put("retcode", new ChildElementBinder<MSPASecretResponse>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config,
          MSPASecretResponse value) throws IOException {
        /*
         * Reading attributes
         */
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          // Names starting with "xmlns" are namespace declarations and always pass; any other
          // attribute on <retcode> fails only in strict mode.
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // The value must be skipped even when nothing is checked; otherwise the reader would not
          // move past this attribute.
          reader.skipAttributeValue();
        }

        /*
         * Reading the text content of the element
         */
        try {
          // Long.decode accepts a sign and hex or octal forms, so "-0x10" becomes -16. Text that
          // is not a number throws NumberFormatException, which is wrapped below as an
          // IOException.
          value.retcode = longConverter.read(reader.nextTextContent());
        } catch (XmlDataException e) {
          // Rethrown as is, so it keeps its own type instead of being wrapped.
          throw e;
        } catch(Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("userkey", new ChildElementBinder<MSPASecretResponse>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config,
          MSPASecretResponse value) throws IOException {
        /*
         * Reading attributes
         */
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        /*
         * Reading the text content of the element
         */
        try {
          // A second <userkey> overwrites the first, so the last one in the document wins.
          value.userkey = stringConverter.read(reader.nextTextContent());
        } catch (XmlDataException e) {
          throw e;
        } catch(Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override public MSPASecretResponse fromXml(XmlReader reader, TikXmlConfig config) throws
      IOException {
    // Starts from the field defaults, so a document without <userkey> or <retcode> yields "" and
    // 0.
    MSPASecretResponse value = new MSPASecretResponse();

    /*
     * Reading attributes
     */
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException(
            "Could not map the xml attribute with the name '" + attributeName + "' at path "
                + reader.getPath() + " to java class. Have you annotated such a field in your java "
                + "class to map this xml attribute? Otherwise you can turn this error message off "
                + "with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    /*
     * Reading child elements
     */
    while (true) {
      if (reader.hasElement()) {
        // The child must be opened and its name read before the binder lookup can run.
        reader.beginElement();
        String childElementTagName = reader.nextElementName();
        ChildElementBinder<MSPASecretResponse> binder = childElementBinders.get(childElementTagName);
        if (binder != null) {
          binder.fromXml(reader, config, value);
          // Closes the child after the binder has read its contents; without this, the next loop
          // pass would still be inside the child.
          reader.endElement();
          continue;
        }

        if (config.exceptionOnUnreadXml()) {
          throw new IOException(
              "Could not map the xml element with the tag name <" + childElementTagName
                  + "> at path '" + reader.getPath() + "' to java class. Have you annotated such"
                  + " a field in your java class to map this xml attribute? Otherwise you "
                  + "can turn this error message off with TikXml.Builder()."
                  + "exceptionOnUnreadXml(false).build().");
        }else{
          // Consumes the rest of the unknown child, which is why no endElement follows on this
          // path.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text between child elements has no field to go to.
        if(config.exceptionOnUnreadXml())throw new IOException(
            "Could not map the xml element's text content at path '" + reader.getPath()
                + " to java class. Have you annotated such a field in your java "
                + "class to map the xml element's text content? Otherwise you can turn this error"
                + " message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        reader.skipTextContent();
      } else {
        // Neither a child nor text is left, so the root's end comes next; the caller closes it.
        return value;
      }

    }
  }

  @Override public void toXml(XmlWriter writer, TikXmlConfig config, MSPASecretResponse value,
      String elementName) throws IOException {
    // A null value produces no output, not even an empty element.
    if (value == null) {
      return;
    }
    // Falls back to the tag "mSPASecretResponse" when the caller gives no name.
    if(elementName == null)writer.beginElement("mSPASecretResponse");
    else writer.beginElement(elementName);

    // The default instance is non-null, so <secret> is left out only if the field was set to null.
    if (value.secret != null) {
      config.getTypeAdapter(SecretKey.class).toXml(writer, config, value.secret, "secret");
    }

    // retcode is a primitive, so it is always written; an unset value appears as
    // <retcode>0</retcode>.
    writer.beginElement("retcode");
    try {
      String textContent;
      textContent= longConverter.write(value.retcode);
      writer.textContent(textContent);
    } catch (XmlDataException e) {
      throw e;
    } catch(Exception e) {
      throw new IOException(e);
    }
    writer.endElement();

    // A null userkey drops the element entirely, while the default empty string still writes a
    // <userkey> element.
    if (value.userkey != null) {
      writer.beginElement("userkey");
      if (value.userkey != null) {
        try {
          String textContent;
          textContent= stringConverter.write(value.userkey);
          writer.textContent(textContent);
        } catch (XmlDataException e) {
          throw e;
        } catch(Exception e) {
          throw new IOException(e);
        }
      }

      writer.endElement();
    }
    // Closes the root element opened above.
    writer.endElement();
  }
}
