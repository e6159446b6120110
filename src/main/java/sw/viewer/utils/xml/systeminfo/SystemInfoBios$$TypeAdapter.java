/*
 * Converts a SystemInfoBios object to and from an XML element whose child elements <d>, <v> and
 * <n> hold its date, version and name as text. To read, fromXml creates an empty object and
 * handles the element's own attributes. It then looks up each child tag in childElementBinders and
 * lets that binder fill one property. To write, toXml emits the same tags in a fixed order. Both
 * directions pass every value through the one shared stringConverter. fromXml starts at the
 * element's attributes and leaves closing the element to its caller.
 */
package sw.viewer.utils.xml.systeminfo;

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

/**
 * Reads and writes xml for the java class SystemInfoBios.
 */
public class SystemInfoBios$$TypeAdapter implements TypeAdapter<SystemInfoBios> {

  /** Holds a binder for every known child element, keyed by its tag name */
  private Map<String, ChildElementBinder<SystemInfoBios>> childElementBinders = new HashMap<>();

  /** Used converter */
  private StringConverter stringConverter;

  /** Initializes the binders and converter */
  public SystemInfoBios$$TypeAdapter(){
    // A single converter instance serves every binder and toXml, so text is turned into values the
    // same way in both directions.
    stringConverter = new StringConverter();
    // This key must match the tag toXml writes for the date, or written output would not read back
    // into the same field.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoBios>(){

      // fromXml calls this right after reading the child's name, so the reader is still on that
      // start tag's attributes. The binder consumes those attributes and the text, but it leaves
      // endElement to fromXml.
      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoBios systemInfoBios) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // Attribute names starting with xmlns are skipped even in strict mode. Any other
            // attribute on <d> throws only when exceptionOnUnreadXml is on.
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            // The value is consumed so the reader moves on to the next attribute or to the
            // element's text.
            reader.skipAttributeValue();
          }
          // current element is <d>
          try {
            // If <d> appears twice, this binder runs twice and setDate is called last with the
            // later text.
            systemInfoBios.setDate(stringConverter.read(reader.nextTextContent()));
          } catch (XmlDataException dataException) {
            // An XmlDataException passes through unchanged, keeping its own message. Anything else
            // the converter throws is wrapped in an IOException.
            throw dataException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared$) {
          // This override declares no checked exceptions, so the IOExceptions above leave through
          // rethrow$ and reach the adapter's caller as thrown.
          throw rethrow$(undeclared$);
        }
      }
    });
    // Built like the <d> binder, but it stores the text through setVersion.
    childElementBinders.put("v", new ChildElementBinder<SystemInfoBios>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoBios systemInfoBios) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // current element is <v>
          try {
            systemInfoBios.setVersion(stringConverter.read(reader.nextTextContent()));
          } catch (XmlDataException dataException) {
            throw dataException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
    });
    // Stores the text through setName. The keys d, v and n are the only child tags fromXml maps.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoBios>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoBios systemInfoBios) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // current element is <n>
          try {
            systemInfoBios.setName(stringConverter.read(reader.nextTextContent()));
          } catch (XmlDataException dataException) {
            throw dataException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
    });
  }

  /**
   * Properties whose tags never appear keep whatever value a new SystemInfoBios has.
   */
  @Override public SystemInfoBios fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoBios systemInfoBios = new SystemInfoBios();
    
    // Skip the xml attributes; none of them is mapped
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Throw on the unread attribute if enabled.
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        // Strict mode fails on the first attribute that is not a namespace declaration, before any
        // child element is read, so no partly filled object is returned.
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " 
        + reader.getPath() + " to java class."
        + " Have you annotated such a field in your java class to map this xml attribute?" 
        + " Otherwise you can turn this error message off with TikXml.Builder()" 
        + ".exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    
    
    // Child elements and text content may alternate; stop when neither is left
    while (true) {
      // Peek through the current xml element and its child elements and add them to the java object ( if any available ) 
      while(reader.hasElement()) { 
        // beginElement must come before the name can be read. Every path after it ends in a binder
        // plus endElement, a throw, or skipRemainingElement, so the reader moves past the child.
        reader.beginElement();
        String elementName = reader.nextElementName(); 
        // The lookup uses the exact tag, so children may arrive in any order. For example, <n>
        // before <d> still reaches setName and setDate.
        ChildElementBinder<SystemInfoBios> elementBinder = childElementBinders.get(elementName); 
        if (elementBinder != null) {
          // Bind the xml string into the java class using a specific binder.
          elementBinder.fromXml(reader, config, systemInfoBios); 
          // Closes the child the binder worked inside, because the binder never calls endElement
          // itself.
          reader.endElement();
        } else {
          // Element with the tag name <elementName> was not found . Enable exceptionOnUnreadXml( true ) to get more information. 
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "'"
            + " to java class."
            + " Have you annotated such a field in your java class to map this xml attribute?" 
            + " Otherwise you can turn this error message off with TikXml.Builder()" 
            + ".exceptionOnUnreadXml(false).build().");
          } else {
            // Skips the unknown child together with all of its nested content. In lenient mode, an
            // extra <x> child still leaves the mapped values read.
            reader.skipRemainingElement();
          }
        }
      }
      // With no child and no text left, the element's content is used up. The object is returned
      // and the end tag is left to the caller.
      if (!reader.hasTextContent()) {
        return systemInfoBios;
      }
      if (config.exceptionOnUnreadXml()) {
        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + 
          " to java class. Have you annotated such a field in your java class to map the xml element's text content?"
          + " Otherwise you can turn this error message off with TikXml.Builder()" 
          + ".exceptionOnUnreadXml(false).build().");
      }
      // Lenient mode drops stray text and loops again. For content "a<v>1</v>b", the text "a" is
      // skipped, <v> is bound, "b" is skipped, and then the method returns.
      reader.skipTextContent();      
    }
  }

  /**
   * A null object produces no output at all, not even an empty tag.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, 
      SystemInfoBios systemInfoBios, String rootName) {
    try {

      if (systemInfoBios != null) {
        
        if (rootName == null) {
          // With no rootName, the element is written as <systemInfoBios>.
          writer.beginElement("systemInfoBios");
        } else {
          writer.beginElement(rootName);
        }
        
        
        
        // A null property is left out entirely rather than written as an empty tag. Reading the
        // output back therefore leaves that property at the new object's default.
        if (systemInfoBios.getDate() != null) {
          writer.beginElement("d");
          
          
          
          if (systemInfoBios.getDate() != null) {
              try {
                // Converter failures are handled as in the binders: XmlDataException unchanged,
                // anything else wrapped in IOException.
                writer.textContent(stringConverter.write(systemInfoBios.getDate()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        // The output order is fixed as d, v, n. fromXml does not depend on this order.
        if (systemInfoBios.getVersion() != null) {
          writer.beginElement("v");
          
          
          
          if (systemInfoBios.getVersion() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoBios.getVersion()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        if (systemInfoBios.getName() != null) {
          writer.beginElement("n");
          
          
          
          if (systemInfoBios.getName() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoBios.getName()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        // Closes the element opened at the top. It runs only on the non-null path, so each
        // beginElement for the root is paired with an end.
        writer.endElement();

      }
    } catch (Throwable undeclared$) {
      // toXml also declares no checked exceptions, so writer failures leave through rethrow$
      // unwrapped.
      throw rethrow$(undeclared$);
    }
  }

  /** Rethrows any throwable, checked ones included, without declaring it */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Because of type erasure, the cast performs no check, so the throwable is thrown as it is.
    // The compiler infers an unchecked T at each call site. The RuntimeException return type lets
    // callers write throw rethrow$(...) so the branch is seen to end.
    throw (T) thrown;
  }
}
