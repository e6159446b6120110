/*
 * Maps a Survey to and from XML with three String children, name, id and url, each stored as a
 * field. A name-to-binder map built in the constructor drives fromXml: after the root's attributes
 * are consumed, each child tag is looked up and its binder reads the text into the matching field.
 * toXml writes the root and then name, id and url in that order, leaving out any null field.
 * SurveysResponse's adapter reaches this one through config for each survey element.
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
 * POJO {@link sw.viewer.utils.xml.Survey}.
 */
public class Survey$$TypeAdapter implements TypeAdapter<Survey> {

  /**
   * Lookup is by exact, case-sensitive tag name; any tag missing from this map goes down the
   * unknown-element path in fromXml.
   */
  private Map<String, ChildElementBinder<Survey>> childElementBinders = new HashMap<String, ChildElementBinder<Survey>>();
  /**
   * Converts text content to and from the three String fields for both reading and writing.
   */
  private StringConverter typeConverter1 = new StringConverter();

  /**
   * Registers the name, id and url binders. Because each sets only its own field, their order in
   * the document does not matter, and a repeated tag keeps its last value.
   */
  public Survey$$TypeAdapter() {
    childElementBinders.put("name", new ChildElementBinder<Survey>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Survey instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          // Only attributes starting with xmlns are exempt from the unread-attribute error; every
          // attribute value is skipped, never stored.
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // A converter failure other than TypeConverterNotFoundException is rethrown as
        // IOException.
        try { instance.name = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          // Lets the checked IOException out of a method that declares none, without wrapping it.
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  // The erased cast makes the throw unchecked; the declared return type exists only so call
	  // sites can use throw.
	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
    // Same steps as the name binder, filling id.
    childElementBinders.put("id", new ChildElementBinder<Survey>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Survey instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try { instance.id = typeConverter1.read(reader.nextTextContent()); 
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
    // Same steps as the name binder, filling url.
    childElementBinders.put("url", new ChildElementBinder<Survey>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Survey instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try { instance.url = typeConverter1.read(reader.nextTextContent()); 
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
   * Expects the reader to be positioned inside an opened element whose name has already been read;
   * the caller closes that element afterwards.
   */
  @Override
  public Survey fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Survey instance = new Survey();

    String attributName;
    // Attributes come first because the reader only exposes children once they have been consumed.
    while(reader.hasAttribute()) {
      attributName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    // Ends when the reader has no more child elements or text at this level.
    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Survey> childElementbinder = childElementBinders.get(elementName);
        if (childElementbinder != null) {
          childElementbinder.fromXml(reader, config, instance);
          // Closes each known child after its binder has taken the text.
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skips the unknown child together with its subtree when unread XML is tolerated.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Loose text inside the survey element maps to no field.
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
   * Writes nothing for a null instance. The root tag is elementName when given, for example survey
   * as passed by SurveysResponse's adapter, and otherwise defaults to survey.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Survey instance, String elementName) {
	  try {
    if (instance == null) {
      return;
    }
    if (elementName == null) {
      writer.beginElement("survey");
    } else {
      writer.beginElement(elementName);
    }

    // A null field is omitted entirely, so only non-null values appear as child elements.
    if (instance.name != null) { 
      writer.beginElement("name");
      if (instance.name != null) { 
        try { writer.textContent(typeConverter1.write(instance.name)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    if (instance.id != null) { 
      writer.beginElement("id");
      if (instance.id != null) { 
        try { writer.textContent(typeConverter1.write(instance.id)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    if (instance.url != null) { 
      writer.beginElement("url");
      if (instance.url != null) { 
        try { writer.textContent(typeConverter1.write(instance.url)); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
      }
      writer.endElement();
    }

    // Closes the root element opened at the start.
    writer.endElement();
	  } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
	   throw rethrow(fatalExceptionThatMustNeverBeThrown);
	 }
  }

  /**
   * Shared by toXml to pass any caught Throwable on unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
         throw (T) fatalExceptionThatMustNeverBeThrown;
  }
}
