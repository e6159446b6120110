/*
 * Converts a SystemInfoDashBrowser object to and from one XML element with up to four text
 * children: <e> for exec, <v> for version, <k> for path and <n> for name. fromXml builds an empty
 * object and consumes the element's attributes. It then repeatedly reads a child tag, finds its
 * binder in childElementBinders, and lets that binder set one property before closing the child.
 * toXml does the reverse: it writes a start tag, one child per non-null property in a fixed order,
 * and the end tag. The shared stringConverter handles every value in both directions, and rethrow$
 * lets checked exceptions escape methods that do not declare them.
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
 * Reads and writes xml for the java class SystemInfoDashBrowser.
 */
public class SystemInfoDashBrowser$$TypeAdapter implements TypeAdapter<SystemInfoDashBrowser> {

  /** Holds a binder for every known child element, keyed by its tag name */
  private Map<String, ChildElementBinder<SystemInfoDashBrowser>> childElementBinders = new HashMap<>();

  /** Used converter */
  private StringConverter stringConverter;

  /** Initializes the binders and converter */
  public SystemInfoDashBrowser$$TypeAdapter(){
    // Created once in the constructor and shared by all four binders and toXml.
    stringConverter = new StringConverter();
    // The <e> tag feeds setExec. It must stay equal to the tag toXml writes for getExec, or round
    // trips lose the value.
    childElementBinders.put("e", new ChildElementBinder<SystemInfoDashBrowser>(){

      // Runs with the child's start tag already opened and its name read by fromXml. It must
      // consume the attributes before the text can be read, and it must not close the element.
      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashBrowser systemInfoDashBrowser) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // Namespace declarations, meaning names starting with xmlns, are always tolerated.
            // Other attributes on <e> fail only in strict mode.
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            // Each attribute value is skipped even when ignored, so the reader advances to the
            // next attribute or to the text.
            reader.skipAttributeValue();
          }
          // current element is <e>
          try {
            // The full text content of <e> goes through the converter into setExec. A repeated <e>
            // makes this run again, and the later text is set last.
            systemInfoDashBrowser.setExec(stringConverter.read(reader.nextTextContent()));
          } catch (XmlDataException dataException) {
            // XmlDataException is rethrown unchanged. Other converter exceptions are wrapped in
            // IOException so callers see one checked type.
            throw dataException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared$) {
          // fromXml here has no throws clause, so rethrow$ carries the IOException out without
          // wrapping it.
          throw rethrow$(undeclared$);
        }
      }
    });
    // Same pattern as the <e> binder, with the text going to setVersion.
    childElementBinders.put("v", new ChildElementBinder<SystemInfoDashBrowser>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashBrowser systemInfoDashBrowser) {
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
            systemInfoDashBrowser.setVersion(stringConverter.read(reader.nextTextContent()));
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
    // The <k> tag is bound to setPath, so the tag name and the property name differ here.
    childElementBinders.put("k", new ChildElementBinder<SystemInfoDashBrowser>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashBrowser systemInfoDashBrowser) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " 
              + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // current element is <k>
          try {
            systemInfoDashBrowser.setPath(stringConverter.read(reader.nextTextContent()));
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
    // The <n> tag goes to setName. With e, v and k, these four keys are all the child tags fromXml
    // can map.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoDashBrowser>(){

      @Override public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashBrowser systemInfoDashBrowser) {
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
            systemInfoDashBrowser.setName(stringConverter.read(reader.nextTextContent()));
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
   * Returns a new SystemInfoDashBrowser. Any property whose tag is absent keeps the value a new
   * object starts with.
   */
  @Override public SystemInfoDashBrowser fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoDashBrowser systemInfoDashBrowser = new SystemInfoDashBrowser();
    
    // Skip the xml attributes; none of them is mapped
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Throw on the unread attribute if enabled.
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        // Strict mode rejects the first attribute not starting with xmlns and stops before any
        // child is bound.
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
        // The child is opened here, and the name is read only after that. Each branch below then
        // consumes the child completely, so the next hasElement check starts after it.
        reader.beginElement();
        String elementName = reader.nextElementName(); 
        // The lookup is keyed by exact tag, so children in the order <n>, <k>, <e> are bound just
        // like the written order e, v, k, n.
        ChildElementBinder<SystemInfoDashBrowser> elementBinder = childElementBinders.get(elementName); 
        if (elementBinder != null) {
          // Bind the xml string into the java class using a specific binder.
          elementBinder.fromXml(reader, config, systemInfoDashBrowser); 
          // The binder leaves the child open, and endElement closes it here. Removing either call
          // would misalign the reader for the next sibling.
          reader.endElement();
        } else {
          // Element with the tag name <elementName> was not found . Enable exceptionOnUnreadXml( true ) to get more information. 
          if (config.exceptionOnUnreadXml()) {
            // In strict mode, an unknown child tag aborts the whole read with its name and path in
            // the message.
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "'"
            + " to java class."
            + " Have you annotated such a field in your java class to map this xml attribute?" 
            + " Otherwise you can turn this error message off with TikXml.Builder()" 
            + ".exceptionOnUnreadXml(false).build().");
          } else {
            // In lenient mode, the unknown child is skipped along with anything nested inside it,
            // and reading continues with the next sibling.
            reader.skipRemainingElement();
          }
        }
      }
      // When neither a child nor text is next, the element's content is finished. The filled
      // object is returned, and the end tag is left to the caller.
      if (!reader.hasTextContent()) {
        return systemInfoDashBrowser;
      }
      if (config.exceptionOnUnreadXml()) {
        // Text directly inside the element maps to no property, so strict mode rejects it.
        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + 
          " to java class. Have you annotated such a field in your java class to map the xml element's text content?"
          + " Otherwise you can turn this error message off with TikXml.Builder()" 
          + ".exceptionOnUnreadXml(false).build().");
      }
      // Lenient mode discards the text and goes back to look for more children. Mixed content like
      // "x<v>2</v>" therefore still sets the version.
      reader.skipTextContent();      
    }
  }

  /**
   * Writes the whole object as one element. If the object is null, nothing is written.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, 
      SystemInfoDashBrowser systemInfoDashBrowser, String rootName) {
    try {

      if (systemInfoDashBrowser != null) {
        
        if (rootName == null) {
          // The default element name applies only when rootName is null. Otherwise the caller's
          // name is used for both the start tag and the end tag written below.
          writer.beginElement("systemInfoDashBrowser");
        } else {
          writer.beginElement(rootName);
        }
        
        
        
        // Only non-null properties get a child element. A null exec produces no <e> tag at all,
        // rather than an empty one.
        if (systemInfoDashBrowser.getExec() != null) {
          writer.beginElement("e");
          
          
          
          if (systemInfoDashBrowser.getExec() != null) {
              try {
                // The converter turns the value into text. As in the binders, XmlDataException
                // passes through and other failures become IOException.
                writer.textContent(stringConverter.write(systemInfoDashBrowser.getExec()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        // Children are written in the order e, v, k, n. Reading accepts any order, so this order
        // only affects the text produced.
        if (systemInfoDashBrowser.getVersion() != null) {
          writer.beginElement("v");
          
          
          
          if (systemInfoDashBrowser.getVersion() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoDashBrowser.getVersion()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        if (systemInfoDashBrowser.getPath() != null) {
          // The path is written under <k>, matching the key of the binder that calls setPath.
          writer.beginElement("k");
          
          
          
          if (systemInfoDashBrowser.getPath() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoDashBrowser.getPath()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        if (systemInfoDashBrowser.getName() != null) {
          writer.beginElement("n");
          
          
          
          if (systemInfoDashBrowser.getName() != null) {
              try {
                writer.textContent(stringConverter.write(systemInfoDashBrowser.getName()));
              } catch (XmlDataException dataException) {
                throw dataException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            
          }
          
          
          
          writer.endElement();
        }
        
        // Closes the root element. It is reached only inside the non-null branch, so it always
        // matches the beginElement above.
        writer.endElement();

      }
    } catch (Throwable undeclared$) {
      // Writer exceptions are checked, but toXml cannot declare them, so rethrow$ passes them out
      // unchanged.
      throw rethrow$(undeclared$);
    }
  }

  /** Rethrows any throwable, checked ones included, without declaring it */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Erasure makes the cast to T unchecked at runtime, so the original throwable is thrown. The
    // compiler infers T as an unchecked type at the call site. The declared RuntimeException
    // return value is never produced, and it exists so that throw rethrow$(...) compiles as a
    // terminating statement.
    throw (T) thrown;
  }
}
