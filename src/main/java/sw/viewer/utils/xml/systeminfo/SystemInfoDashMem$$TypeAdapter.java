/*
 * Converts SystemInfoDashMem objects to and from XML for the TikXml library. The constructor fills
 * a map from child tag name to a binder. Each binder drains and checks that child's attributes,
 * converts its text with the shared StringConverter and passes the result to one setter. fromXml
 * drains the root element's attributes, then loops over its content: each child element is sent
 * through the map, and unknown children and stray text are either rejected or skipped depending on
 * config.exceptionOnUnreadXml(). toXml writes the root element, then each non-null field as a
 * child in a fixed order, then closes the root.
 */
package sw.viewer.utils.xml.systeminfo;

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

/**
 * Maps the element <systemInfoDashMem>, or a caller-chosen tag name, to and from
 * SystemInfoDashMem. Nine child elements carry one field each: tpm, fcm, fpm, upm, tvm, fvm, uvm,
 * ucm and tcm. All nine values go through the same StringConverter converter, so their Java type is whatever
 * StringConverter reads and writes.
 */
public class SystemInfoDashMem$$TypeAdapter implements TypeAdapter<SystemInfoDashMem> {

  /**
   * Keys are the nine child tag names added in the constructor, and fromXml only reads the map. A
   * tag outside these nine gets null from get and is treated as unmapped. Lookup uses exact,
   * case-sensitive string equality, so <TPM> does not match the tpm binder.
   */
  private Map<String, ChildElementBinder<SystemInfoDashMem>> childElementBinders = new HashMap<>();

  /**
   * A single converter instance is used by all nine binders and by toXml, so every field is read
   * and written through the same conversion.
   */
  private StringConverter stringConverter = new StringConverter();

  /**
   * Fills the binder map before any parse can use it. Each binder is an anonymous class that uses
   * this adapter's stringConverter field. All nine run the same steps and differ only in their tag
   * key and the setter they call.
   */
  public SystemInfoDashMem$$TypeAdapter() {
    // When fromXml calls this binder, the reader has already entered <tpm> and read its name.
    // fromXml closes the element with reader.endElement() after the binder returns.
    childElementBinders.put("tpm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          // Attributes on a child element map to no field. When config.exceptionOnUnreadXml() is on, any attribute
          // except xmlns declarations fails the parse, and the path from reader.getPath() is in the
          // message. When it is off, the attribute is dropped.
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        // The child's text is read only after every attribute has been consumed. TypeConverterNotFoundException is passed
        // through unchanged so the caller can tell a conversion failure apart from other errors,
        // and any other exception is wrapped in an IOException.
        try {
          // For <tpm>v</tpm>, nextTextContent() yields "v", and the converted value is passed to
          // setTotal. If tpm appears twice, setTotal is called once per occurrence, in document
          // order.
          result.setTotal(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setFreeConsolidated.
    childElementBinders.put("fcm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setFreeConsolidated(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setFree.
    childElementBinders.put("fpm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setFree(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setUsed.
    childElementBinders.put("upm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setUsed(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setTotalVirtual.
    childElementBinders.put("tvm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setTotalVirtual(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setFreeVirtual.
    childElementBinders.put("fvm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setFreeVirtual(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setUsedVirtual.
    childElementBinders.put("uvm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setUsedVirtual(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setUsedConsolidated.
    childElementBinders.put("ucm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setUsedConsolidated(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
    // Same steps as the tpm binder; the converted text is passed to setTotalConsolidated.
    childElementBinders.put("tcm", new ChildElementBinder<SystemInfoDashMem>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashMem result) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          // Skip attribute
          reader.skipAttributeValue();
        }
        try {
          result.setTotalConsolidated(stringConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException de) {
          throw de;
        } catch (Exception e) {
          throw new IOException(e);
        }

      }
    });
  }

  @Override
  public SystemInfoDashMem fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // A new object is created on every call. A field whose child element never appears gets no
    // setter call, so it keeps whatever SystemInfoDashMem's constructor gives it.
    SystemInfoDashMem result = new SystemInfoDashMem();

    // Attributes must be drained before the loop below looks at children or text. Only
    // xmlns-prefixed attributes are tolerated under config.exceptionOnUnreadXml().
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        // This check uses the same condition as the child binders' attribute check, but its
        // message is longer and names the builder option that turns the check off.
        throw new IOException("Could not map the xml attribute with the name '" + attributeName  + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      // Skip attribute
      reader.skipAttributeValue();
    }

    // Name and attributes has been processed. Now we follow with processing the
    // text content and the child elements

    while (true) {
      // Worked case with exceptionOnUnreadXml off and content <tpm>v</tpm><foo/>. This branch runs
      // twice: tpm finds its binder and sets the total, then foo finds no binder and is skipped.
      // After that neither test holds, so the loop breaks. With the flag on, foo throws and no
      // object is returned.
      if (reader.hasElement()) { // go through object
        // Enters the child element so that its name can be read by reader.nextElementName() and looked up in the
        // map.
        reader.beginElement();
        String tag = reader.nextElementName();

        // Each child is dispatched by its own name rather than by position, so the nine children
        // may arrive in any order.
        ChildElementBinder<SystemInfoDashMem> typeAdapter = childElementBinders.get(tag);

        if (typeAdapter != null) {
          typeAdapter.fromXml(reader, config, result);
          // Closes the child that beginElement entered above. Every beginElement in this loop is
          // paired either with this call or with skipRemainingElement.
          reader.endElement();
        } else {
          // An unknown tag fails the parse when config.exceptionOnUnreadXml() is on. Otherwise reader.skipRemainingElement() skips the
          // whole element, so nested content under an unknown tag is ignored.
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + tag  + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Text content is not mapped to any field
        if (config.exceptionOnUnreadXml()) {
          // Text placed directly in the outer element, for example the v in
          // <systemInfoDashMem>v<tpm>…</tpm></systemInfoDashMem>, fails the parse here when the
          // flag is on. With the flag off, the text is skipped and the loop moves on to the tpm
          // child.
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // We just need to skip the text, there is nothing to do here
          reader.skipTextContent();
        }
      } else {
        // Reached once the reader reports neither a child element nor text, meaning this element's
        // content is used up. fromXml does not call endElement for its own element.
        break;
      }
    }


    // An outer element with no content produces an object on which no setter has been called.
    return result;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoDashMem value, String overridePath) throws IOException {
    {
      // A null value writes nothing, not even the outer element. So a null value produces no
      // output, while an object with all fields null produces an empty <systemInfoDashMem>
      // element.
      if (value != null) {

        // overridePath replaces only the outer tag name. For example, overridePath "mem" gives
        // <mem>…</mem> with the same children, and null gives <systemInfoDashMem>.
        if (overridePath == null) {
          writer.beginElement("systemInfoDashMem");
        } else {
          writer.beginElement(overridePath);
        }


        {
          // A field whose getter returns null gets no child element at all, not an empty one.
          // Children are always written in the order tpm, fcm, fpm, upm, tvm, fvm, uvm, ucm, tcm,
          // regardless of the order they were read in.
          if (value.getTotal() != null) {
            writer.beginElement("tpm");

            {
              if (value.getTotal() != null) {
                try {
                  // The start tag is already written when conversion runs. If write throws, the
                  // method exits before endElement and the writer is left with tpm open.
                  writer.textContent(stringConverter.write(value.getTotal()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            // Closes the tpm element. Each writer.beginElement() must be matched by one writer.endElement(), or later
            // children would be nested inside this one.
            writer.endElement();

          }
        }

        {
          if (value.getFreeConsolidated() != null) {
            writer.beginElement("fcm");

            {
              if (value.getFreeConsolidated() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getFreeConsolidated()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            // Closes fcm; each child block below repeats this open, write, close pattern with its
            // own tag and getter.
            writer.endElement();

          }
        }

        {
          if (value.getFree() != null) {
            writer.beginElement("fpm");

            {
              if (value.getFree() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getFree()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        {
          // Example: if only getTotal() and getUsed() are non-null, the output is
          // <systemInfoDashMem><tpm>…</tpm><upm>…</upm></systemInfoDashMem>. The fcm, fpm and
          // every later child are left out.
          if (value.getUsed() != null) {
            writer.beginElement("upm");

            {
              if (value.getUsed() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getUsed()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        {
          if (value.getTotalVirtual() != null) {
            writer.beginElement("tvm");

            {
              if (value.getTotalVirtual() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getTotalVirtual()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        {
          if (value.getFreeVirtual() != null) {
            writer.beginElement("fvm");

            {
              if (value.getFreeVirtual() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getFreeVirtual()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        {
          if (value.getUsedVirtual() != null) {
            writer.beginElement("uvm");

            {
              if (value.getUsedVirtual() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getUsedVirtual()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        {
          if (value.getUsedConsolidated() != null) {
            writer.beginElement("ucm");

            {
              if (value.getUsedConsolidated() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getUsedConsolidated()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        {
          // tcm is written last, so after its endElement only the outer element is still open.
          if (value.getTotalConsolidated() != null) {
            writer.beginElement("tcm");

            {
              if (value.getTotalConsolidated() != null) {
                try {
                  writer.textContent(stringConverter.write(value.getTotalConsolidated()));
                } catch (TypeConverterNotFoundException de) {
                  throw de;
                } catch (Exception e) {
                  throw new IOException(e);
                }
              }

            }

            writer.endElement();

          }
        }

        // Closes the outer element opened with writer.beginElement() at the top of the method.
        writer.endElement();
      }
    }
  }
}
