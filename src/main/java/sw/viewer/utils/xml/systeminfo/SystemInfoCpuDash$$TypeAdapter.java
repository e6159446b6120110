/*
 * Converts SystemInfoCpuDash to and from XML with TikXml, storing each of its eight String fields
 * as the text of its own short-tagged child element. The constructor fills a map from tag name to
 * a binder that reads one child's text through the shared StringConverter into one field. fromXml
 * makes a bean and handles the outer element's attributes. It then loops over the children,
 * looking each tag up in that map, and throws on or skips what it can't map, as
 * config.exceptionOnUnreadXml() decides. toXml writes the outer element and one child per non-null
 * field, using the tags the map reads.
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

public class SystemInfoCpuDash$$TypeAdapter implements TypeAdapter<SystemInfoCpuDash> {
  /**
   * One StringConverter serves every binder and every field in toXml; each field value passes
   * through read on the way in and write on the way out.
   */
  private StringConverter typeConverter = new StringConverter();

  /**
   * Keyed by exact tag name and matched case-sensitively by HashMap.get in fromXml. The keys must
   * equal the tags toXml writes, or a round trip loses the field: toXml writes maxClock as <mc>,
   * and only the "mc" key puts it back.
   */
  private Map<String, ChildElementBinder<SystemInfoCpuDash>> childElementBinders;

  /**
   * Registers one binder per mapped field. fromXml runs each binder after reader.beginElement()
   * and reader.nextElementName(), so the reader sits on the child's attributes, and it calls
   * reader.endElement() once the binder returns. A second put with the same key would replace the
   * first binder.
   */
  public SystemInfoCpuDash$$TypeAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoCpuDash>>();
    // Binds <cc> to cClock. The child's attributes are checked and skipped first and its text is
    // read after, so nothing on the tag itself is ever stored.
    childElementBinders.put("cc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
        try {

        while (reader.hasAttribute()) {
          String currentAttribute = reader.nextAttributeName();
          // When config.exceptionOnUnreadXml() is true, any attribute not starting with "xmlns" fails the parse.
          // Namespace declarations always pass. When config.exceptionOnUnreadXml() is false, every attribute is
          // passed to reader.skipAttributeValue() with no check.
          if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.getPath());
            throw ex;
          }
          reader.skipAttributeValue();
        }

        // An TypeConverterNotFoundException is rethrown as is. Any other failure from the converter is wrapped in an
        // IOException, so callers only ever see those two kinds.
        try {
          { 
        			// The text passes through typeConverter.read before it is stored; for
        			// <cc>3.2</cc>, cClock gets whatever read("3.2") returns.
        			String _text = reader.nextTextContent();
              String temp = typeConverter.read(_text);
              bean.cClock = temp;
        		 }
              } catch (TypeConverterNotFoundException xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          // This fromXml declares no checked exceptions, so the IOException from the attribute
          // check or from the converter wrapping leaves through sneakyThrow as the same object
          // instead of being wrapped again.
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the "cc" binder, storing the text in arquitecture.
    childElementBinders.put("ar", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.arquitecture = temp;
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
    // Same steps as the "cc" binder, storing the text in pCores.
    childElementBinders.put("pc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.pCores = temp;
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
    // Same steps as the "cc" binder, storing the text in description.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.description = temp;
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
    // Same steps as the "cc" binder, storing the text in maxClock.
    childElementBinders.put("mc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.maxClock = temp;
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
    // Same steps as the "cc" binder, storing the text in lCores.
    childElementBinders.put("lc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.lCores = temp;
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
    // Same steps as the "cc" binder, storing the text in cLoad.
    childElementBinders.put("cl", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.cLoad = temp;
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
    // Same steps as the "cc" binder, storing the text in name.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash bean) {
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
              bean.name = temp;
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
  public SystemInfoCpuDash fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Fields with no matching child keep whatever value the SystemInfoCpuDash constructor gives
    // them. If a tag appears twice, its binder runs twice and the later text wins.
    SystemInfoCpuDash bean = new SystemInfoCpuDash();

    // Attributes on the outer element follow the same rule as in the binders: when config.exceptionOnUnreadXml() is
    // true, only names starting with "xmlns" are allowed.
    while (reader.hasAttribute()) {
      String currentAttribute = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !currentAttribute.startsWith("xmlns")) {
        IOException ex = new IOException(
                    "Could not map the xml attribute with the name '" + currentAttribute + "' at path "
                              + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        // Only attributes on the outer element reach this message. A child's extra attributes fail
        // inside its binder with the shorter "Unread attribute" message.
        throw ex;
      }
      reader.skipAttributeValue();
    }

    // The loop runs until neither reader.hasElement() nor reader.hasTextContent() is true, then returns the bean.
    while (true) {
      if (reader.hasElement()) {
        // reader.beginElement() is called before reader.nextElementName() reads the tag name used for the lookup.
        // reader.endElement() is called only after a matched binder returns. Keep that order.
        reader.beginElement(); 
        String child_element_name = reader.nextElementName();
        // A null result means the tag has no binder, for example <xyz>, and the element falls to
        // the throw or skip below.
        ChildElementBinder<SystemInfoCpuDash> childElementTypeAdapter = childElementBinders.get(child_element_name);
        if (childElementTypeAdapter != null) {
          childElementTypeAdapter.fromXml(reader, config, bean);
          // Binders only consume attributes and text, so each matched child is closed here, once
          // per child.
          reader.endElement(); 
       		} else if (config.exceptionOnUnreadXml()) {
           		IOException ex = new IOException("Could not map the xml element with the tag name <" + child_element_name + "> at path '"
                    + reader.getPath()
                    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
           // When exceptionOnUnreadXml is true, one unknown child fails the whole parse and no
           // partly filled bean is returned.
           throw ex;
       		} else {
           		// No reader.endElement() follows in this branch; skipRemainingElement is left to
           		// consume the rest of the unknown child.
           		reader.skipRemainingElement(); 
       		}
        
    	} else if (reader.hasTextContent()) {
        // Loose text directly inside the outer element is never mapped. It fails the parse when
        // config.exceptionOnUnreadXml() is true, and otherwise goes to reader.skipTextContent().
        if (config.exceptionOnUnreadXml()) {
          IOException ex = new IOException("Could not map the xml element's text content at path '"
                    + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          throw ex;
        }
        // Skipped text is discarded, so with exceptionOnUnreadXml false a stray string between
        // children changes nothing in the bean.
        reader.skipTextContent();
      }
    	else { 
      	// Leaves the loop once no child or text remains. This method never calls
      	// reader.endElement() for the outer element, so closing it is left to whoever called
      	// fromXml.
      	break;
    	}
    }

    // The bean is returned even when no child matched, so an empty outer element yields a bean
    // with every field at its constructor value.
    return bean;

  }


  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoCpuDash value, String ownerName) {
    try {
    // A null value writes nothing at all, not even the outer element.
    if (value == null) {
      return;
    }

    // ownerName, when given, replaces the default tag "systemInfoCpuDash" for the outer element,
    // so an owner can write the bean under a tag of its choosing.
    if (ownerName == null) {
      writer.beginElement("systemInfoCpuDash");
    } else {
      writer.beginElement(ownerName);
    }

  	// A null field writes no child at all, and reading that output back leaves the field at its
  	// constructor value. Children are written in the order cc, ar, pc, d, mc, lc, cl, n, while
  	// fromXml accepts them in any order.
  	if (value.cClock != null) {
  		writer.beginElement("cc");
  		{
    		String _attributeValue = value.cClock;
    		if (_attributeValue != null) {
        		try {
          			// The converter's write result becomes the element text. A
          			// TypeConverterNotFoundException keeps its type, and any other failure is
          			// wrapped in an IOException.
          			writer.textContent(typeConverter.write(_attributeValue));
        		} catch (TypeConverterNotFoundException xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		// Each writer.beginElement(tag) is paired with a writer.endElement(). Dropping one leaves the element nesting
  		// unbalanced.
  		writer.endElement(); 
	}

  	if (value.arquitecture != null) {
  		writer.beginElement("ar");
  		{
    		String _attributeValue = value.arquitecture;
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

  	if (value.pCores != null) {
  		writer.beginElement("pc");
  		{
    		String _attributeValue = value.pCores;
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

  	if (value.description != null) {
  		writer.beginElement("d");
  		{
    		String _attributeValue = value.description;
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

  	if (value.maxClock != null) {
  		writer.beginElement("mc");
  		{
    		String _attributeValue = value.maxClock;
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

  	if (value.lCores != null) {
  		writer.beginElement("lc");
  		{
    		String _attributeValue = value.lCores;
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

  	if (value.cLoad != null) {
  		writer.beginElement("cl");
  		{
    		String _attributeValue = value.cLoad;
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

  	if (value.name != null) {
  		writer.beginElement("n");
  		{
    		String _attributeValue = value.name;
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

    // This writer.endElement() matches the outer writer.i at the top and must come after every field.
    writer.endElement();
    } catch (Throwable throwable) {
      // toXml declares no checked exceptions, so an IOException from the writer or from the
      // converter wrapping is rethrown through sneakyThrow as the same object.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is unchecked and erased, so the throwable itself is thrown whatever its type.
    // The method never returns, and its RuntimeException return type only lets callers write throw
    // sneakyThrow(...).
    throw (T) throwable;
  }

}
