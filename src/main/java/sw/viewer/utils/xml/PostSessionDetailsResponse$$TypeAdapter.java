/*
 * Reads and writes a PostSessionDetailsResponse object as XML through the Tik-XML reader and
 * writer. Four child tags, result, failurelink, failuretitle and failuremessage, are each tied to
 * a binder that converts the child's text with a shared StringConverter and passes it to the
 * matching setter. fromXml dispatches children to these binders by exact tag name and skips or
 * rejects anything else. toXml writes one child per non-null property, in that same order.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.TypeConverterNotFoundException;

import sw.viewer.utils.xml.StringConverter;

/**
 * The binder table is filled once in the constructor and only looked up afterwards.
 */
public class PostSessionDetailsResponse$$TypeAdapter implements TypeAdapter<PostSessionDetailsResponse> {

  /**
   * Tag names are matched exactly, so <Result> would not reach the result binder.
   */
  private Map<String, ChildElementBinder<PostSessionDetailsResponse>> childElementBinders = new HashMap<String, ChildElementBinder<PostSessionDetailsResponse>>();

  /**
   * Shared by all four binders and by toXml.
   */
  private StringConverter typeConverter = new StringConverter();

  public PostSessionDetailsResponse$$TypeAdapter() {
    // Each of the four binders follows this one: attributes on the child are skipped, or rejected
    // when unread XML is an error unless they start with xmlns, and then the child's text becomes
    // the property value.
    childElementBinders.put("result", new ChildElementBinder<PostSessionDetailsResponse>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  PostSessionDetailsResponse entity) {
       // The binder interface declares no checked exception, so failures are routed through
       // rethrow instead of being declared.
       try {
        
        // Read attributes
        
         while (reader.hasAttribute())
         {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              // Skipping consumes the attribute's value, so the loop moves on to the next
              // attribute.
              reader.skipAttributeValue();
            }
         }

         // Read text content
         
           try {
             // Converter failures other than TypeConverterNotFoundException are wrapped in IOException, and the wrapped
             // exception is thrown without being declared.
             entity.setResult(typeConverter.read(reader.nextTextContent()));
           } catch (TypeConverterNotFoundException reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         throw rethrow(undeclared);
       }
      }
    });
    // Same pattern; the text goes to setFailurelink.
    childElementBinders.put("failurelink", new ChildElementBinder<PostSessionDetailsResponse>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  PostSessionDetailsResponse entity) {
       try {
        
        // Read attributes
        
         while (reader.hasAttribute())
         {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
         }

         // Read text content
         
           try {
             entity.setFailurelink(typeConverter.read(reader.nextTextContent()));
           } catch (TypeConverterNotFoundException reThrow) {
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
        
         while (reader.hasAttribute())
         {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
         }

         // Read text content
         
           try {
             entity.setFailuretitle(typeConverter.read(reader.nextTextContent()));
           } catch (TypeConverterNotFoundException reThrow) {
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
        
         while (reader.hasAttribute())
         {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
         }

         // Read text content
         
           try {
             entity.setFailuremessage(typeConverter.read(reader.nextTextContent()));
           } catch (TypeConverterNotFoundException reThrow) {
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
   * The caller must already have opened this object's element. Parsing starts with that element's
   * attributes and stops at the end of its content without closing it.
   */
  @Override
  @SuppressWarnings("all")
  public PostSessionDetailsResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Setters run only for children present in the input. For example, <result>ok</result> alone
    // calls setResult with the converted text and none of the three failure setters.
    PostSessionDetailsResponse entity = new PostSessionDetailsResponse();
    // Read attributes
    
    while (reader.hasAttribute())
    {
     	String attributeName = reader.nextAttributeName();
    	 // This type maps no attributes, so under config.exceptionOnUnreadXml() any non-namespace attribute aborts
    	 // parsing.
    	 if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
    	   throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. " + 
    			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    	 } else {
    	   reader.skipAttributeValue();
    	 }
    }

    while(true) {
        if(reader.hasElement()) {
            
            // Read a child element
            reader.beginElement();

            // Find children Binder
            String childName = reader.nextElementName();
            ChildElementBinder<PostSessionDetailsResponse> childBinder;
            // A child that appears twice is bound twice, with its setter called once per
            // occurrence in document order.
            childBinder = childElementBinders.get(childName);
            
            if(childBinder != null) {
                 childBinder.fromXml(reader, config, entity);
                 // Closes the child after its binder has read its text.
                 reader.endElement();
            } else {
                if(config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. " + 
                			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                     // Unknown children are dropped whole. Because no endElement follows, this
                     // skip must consume the child up to its end tag.
                     reader.skipRemainingElement();
                }
            }
            
        } else if (reader.hasTextContent()) {
            if(config.exceptionOnUnreadXml()) {
                throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " + 
                		"Have you annotated such a field in your java class to map the xml element's text content? Otherwise " + 
                		"you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
            } else {
                // Direct text in this element has no mapped field, so it is skipped or rejected
                // depending on config.exceptionOnUnreadXml().
                reader.skipTextContent();
            }
        } else {
            // Neither a child element nor text remains, so this element's content is exhausted.
            break;
        }
    }

    
    // The element is still open; the caller closes it.
    return entity;
  }

  /**
   * Example: a response whose only non-null property is failuremessage, written with elementName
   * null, produces
   * <postSessionDetailsResponse><failuremessage>…</failuremessage></postSessionDetailsResponse>.
   */
  @Override
  @SuppressWarnings("all")
  public void toXml(XmlWriter writer, TikXmlConfig config, PostSessionDetailsResponse entity,String elementName) {
   try {
    // A null response writes no element at all and leaves the writer untouched.
    if(entity == null) return; 
    // Without a caller-supplied name, the tag postSessionDetailsResponse is used.
    if(elementName == null) {
       writer.beginElement("postSessionDetailsResponse");
    } else {
       writer.beginElement(elementName);
    }
    
     // Null properties are left out instead of being written as empty elements.
     if(entity.getResult() != null)
     {
       writer.beginElement("result");
       if(entity.getResult() != null) {
        try {
          // A missing converter propagates unchanged. Any other conversion failure becomes an
          // IOException and leaves through the outer catch.
          writer.textContent(typeConverter.write(entity.getResult()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getFailurelink() != null)
     {
       writer.beginElement("failurelink");
       if(entity.getFailurelink() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getFailurelink()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getFailuretitle() != null)
     {
       writer.beginElement("failuretitle");
       if(entity.getFailuretitle() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getFailuretitle()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getFailuremessage() != null)
     {
       writer.beginElement("failuremessage");
       if(entity.getFailuremessage() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getFailuremessage()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

    // Balances the beginElement at the top. Each child was already closed after its text.
    writer.endElement(); //postSessionDetailsResponse
   } catch (Throwable undeclared) {
     throw rethrow(undeclared);
   }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates unchanged. With T
    // inferred as RuntimeException at the call sites, callers need not declare checked exceptions.
    throw (T) thrown;
  }
}
