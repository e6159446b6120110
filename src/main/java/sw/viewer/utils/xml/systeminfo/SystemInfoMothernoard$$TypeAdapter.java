/*
 * Converts a SystemInfoMothernoard object to and from an XML element whose children <p>, <sn> and
 * <m> carry its model, sn and manufacturer as text. fromXml starts inside the element's start tag,
 * checks or skips its attributes, then binds each recognised child through the matching entry of
 * childElementBinders. Unknown children and stray text are either rejected or skipped, depending
 * on exceptionOnUnreadXml. toXml writes the same three tags for non-null properties inside one
 * root element. Every value passes through the shared stringConverter in both directions.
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
 * Reads and writes xml for the java class SystemInfoMothernoard.
 */
public class SystemInfoMothernoard$$TypeAdapter implements TypeAdapter<SystemInfoMothernoard> {

  /** Holds a binder for every known child element, keyed by its tag name */
  private Map<String, ChildElementBinder<SystemInfoMothernoard>> childElementBinders = new HashMap<>();

  /** Used converter */
  private StringConverter stringConverter;

  /** Initializes the binders and converter */
  public SystemInfoMothernoard$$TypeAdapter(){
    // The one converter shared by reading and writing, so both sides use the same text form.
    stringConverter = new StringConverter();
    // The <p> tag is bound to setModel, and toXml writes getModel under the same tag, which keeps
    // round trips consistent.
    childElementBinders.put("p", new ChildElementBinder<SystemInfoMothernoard>(){

      // fromXml has already opened this child and read its name. This method consumes the child's
      // attributes and text and leaves the closing to fromXml.
      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoMothernoard systemInfoMothernoard) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // Only attribute names beginning with xmlns are let through in strict mode. In lenient
            // mode, every attribute is skipped.
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // current element is <p>
          try {
            // The text of <p> is converted and set as the model. A second <p> calls setModel again
            // with its own text.
            systemInfoMothernoard.setModel(stringConverter.read(reader.nextTextContent()));
          } catch (XmlDataException dataException) {
            // XmlDataException keeps its type. Any other exception from the converter is wrapped
            // so the failure surfaces as IOException.
            throw dataException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared$) {
          // With no throws clause on this override, rethrow$ is what lets the checked IOException
          // reach the adapter's caller.
          throw rethrow$(undeclared$);
        }
      }
    });
    // The two-letter key sn works like the one-letter keys: the lookup uses the full tag, so only
    // an exact <sn> reaches setSn.
    childElementBinders.put("sn", new ChildElementBinder<SystemInfoMothernoard>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoMothernoard systemInfoMothernoard) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // current element is <sn>
          try {
            systemInfoMothernoard.setSn(stringConverter.read(reader.nextTextContent()));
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
    // The <m> tag maps to setManufacturer. Together, p, sn and m are the complete set of mapped
    // child tags.
    childElementBinders.put("m", new ChildElementBinder<SystemInfoMothernoard>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoMothernoard systemInfoMothernoard) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // current element is <m>
          try {
            systemInfoMothernoard.setManufacturer(stringConverter.read(reader.nextTextContent()));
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
   * Children absent from the XML leave the matching property at the default of a new
   * SystemInfoMothernoard.
   */
  @Override public SystemInfoMothernoard fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoMothernoard systemInfoMothernoard = new SystemInfoMothernoard();
    
    // Skip the xml attributes; none of them is mapped
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Throw on the unread attribute if enabled.
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        // The first attribute that is not a namespace declaration ends the read in strict mode,
        // before any child is bound.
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
        // Opening the child comes before reading its name. Afterwards, the child is always fully
        // consumed by endElement, skipRemainingElement, or left behind by an exception.
        reader.beginElement();
        String elementName = reader.nextElementName(); 
        // For example, a child <sn> finds the second binder, while <x> finds nothing and falls to
        // the else branch.
        ChildElementBinder<SystemInfoMothernoard> elementBinder = childElementBinders.get(elementName); 
        if (elementBinder != null) {
          // Bind the xml string into the java class using a specific binder.
          elementBinder.fromXml(reader, config, systemInfoMothernoard); 
          // Closes the child after its binder has read the text, so the reader sits before the
          // next sibling.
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
            // Skips the unmapped child and everything nested in it, so extra data in lenient mode
            // does not stop the read.
            reader.skipRemainingElement();
          }
        }
      }
      // With no more children and no text, the content is exhausted. The object is returned
      // without consuming the parent's end tag.
      if (!reader.hasTextContent()) {
        return systemInfoMothernoard;
      }
      if (config.exceptionOnUnreadXml()) {
        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + 
          " to java class. Have you annotated such a field in your java class to map the xml element's text content?"
          + " Otherwise you can turn this error message off with TikXml.Builder()" 
          + ".exceptionOnUnreadXml(false).build().");
      }
      // Discards the text and loops back, since more children may follow the skipped text.
      reader.skipTextContent();      
    }
  }

  /**
   * Writes one element for a non-null object and nothing for null.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, 
      SystemInfoMothernoard systemInfoMothernoard, String rootName) {
    try {

      if (systemInfoMothernoard != null) {
        
        if (rootName == null) {
          // The fallback name is used only when the caller passes no rootName.
          writer.beginElement("systemInfoMothernoard");
        } else {
          writer.beginElement(rootName);
        }
        
        
        
        // A null model writes no <p> element at all, so reading the output back leaves the model
        // at its default.
        if (systemInfoMothernoard.getModel() != null) {
          writer.beginElement("p");
          
          
          
          if (systemInfoMothernoard.getModel() != null) {
              try {
                // Converter failures here are treated like those in the binders: XmlDataException
                // unchanged, others wrapped in IOException.
                writer.textContent(stringConverter.write(systemInfoMothernoard.getModel()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        // The output order p, sn, m is fixed by these blocks. fromXml accepts the tags in any
        // order.
        if (systemInfoMothernoard.getSn() != null) {
          writer.beginElement("sn");
          
          
          
          if (systemInfoMothernoard.getSn() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoMothernoard.getSn()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        if (systemInfoMothernoard.getManufacturer() != null) {
          writer.beginElement("m");
          
          
          
          if (systemInfoMothernoard.getManufacturer() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoMothernoard.getManufacturer()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        // Ends the root element begun above, on the same non-null path, so the tags always pair
        // up.
        writer.endElement();

      }
    } catch (Throwable undeclared$) {
      // The writer's checked exceptions escape through rethrow$ because toXml declares none.
      throw rethrow$(undeclared$);
    }
  }

  /** Rethrows any throwable, checked ones included, without declaring it */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast is erased, so the given throwable is thrown as is. The declared
    // RuntimeException return exists only so callers can write throw rethrow$(...).
    throw (T) thrown;
  }
}
