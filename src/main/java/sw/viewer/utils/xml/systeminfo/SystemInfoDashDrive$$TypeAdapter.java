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
 * Maps a SystemInfoDashDrive to and from XML through its setters and getters. Tags: d to name, t
 * to type, fs to fs, ft to filesystem, ts to ts.
 */
public class SystemInfoDashDrive$$TypeAdapter implements TypeAdapter<SystemInfoDashDrive> {
  /**
   * This converter is shared by all binders and by toXml.
   */
  private e_2 typeConverter = new e_2();

  private Map<String, ChildElementBinder<SystemInfoDashDrive>> childElementBinders;

  public SystemInfoDashDrive$$TypeAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDashDrive>>();
    // Each binder checks attributes the same way the outer element does, then passes the converted
    // text to one setter. A repeated tag calls the setter again with the later text.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashDrive bean) {
        try {

        while (reader.m()) {
          String currentAttribute = reader.s();
          // Only names starting with "xmlns" are allowed when config.a() is true.
          if (config.a() && !currentAttribute.startsWith("xmlns")) {
            IOException ex = new IOException(
                        "Unread attribute '" + currentAttribute + "' at path " + reader.l());
            throw ex;
          }
          reader.F();
        }

        // An f_2 passes through unchanged. Other converter failures become an IOException wrapping
        // the cause.
        try {
          { 
        			String _text = reader.x();
              String temp = typeConverter.read(_text);
              bean.setName(temp);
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
    childElementBinders.put("t", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashDrive bean) {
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
              bean.setType(temp);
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
    // "fs" goes to setFs and "ft" goes to setFilesystem. The tags are easy to swap by mistake.
    childElementBinders.put("fs", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashDrive bean) {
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
              bean.setFs(temp);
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
    childElementBinders.put("ft", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashDrive bean) {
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
              bean.setFilesystem(temp);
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
    childElementBinders.put("ts", new ChildElementBinder<SystemInfoDashDrive>() {
      @Override
      public void fromXml(j_2 reader, b_2 config, SystemInfoDashDrive bean) {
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
              bean.setTs(temp);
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

  @Override
  public SystemInfoDashDrive fromXml(j_2 reader, b_2 config) throws IOException {
    // A new bean is made per call. Fields with no matching child element keep the defaults set by
    // its constructor.
    SystemInfoDashDrive bean = new SystemInfoDashDrive();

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

    while (true) {
      if (reader.n()) {
        // reader.h() is called before the tag name is read from reader.u(). reader.j() is called
        // only after a matched binder has run.
        reader.h(); 
        String child_element_name = reader.u();
        ChildElementBinder<SystemInfoDashDrive> childElementTypeAdapter = childElementBinders.get(child_element_name);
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
        // Text placed directly inside the outer element has no field to go to.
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


  @Override
  public void toXml(l_2 writer, b_2 config, SystemInfoDashDrive value, String ownerName) {
    try {
    // A null value produces no output, not even an empty outer element.
    if (value == null) {
      return;
    }

    // When no ownerName is given, the outer tag is "systemInfoDashDrive".
    if (ownerName == null) {
      writer.i("systemInfoDashDrive");
    } else {
      writer.i(ownerName);
    }

  	// Each getter is called twice per field. A getter that returns different values between calls
  	// could write an empty element.
  	if (value.getName() != null) {
  		writer.i("d");
  		{
    		String _attributeValue = value.getName();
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
  		// This closes the field element opened just above, whether or not text was written.
  		writer.j(); 
	}

  	if (value.getType() != null) {
  		writer.i("t");
  		{
    		String _attributeValue = value.getType();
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

  	if (value.getFs() != null) {
  		writer.i("fs");
  		{
    		String _attributeValue = value.getFs();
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

  	if (value.getFilesystem() != null) {
  		writer.i("ft");
  		{
    		String _attributeValue = value.getFilesystem();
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

  	if (value.getTs() != null) {
  		writer.i("ts");
  		{
    		String _attributeValue = value.getTs();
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

    // This closes the outer element. It must stay after the last field.
    writer.j();
    } catch (Throwable throwable) {
      // This rethrows checked converter failures without wrapping them, since toXml declares none.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
