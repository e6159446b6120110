/*
 * Maps a SessionTransferXmlMsg to and from XML in which each of five child elements (erroryesurl,
 * errortype, errornourl, errorokurl, errormsg) carries one String field as its text. The
 * constructor fills a map from tag name to binder. fromXml first consumes the root's attributes,
 * then reads the children in any order, looking each tag up in that map and letting its binder set
 * the matching field. toXml writes the root and then one child per non-null field, in a fixed
 * order. Checked exceptions from either direction leave unchanged through the rethrow helpers.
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

/**
 * This adapter is responsible for parsing elements and attributes from and to the
 * POJO {@link sw.viewer.utils.xml.SessionTransferXmlMsg}.
 */
public class SessionTransferXmlMsg$$TypeAdapter implements TypeAdapter<SessionTransferXmlMsg> {

  /**
   * Keys are exact tag names and HashMap lookup is case-sensitive, so a tag such as <errorMsg>
   * finds no binder and is handled as an unknown element.
   */
  private Map<String, ChildElementBinder<SessionTransferXmlMsg>> childElementBinders = new HashMap<String, ChildElementBinder<SessionTransferXmlMsg>>();
  /**
   * One converter instance is shared by all five binders and by toXml to turn text content into
   * the String fields and back.
   */
  private StringConverter typeConverter1 = new StringConverter();

  /**
   * Registers each binder once per adapter. A binder writes only its own field, so children may
   * arrive in any order, and a repeated tag overwrites the value read earlier.
   */
  public SessionTransferXmlMsg$$TypeAdapter() {
    childElementBinders.put("erroryesurl", new ChildElementBinder<SessionTransferXmlMsg>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SessionTransferXmlMsg instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          // Namespace declarations are always tolerated, and with exceptionOnUnreadXml off every
          // other attribute is skipped silently. For example xmlns:x passes, while lang throws
          // when the flag is on.
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // TypeConverterNotFoundException passes through as is; any other converter failure is
        // wrapped in IOException.
        try { instance.errorYesURL = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          // The caught Throwable, IOException included, escapes unchanged even though fromXml
          // declares no checked exceptions.
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  // The cast to T is erased at run time, so this throws the original object without wrapping
	  // it. The RuntimeException return type only lets callers write throw rethrow(...) and is
	  // never produced.
	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
    // Same steps as the erroryesurl binder, but the text lands in errorType.
    childElementBinders.put("errortype", new ChildElementBinder<SessionTransferXmlMsg>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SessionTransferXmlMsg instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try { instance.errorType = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
    // Same steps again, storing into errorNoURL.
    childElementBinders.put("errornourl", new ChildElementBinder<SessionTransferXmlMsg>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SessionTransferXmlMsg instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try { instance.errorNoURL = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
    // Same steps again, storing into errorOkURL.
    childElementBinders.put("errorokurl", new ChildElementBinder<SessionTransferXmlMsg>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SessionTransferXmlMsg instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try { instance.errorOkURL = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
    // Same steps again, storing into errorMsg.
    childElementBinders.put("errormsg", new ChildElementBinder<SessionTransferXmlMsg>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SessionTransferXmlMsg instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try { instance.errorMsg = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
  }

  /**
   * Creates a new instance per call. Fields whose tags never appear keep whatever value the
   * SessionTransferXmlMsg constructor gave them.
   */
  @Override
  public SessionTransferXmlMsg fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SessionTransferXmlMsg instance = new SessionTransferXmlMsg();

    String attributName;
    // The root's attributes must be consumed before its children or text can be read, so this loop
    // comes first.
    while(reader.hasAttribute()) {
      attributName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    // Repeats until the reader reports neither another child element nor text, which marks the end
    // of this element's content. The closing tag itself is left to the caller.
    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<SessionTransferXmlMsg> childElementbinder = childElementBinders.get(elementName);
        if (childElementbinder != null) {
          childElementbinder.fromXml(reader, config, instance);
          // The binder reads only the child's content, so the child is closed here before the next
          // sibling is examined.
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // An unknown child is skipped whole, including any nested content, so parsing resumes
            // at its next sibling.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Text lying directly inside the root has no target field, so it either fails or is
        // skipped under the same flag.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    return instance;
  }

  /**
   * A null instance writes nothing, not even an empty element. With elementName null the root tag
   * is sessionTransferXmlMsg; for example, an instance with only errorMsg set produces a
   * sessionTransferXmlMsg element holding a single errormsg child.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SessionTransferXmlMsg instance, String elementName) {
	  try {
    if (instance == null) {
      return;
    }
    if (elementName == null) {
      writer.beginElement("sessionTransferXmlMsg");
    } else {
      writer.beginElement(elementName);
    }

    // A null field produces no element at all, so reading the output back leaves that field at its
    // constructor default.
    if (instance.errorYesURL != null) { 
      writer.beginElement("erroryesurl");
      if (instance.errorYesURL != null) { 
        try { writer.textContent(typeConverter1.write(instance.errorYesURL)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    if (instance.errorType != null) { 
      writer.beginElement("errortype");
      if (instance.errorType != null) { 
        try { writer.textContent(typeConverter1.write(instance.errorType)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    if (instance.errorNoURL != null) { 
      writer.beginElement("errornourl");
      if (instance.errorNoURL != null) { 
        try { writer.textContent(typeConverter1.write(instance.errorNoURL)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    if (instance.errorOkURL != null) { 
      writer.beginElement("errorokurl");
      if (instance.errorOkURL != null) { 
        try { writer.textContent(typeConverter1.write(instance.errorOkURL)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    if (instance.errorMsg != null) { 
      writer.beginElement("errormsg");
      if (instance.errorMsg != null) { 
        try { writer.textContent(typeConverter1.write(instance.errorMsg)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    // Closes the root opened above, so the writer's nesting is balanced when the method returns
    // normally.
    writer.endElement();
	  } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
	   throw rethrow(fatalExceptionThatMustNeverBeThrown);
	 }
  }

  /**
   * Static form of the same unchanged rethrow, used by toXml.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
         throw (T) fatalExceptionThatMustNeverBeThrown;
  }
}
