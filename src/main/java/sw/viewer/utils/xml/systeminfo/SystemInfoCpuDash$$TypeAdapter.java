package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.b_2;
import r1.f_2;
import r1.j_2;
import r1.l_2;

import s1.e_2;

/**
 * Maps a SystemInfoCpuDash to and from XML. Each field is a child element with a short tag whose
 * text goes through typeConverter. Tags: cc, ar, pc, d, mc, lc, cl, n.
 */
public class SystemInfoCpuDash$$TypeAdapter implements TypeAdapter<SystemInfoCpuDash> {
  /**
   * One converter instance is shared by every binder and by toXml, so its read and write must not
   * keep per-call state.
   */
  private e_2 typeConverter = new e_2();

  /**
   * Keyed by child tag name. fromXml looks the tag up here, so a tag missing from this map goes to
   * the unmapped-element branch.
   */
  private Map<String, ChildElementBinder<SystemInfoCpuDash>> childElementBinders;

  public SystemInfoCpuDash$$TypeAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoCpuDash>>();
    // Every binder below has the same shape: it checks the element's attributes, then stores its
    // text in one String field. If the same tag appears twice, the later text overwrites the
    // earlier value.
    childElementBinders.put("cc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          // When config.a() is true, any attribute not starting with "xmlns" fails the parse.
          // Namespace declarations always pass. When config.a() is false, every attribute is
          // passed to reader.F() with no check.
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        // An f_2 is rethrown as is. Any other failure from the converter is wrapped in an
        // IOException, so callers only ever see those two kinds.
        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              // Whatever typeConverter.read returns is stored, null included.
              bean.cClock = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          // The binder's fromXml declares no checked exceptions, so the IOExceptions above escape
          // through sneakyThrow unchanged and unwrapped.
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("ar", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.arquitecture = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("pc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.pCores = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // The tag "d" maps to description here, but SystemInfoDashDrive uses "d" for its name. Tags
    // are only unique within one adapter.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.description = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("mc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.maxClock = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("lc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.lCores = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("cl", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.cLoad = temp;
        		 }
              } catch (f_2 xmlException) {
                        throw xmlException;
              } catch (Exception exception) {
                        throw new IOException(exception);
              }

        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("n", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoCpuDash bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.name = temp;
        		 }
              } catch (f_2 xmlException) {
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

  /**
   * Builds a fresh bean for each call. Fields whose tags are absent stay at the bean's defaults.
   */
  @Override
  public SystemInfoCpuDash fromXml(j_2 reader, b_2 config) throws IOException {
    SystemInfoCpuDash bean = new SystemInfoCpuDash();

    // Attributes on the outer element follow the same rule as in the binders: when config.a() is
    // true, only names starting with "xmlns" are allowed.
    while (reader.m()) {
      String currentAttribute = reader.s();
      if (config.a() && !currentAttribute.startsWith("xmlns")) {
        IOException ex = new IOException(
                    "Could not map the xml attribute with the name '" + currentAttribute + "' at path "
                              + reader.l() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        throw ex;
      }
      reader.F();
    }

    // The loop runs until neither reader.n() nor reader.o() is true, then returns the bean.
    while (true) {
      if (reader.n()) {
        // reader.h() is called before reader.u() reads the tag name used for the lookup.
        // reader.j() is called only after a matched binder returns. Keep that order.
        reader.h(); 
        String child_element_name = reader.u();
        ChildElementBinder<SystemInfoCpuDash> childElementTypeAdapter = childElementBinders.get(child_element_name);
        if (childElementTypeAdapter != null) {
          childElementTypeAdapter.fromXml(reader, config, bean);
          reader.j(); 
       		} else if (config.a()) {
           		IOException ex = new IOException("Could not map the xml element with the tag name <" + child_element_name + "> at path '"
                    + reader.l()
                    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
           throw ex;
       		} else {
           		reader.H(); 
       		}
        
    	} else if (reader.o()) {
        // Loose text directly inside the outer element is never mapped. It fails the parse when
        // config.a() is true, and otherwise goes to reader.I().
        if (config.a()) {
          IOException ex = new IOException("Could not map the xml element's text content at path '"
                    + reader.l()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          throw ex;
        }
        reader.I();
      }
    	else { 
      	break;
    	}
    }

    return bean;

  }


  /**
   * A null value writes nothing at all, not even the outer element.
   */
  @Override
  public void toXml(l_2 writer, b_2 config, SystemInfoCpuDash value, String ownerName) {
    try {
    if (value == null) {
      return;
    }

    // ownerName overrides the default outer tag "systemInfoCpuDash". This lets the object be
    // written under a parent's field name.
    if (ownerName == null) {
      writer.i("systemInfoCpuDash");
    } else {
      writer.i(ownerName);
    }

  	// Null fields are left out entirely rather than written as empty elements. Reading such output
  	// back leaves those fields at their defaults.
  	if (value.cClock != null) {
  		writer.i("cc");
  		{
    		String _attributeValue = value.cClock;
    		// Always true here, because the outer check already excluded null. It is kept so every
    		// field is written the same way.
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		// Each writer.i(tag) is paired with a writer.j(). Dropping one leaves the element nesting
  		// unbalanced.
  		writer.j(); 
	}

  	if (value.arquitecture != null) {
  		writer.i("ar");
  		{
    		String _attributeValue = value.arquitecture;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

  	if (value.pCores != null) {
  		writer.i("pc");
  		{
    		String _attributeValue = value.pCores;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

  	if (value.description != null) {
  		writer.i("d");
  		{
    		String _attributeValue = value.description;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

  	if (value.maxClock != null) {
  		writer.i("mc");
  		{
    		String _attributeValue = value.maxClock;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

  	if (value.lCores != null) {
  		writer.i("lc");
  		{
    		String _attributeValue = value.lCores;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

  	if (value.cLoad != null) {
  		writer.i("cl");
  		{
    		String _attributeValue = value.cLoad;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

  	if (value.name != null) {
  		writer.i("n");
  		{
    		String _attributeValue = value.name;
    		if (_attributeValue != null) {
        		try {
          			writer.q(typeConverter.write(_attributeValue));
        		} catch (f_2 xmlException) {
          			throw xmlException;
        		} catch (Exception exception) {
          			throw new IOException(exception);
        		}

    		}
  		}
  		writer.j(); 
	}

    // This writer.j() matches the outer writer.i at the top and must come after every field.
    writer.j();
    } catch (Throwable throwable) {
      // toXml declares no checked exceptions. IOExceptions from the converter still reach the
      // caller through sneakyThrow, unwrapped.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is unchecked and erased, so the original throwable is rethrown as is. The
    // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
    throw (T) throwable;
  }

}
