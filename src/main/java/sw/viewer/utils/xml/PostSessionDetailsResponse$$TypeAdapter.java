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
 * Maps PostSessionDetailsResponse to and from XML. There are four text-only children: result,
 * failurelink, failuretitle and failuremessage, all read and written as strings.
 */
public class PostSessionDetailsResponse$$TypeAdapter implements TypeAdapter<PostSessionDetailsResponse> {

  /**
   * Keyed by exact tag name. Tags outside these four are unknown XML.
   */
  private Map<String, ChildElementBinder<PostSessionDetailsResponse>> childElementBinders = new HashMap<String, ChildElementBinder<PostSessionDetailsResponse>>();

  private StringConverter typeConverter = new StringConverter();

  public PostSessionDetailsResponse$$TypeAdapter() {
    childElementBinders.put("result", new ChildElementBinder<PostSessionDetailsResponse>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  PostSessionDetailsResponse entity) {
       try {
        
        // Read attributes
        
         while (reader.m())
         {
            String attributeName = reader.s();
            // Namespace declarations ("xmlns...") are never treated as unread data.
            if(config.a() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
            } else {
              reader.F();
            }
         }

         // Read text content
         
           try {
             // Converter failures other than f_2 are wrapped in IOException, and the wrapped
             // exception is thrown without being declared.
             entity.setResult(typeConverter.read(reader.x()));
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
    childElementBinders.put("failurelink", new ChildElementBinder<PostSessionDetailsResponse>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  PostSessionDetailsResponse entity) {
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
             entity.setFailurelink(typeConverter.read(reader.x()));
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
    childElementBinders.put("failuretitle", new ChildElementBinder<PostSessionDetailsResponse>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  PostSessionDetailsResponse entity) {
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
             entity.setFailuretitle(typeConverter.read(reader.x()));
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
    childElementBinders.put("failuremessage", new ChildElementBinder<PostSessionDetailsResponse>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  PostSessionDetailsResponse entity) {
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
             entity.setFailuremessage(typeConverter.read(reader.x()));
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
   * Reads one PostSessionDetailsResponse element. Attributes come first, then children and text,
   * until the element has no content left.
   */
  @Override
  @SuppressWarnings("all")
  public PostSessionDetailsResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    PostSessionDetailsResponse entity = new PostSessionDetailsResponse();
    // Read attributes
    
    while (reader.m())
    {
     	String attributeName = reader.s();
    	 // This type maps no attributes, so under config.a() any non-namespace attribute aborts
    	 // parsing.
    	 if(config.a() && !attributeName.startsWith("xmlns")) {
    	   throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.l() + " to java class. " + 
    			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    	 } else {
    	   reader.F();
    	 }
    }

    while(true) {
        if(reader.n()) {
            
            // Read a child element
            reader.h();

            // Find children Binder
            String childName = reader.u();
            ChildElementBinder<PostSessionDetailsResponse> childBinder;
            // A repeated child tag overwrites the earlier value through its setter.
            childBinder = childElementBinders.get(childName);
            
            if(childBinder != null) {
                 childBinder.fromXml(reader, config, entity);
                 // Closes the child after its binder has read the text, so the next loop iteration
                 // sees the next sibling.
                 reader.j();
            } else {
                if(config.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.l() + "' to java class. " + 
                			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                     // Unknown children are skipped with all of their nested content when unread
                     // XML is tolerated.
                     reader.H();
                }
            }
            
        } else if (reader.o()) {
            if(config.a()) {
                throw new IOException("Could not map the xml element's text content at path '" + reader.l() + " to java class. " + 
                		"Have you annotated such a field in your java class to map the xml element's text content? Otherwise " + 
                		"you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
            } else {
                // Direct text in this element has no mapped field, so it is skipped or rejected
                // depending on config.a().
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
  public void toXml(XmlWriter writer, TikXmlConfig config, PostSessionDetailsResponse entity,String elementName) {
   try {
    // A null response writes no element at all.
    if(entity == null) return; 
    if(elementName == null) {
       // The default tag "postSessionDetailsResponse" is used when the caller passes no element
       // name.
       writer.i("postSessionDetailsResponse");
    } else {
       writer.i(elementName);
    }
    
     // Only non-null fields are written. The output order is fixed as result, failurelink,
     // failuretitle, failuremessage, but reading accepts any order.
     if(entity.getResult() != null)
     {
       writer.i("result");
       if(entity.getResult() != null) {
        try {
          writer.q(typeConverter.write(entity.getResult()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getFailurelink() != null)
     {
       writer.i("failurelink");
       if(entity.getFailurelink() != null) {
        try {
          writer.q(typeConverter.write(entity.getFailurelink()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getFailuretitle() != null)
     {
       writer.i("failuretitle");
       if(entity.getFailuretitle() != null) {
        try {
          writer.q(typeConverter.write(entity.getFailuretitle()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

     if(entity.getFailuremessage() != null)
     {
       writer.i("failuremessage");
       if(entity.getFailuremessage() != null) {
        try {
          writer.q(typeConverter.write(entity.getFailuremessage()));
        } catch (f_2 reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.j();
     }

    // Closes the root element. It must come last, after all the child elements are closed.
    writer.j(); //postSessionDetailsResponse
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
