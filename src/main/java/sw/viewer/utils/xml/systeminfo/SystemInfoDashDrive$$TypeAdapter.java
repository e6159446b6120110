/*
 * Converts SystemInfoDashDrive to and from XML with TikXml, holding each of five String properties
 * as the text of a short-tagged child element that is reached only through its getter and setter.
 * The constructor maps each tag to a binder that reads that child's text through the shared
 * StringConverter and passes it to one setter. fromXml builds a bean, handles the outer
 * attributes, then dispatches each child by tag, and throws on or skips unmapped input as
 * config.exceptionOnUnreadXml() decides. toXml writes the outer element and one child per non-null
 * getter result, using the tags the map reads.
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

public class SystemInfoDashDrive$$TypeAdapter implements TypeAdapter<SystemInfoDashDrive> {
  /**
   * Shared by all five binders and by toXml; values pass through read when parsed and through
   * write when written.
   */
  private StringConverter typeConverter = new StringConverter();

  /**
   * Maps each exact tag name to its binder. The keys must equal the tags toXml writes: the name
   * property goes out as <d> and comes back only through the "d" key.
   */
  private Map<String, ChildElementBinder<SystemInfoDashDrive>> childElementBinders;

  /**
   * Builds the five binders once. fromXml runs each one after reader.beginElement() and
   * reader.nextElementName(), and closes the child with reader.endElement() after it returns.
   */
  public SystemInfoDashDrive$$TypeAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDashDrive>>();
    // Binds <d> to setName. Attributes on the child are checked and skipped before its text is
    // read, so none of them is stored.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashDrive bean) {
        try {

        while (reader.hasAttribute()) {
          String currentAttribute = reader.nextAttributeName();
          // Only names starting with "xmlns" are allowed when config.exceptionOnUnreadXml() is true.
          if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.getPath());
            throw ex;
          }
          reader.skipAttributeValue();
        }

        // An TypeConverterNotFoundException passes through unchanged. Other converter failures become an IOException wrapping
        // the cause.
        try {
          { 
        			String _text = reader.nextTextContent();
              String temp = typeConverter.read(_text);
              // The value goes through setName rather than a field, so any logic in that setter
              // runs during parsing; for <d>abc</d> it receives typeConverter.read("abc").
              bean.setName(temp);
        		 }
              } catch (TypeConverterNotFoundException xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          // This fromXml declares no checked exceptions, so sneakyThrow rethrows the IOException
          // as the same object.
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the "d" binder, passing the text to setType.
    childElementBinders.put("t", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashDrive bean) {
        try {

        while (reader.hasAttribute()) {
          String currentAttribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.getPath());
            throw ex;
          }
          reader.skipAttributeValue();
        }

        try {
          { 
        			String _text = reader.nextTextContent();
              String temp = typeConverter.read(_text);
              bean.setType(temp);
        		 }
              } catch (TypeConverterNotFoundException xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the "d" binder, passing the text to setFs.
    childElementBinders.put("fs", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashDrive bean) {
        try {

        while (reader.hasAttribute()) {
          String currentAttribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.getPath());
            throw ex;
          }
          reader.skipAttributeValue();
        }

        try {
          { 
        			String _text = reader.nextTextContent();
              String temp = typeConverter.read(_text);
              bean.setFs(temp);
        		 }
              } catch (TypeConverterNotFoundException xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the "d" binder, passing the text to setFilesystem.
    childElementBinders.put("ft", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashDrive bean) {
        try {

        while (reader.hasAttribute()) {
          String currentAttribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.getPath());
            throw ex;
          }
          reader.skipAttributeValue();
        }

        try {
          { 
        			String _text = reader.nextTextContent();
              String temp = typeConverter.read(_text);
              bean.setFilesystem(temp);
        		 }
              } catch (TypeConverterNotFoundException xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the "d" binder, passing the text to setTs.
    childElementBinders.put("ts", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoDashDrive bean) {
        try {

        while (reader.hasAttribute()) {
          String currentAttribute = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.getPath());
            throw ex;
          }
          reader.skipAttributeValue();
        }

        try {
          { 
        			String _text = reader.nextTextContent();
              String temp = typeConverter.read(_text);
              bean.setTs(temp);
        		 }
              } catch (TypeConverterNotFoundException xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
  }

  @Override
  public SystemInfoDashDrive fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Properties with no matching child keep the constructor's values, and a repeated tag calls
    // its setter again with the later text.
    SystemInfoDashDrive bean = new SystemInfoDashDrive();

    while (reader.hasAttribute()) {
      String currentAttribute = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
        IOException ex = new IOException(
                    "Could not map the xml attribute with the name '" + currentAttribute + "' at path "
                              + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        throw ex;
      }
      reader.skipAttributeValue();
    }

    while (true) {
      if (reader.hasElement()) {
        // reader.beginElement() is called before the tag name is read from reader.nextElementName(). reader.endElement() is called
        // only after a matched binder has run.
        reader.beginElement(); 
        String child_element_name = reader.nextElementName();
        // A null result means no binder is registered for the tag, so the element falls to the
        // throw or skip below.
        ChildElementBinder<SystemInfoDashDrive> childElementTypeAdapter = childElementBinders.get(child_element_name);
        if (childElementTypeAdapter != null) {
          childElementTypeAdapter.fromXml(reader, config, bean);
          // Closes the matched child, since binders only read attributes and text and leave the
          // element open.
          reader.endElement(); 
       		} else if (config.exceptionOnUnreadXml()) {
           		IOException ex = new IOException("Could not map the xml element with the tag name <" + child_element_name + "> at path '"
                    + reader.getPath()
                    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
           throw ex;
       		} else {
           		// No reader.endElement() is called on this branch; skipRemainingElement consumes
           		// the rest of the unknown child.
           		reader.skipRemainingElement(); 
       		}
        
    	} else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          IOException ex = new IOException("Could not map the xml element's text content at path '"
                    + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          throw ex;
        }
        // Loose text between children is discarded when exceptionOnUnreadXml is false and fails
        // the parse when it is true.
        reader.skipTextContent();
      }
    	else { 
      	// Stops once neither a child nor text remains. The outer element is not closed here, so
      	// the caller must end it.
      	break;
    	}
    }

    return bean;

  }


  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoDashDrive value, String ownerName) {
    try {
    // A null value writes nothing, not even the outer element.
    if (value == null) {
      return;
    }

    // Without an ownerName the outer tag is "systemInfoDashDrive"; otherwise the owner's tag is
    // used.
    if (ownerName == null) {
      writer.beginElement("systemInfoDashDrive");
    } else {
      writer.beginElement(ownerName);
    }

  	// Each getter is called twice, once for the null check and once for the value. A null result
  	// writes no child, and reading that output back leaves the property at its constructor value.
  	// Children go out in the order d, t, fs, ft, ts.
  	if (value.getName() != null) {
  		writer.beginElement("d");
  		{
    		String _attributeValue = value.getName();
    		if (_attributeValue != null) {
        		try {
          			// A TypeConverterNotFoundException keeps its type; any other converter failure
          			// is wrapped in an IOException.
          			writer.textContent(typeConverter.write(_attributeValue));
        		} catch (TypeConverterNotFoundException xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.endElement(); 
	}

  	if (value.getType() != null) {
  		writer.beginElement("t");
  		{
    		String _attributeValue = value.getType();
    		if (_attributeValue != null) {
        		try {
          			writer.textContent(typeConverter.write(_attributeValue));
        		} catch (TypeConverterNotFoundException xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.endElement(); 
	}

  	if (value.getFs() != null) {
  		writer.beginElement("fs");
  		{
    		String _attributeValue = value.getFs();
    		if (_attributeValue != null) {
        		try {
          			writer.textContent(typeConverter.write(_attributeValue));
        		} catch (TypeConverterNotFoundException xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.endElement(); 
	}

  	if (value.getFilesystem() != null) {
  		writer.beginElement("ft");
  		{
    		String _attributeValue = value.getFilesystem();
    		if (_attributeValue != null) {
        		try {
          			writer.textContent(typeConverter.write(_attributeValue));
        		} catch (TypeConverterNotFoundException xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.endElement(); 
	}

  	if (value.getTs() != null) {
  		writer.beginElement("ts");
  		{
    		String _attributeValue = value.getTs();
    		if (_attributeValue != null) {
        		try {
          			writer.textContent(typeConverter.write(_attributeValue));
        		} catch (TypeConverterNotFoundException xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.endElement(); 
	}

    // Closes the outer element opened at the top, after all five children have been written.
    writer.endElement();
    } catch (Throwable throwable) {
      // An IOException from the writer or from the converter wrapping is rethrown through
      // sneakyThrow, since toXml declares no checked exceptions.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The unchecked, erased cast throws the throwable unchanged. The method never returns, and its
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) throwable;
  }

}
