package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.TikXmlConfig;
import r1.XmlReader;
import r1.XmlWriter;
import r1.f_2;

import converter.StringConverter;

/**
 * Maps the entity OS to and from XML through tikxml-style callbacks. Each known child element is
 * matched by its tag name, and its text goes through one StringConverter.
 */
public class OS$$TypeAdapter implements TypeAdapter<OS> {

  /**
   * Keyed by exact child tag name. A tag that is not in this map counts as unknown XML when
   * parsing.
   */
  private Map<String, ChildElementBinder<OS>> childElementBinders = new HashMap<String, ChildElementBinder<OS>>();

  private StringConverter typeConverter = new StringConverter();

  public OS$$TypeAdapter() {
    // The eight binders below differ only in tag name and setter. Adding a field means adding a
    // binder here and a matching block in toXml.
    childElementBinders.put("osf", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            // Names starting with "xmlns" are namespace declarations, not data, so they are
            // skipped even when config.a() makes unread XML an error.
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              // Every attribute must be consumed or skipped before the reader can move on to the
              // element's text.
              reader.F();
            }
         }

         // Read text content
         
           try {
             // Reads the element's text and stores the converted value. Any failure other than f_2
             // is wrapped as an IOException, so callers see one exception type.
             entity.setOsf(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         // Throwing from fromXml without a throws clause needs this helper. It passes checked
         // exceptions through unchanged instead of wrapping them.
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("mnv", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setMnv(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("csd", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setCsd(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("x64", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setX64(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("mjv", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setMjv(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("cn", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setCn(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("bn", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setBn(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    childElementBinders.put("n", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             entity.setN(typeConverter.read(reader.x()));
           } catch (f_2 reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
  }

  /**
   * Builds a new OS from the current element. The flow is: attributes first, then a loop over
   * child elements and text until neither remains.
   */
  @Override
  @SuppressWarnings("all")
  public OS fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    OS entity = new OS();
    // Read attributes
    
    while (reader.m())
    {
     	String attributeName = reader.s();
    	 // With config.a() set, any non-namespace attribute is an error, because OS maps no
    	 // attributes. Otherwise the attribute is skipped.
    	 if(config.a() && !attributeName.startsWith("xmlns")) {
    	   throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.l() + " to java class. " + 
    			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    	 } else {
    	   reader.F();
    	 }
    }

    // The loop ends only when the reader reports neither a child element nor text, meaning the
    // element's content is used up.
    while(true) {
        if(reader.n()) {
            
            // Read a child element
            reader.h();

            // Find children Binder
            String childName = reader.u();
            ChildElementBinder<OS> childBinder;
            // When a tag appears twice, each occurrence calls the same setter, so the last one
            // wins.
            childBinder = childElementBinders.get(childName);
            
            if(childBinder != null) {
                 childBinder.fromXml(reader, config, entity);
                 // The binder reads only the child's content. This call closes the child element
                 // so the loop resumes at the parent level.
                 reader.j();
            } else {
                if(config.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.l() + "' to java class. " + 
                			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                     // An unknown child is skipped whole, including any nested content, when
                     // unread XML is allowed.
                     reader.H();
                }
            }
            
        } else if (reader.o()) {
            if(config.a()) {
                throw new IOException("Could not map the xml element's text content at path '" + reader.l() + " to java class. " + 
                		"Have you annotated such a field in your java class to map the xml element's text content? Otherwise " + 
                		"you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
            } else {
                // Stray text directly inside OS has no field to go to, so it is either rejected or
                // skipped.
                reader.I();
            }
        } else {
            break;
        }
    }

    
    return entity;
  }

  @Override
  @SuppressWarnings("all")
  public void toXml(XmlWriter writer, TikXmlConfig config, OS entity,String elementName) {
   try {
    // A null entity writes nothing at all, not even an empty element.
    if(entity == null) return; 
    if(elementName == null) {
       // With no element name given, the default root tag "oS" is used.
       writer.i("oS");
    } else {
       writer.i(elementName);
    }
    
     // Null fields are left out entirely. On a round trip a missing element and a null field look
     // the same, but an empty string still produces an element.
     if(entity.getOsf() != null)
     {
       writer.i("osf");
       // This inner null check repeats the outer one, so it is always true here.
       if(entity.getOsf() != null) {
        try {
          writer.q(typeConverter.write(entity.getOsf()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getMnv() != null)
     {
       writer.i("mnv");
       if(entity.getMnv() != null) {
        try {
          writer.q(typeConverter.write(entity.getMnv()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getCsd() != null)
     {
       writer.i("csd");
       if(entity.getCsd() != null) {
        try {
          writer.q(typeConverter.write(entity.getCsd()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getX64() != null)
     {
       writer.i("x64");
       if(entity.getX64() != null) {
        try {
          writer.q(typeConverter.write(entity.getX64()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getMjv() != null)
     {
       writer.i("mjv");
       if(entity.getMjv() != null) {
        try {
          writer.q(typeConverter.write(entity.getMjv()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getCn() != null)
     {
       writer.i("cn");
       if(entity.getCn() != null) {
        try {
          writer.q(typeConverter.write(entity.getCn()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getBn() != null)
     {
       writer.i("bn");
       if(entity.getBn() != null) {
        try {
          writer.q(typeConverter.write(entity.getBn()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getN() != null)
     {
       writer.i("n");
       if(entity.getN() != null) {
        try {
          writer.q(typeConverter.write(entity.getN()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

    // Closes the root element opened above. It must run after every child has been closed.
    writer.j(); //oS
   } catch (Throwable undeclared) {
     throw rethrow(undeclared);
   }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
