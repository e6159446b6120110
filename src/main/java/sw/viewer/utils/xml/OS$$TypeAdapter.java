/*
 * Maps XML to and from an OS object using the Tik-XML reader and writer. The constructor fills a
 * table that links eight child tag names to small binders. fromXml runs once the enclosing element
 * is open: it skips or rejects attributes, then walks the children and hands each known tag to its
 * binder, which converts the element's text with the shared StringConverter and passes the result
 * to one setter. toXml visits the same eight properties in a fixed order and writes one child
 * element for each non-null value. Checked exceptions raised inside the binders and toXml leave
 * through rethrow, because those methods declare none.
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
 * The binder table is filled once in the constructor and only looked up afterwards. Per-call state
 * lives in the reader, the writer and the entity.
 */
public class OS$$TypeAdapter implements TypeAdapter<OS> {

  /**
   * Keys are exact, case-sensitive child tag names, so a tag such as <OSF> finds no binder and
   * falls to the unknown-element branch of fromXml.
   */
  private Map<String, ChildElementBinder<OS>> childElementBinders = new HashMap<String, ChildElementBinder<OS>>();

  /**
   * One converter instance serves all eight binders and toXml, in both directions.
   */
  private StringConverter typeConverter = new StringConverter();

  /**
   * Registers one binder per mapped child tag. A child tag not registered here is never read into
   * the entity.
   */
  public OS$$TypeAdapter() {
    // Every binder below has this shape: attributes on the child are skipped or rejected, then the
    // child's text is read, converted and passed to one setter. Only the tag and the setter
    // differ.
    childElementBinders.put("osf", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
       // ChildElementBinder.fromXml declares no checked exception. Every failure in the body,
       // including the IOExceptions thrown below, is therefore caught as Throwable and passed to
       // rethrow, which lets it propagate unchanged.
       try {
        
        // Read attributes
        
         while (reader.hasAttribute())
         {
            String attributeName = reader.nextAttributeName();
            // Names starting with "xmlns" are namespace declarations, not data, so they are
            // skipped even when config.exceptionOnUnreadXml() makes unread XML an error.
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
            {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              // This consumes the value too, so the next hasAttribute call looks at the following
              // attribute instead of seeing this one again.
              reader.skipAttributeValue();
            }
         }

         // Read text content
         
           try {
             // Reads the element's text and stores the converted value. Any failure other than TypeConverterNotFoundException
             // is wrapped as an IOException, so callers see one exception type.
             entity.setOsf(typeConverter.read(reader.nextTextContent()));
           } catch (TypeConverterNotFoundException reThrow) {
             throw reThrow;
           } catch (Exception e) {
             throw new IOException(e);
           }
         
       } catch (Throwable undeclared) {
         // rethrow never returns normally, so this throw only satisfies the compiler. The caller
         // sees the original exception, not a RuntimeException wrapper.
         throw rethrow(undeclared);
       }
      }
    });
    // Same pattern as the osf binder, passing the converted text to setMnv.
    childElementBinders.put("mnv", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setMnv(typeConverter.read(reader.nextTextContent()));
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
    childElementBinders.put("csd", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setCsd(typeConverter.read(reader.nextTextContent()));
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
    childElementBinders.put("x64", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setX64(typeConverter.read(reader.nextTextContent()));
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
    childElementBinders.put("mjv", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setMjv(typeConverter.read(reader.nextTextContent()));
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
    childElementBinders.put("cn", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setCn(typeConverter.read(reader.nextTextContent()));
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
    childElementBinders.put("bn", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setBn(typeConverter.read(reader.nextTextContent()));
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
    childElementBinders.put("n", new ChildElementBinder<OS>() {

      @Override
      @SuppressWarnings("all")
      public void fromXml(XmlReader reader, TikXmlConfig config,  OS entity) {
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
             entity.setN(typeConverter.read(reader.nextTextContent()));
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
   * Expects the reader to be inside the already-opened element for this object. It starts with
   * that element's attributes and never calls beginElement or endElement for it, so the caller
   * opens and closes the element around this call.
   */
  @Override
  @SuppressWarnings("all")
  public OS fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // A fresh entity is created per call. Setters run only for children that appear, so a property
    // without a matching child keeps whatever the OS constructor gives it.
    OS entity = new OS();
    // Read attributes
    
    while (reader.hasAttribute())
    {
     	String attributeName = reader.nextAttributeName();
    	 // With config.exceptionOnUnreadXml() set, any non-namespace attribute is an error, because OS maps no
    	 // attributes. Otherwise the attribute is skipped.
    	 if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
    	   throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. " + 
    			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    	 } else {
    	   reader.skipAttributeValue();
    	 }
    }

    // Each pass consumes one child element or one run of text. The loop ends when the reader
    // reports neither.
    while(true) {
        if(reader.hasElement()) {
            
            // Read a child element
            reader.beginElement();

            // Find children Binder
            String childName = reader.nextElementName();
            ChildElementBinder<OS> childBinder;
            // A repeated child, such as two <osf> elements, reaches the same binder twice, so its
            // setter runs once per occurrence in document order.
            childBinder = childElementBinders.get(childName);
            
            if(childBinder != null) {
                 childBinder.fromXml(reader, config, entity);
                 // The binder reads only the child's text, so the child element is closed here
                 // before the next pass.
                 reader.endElement();
            } else {
                if(config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. " + 
                			"Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                     // No endElement follows in this branch, so the skip must consume the unknown
                     // child through its end tag. For example, with the check off, a <foo>1</foo>
                     // among the children is dropped and parsing continues with the next sibling.
                     reader.skipRemainingElement();
                }
            }
            
        } else if (reader.hasTextContent()) {
            // Text placed directly in this element, such as characters between two children, has
            // no target property.
            if(config.exceptionOnUnreadXml()) {
                throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " + 
                		"Have you annotated such a field in your java class to map the xml element's text content? Otherwise " + 
                		"you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
            } else {
                reader.skipTextContent();
            }
        } else {
            // Reached only when no element and no text remain at this level.
            break;
        }
    }

    
    // The enclosing element is still open here; closing it is left to the caller.
    return entity;
  }

  /**
   * Writes nothing for a null entity. Otherwise it opens one element, writes one child per
   * non-null property in the order osf, mnv, csd, x64, mjv, cn, bn, n, and closes the element.
   * Example: with elementName null and only getN() non-null, the output is <oS><n>…</n></oS>,
   * where the inner text is whatever typeConverter.write returns.
   */
  @Override
  @SuppressWarnings("all")
  public void toXml(XmlWriter writer, TikXmlConfig config, OS entity,String elementName) {
   try {
    // Returning before beginElement keeps the writer balanced, because no element is opened and so
    // none needs closing.
    if(entity == null) return; 
    // A null elementName falls back to the tag oS. A caller-supplied name replaces it.
    if(elementName == null) {
       writer.beginElement("oS");
    } else {
       writer.beginElement(elementName);
    }
    
     // A null property is left out entirely rather than written as an empty element, so reading
     // the output back leaves that setter uncalled.
     if(entity.getOsf() != null)
     {
       writer.beginElement("osf");
       if(entity.getOsf() != null) {
        try {
          // A missing converter propagates unchanged. Any other conversion failure is wrapped in
          // IOException and reaches the outer catch, which passes it to rethrow because toXml
          // declares no checked exception.
          writer.textContent(typeConverter.write(entity.getOsf()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getMnv() != null)
     {
       writer.beginElement("mnv");
       if(entity.getMnv() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getMnv()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getCsd() != null)
     {
       writer.beginElement("csd");
       if(entity.getCsd() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getCsd()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getX64() != null)
     {
       writer.beginElement("x64");
       if(entity.getX64() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getX64()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getMjv() != null)
     {
       writer.beginElement("mjv");
       if(entity.getMjv() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getMjv()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getCn() != null)
     {
       writer.beginElement("cn");
       if(entity.getCn() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getCn()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getBn() != null)
     {
       writer.beginElement("bn");
       if(entity.getBn() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getBn()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

     if(entity.getN() != null)
     {
       writer.beginElement("n");
       if(entity.getN() != null) {
        try {
          writer.textContent(typeConverter.write(entity.getN()));
        } catch (TypeConverterNotFoundException reThrow) {
          throw reThrow;
        } catch (Exception e) {
          throw new IOException(e);
        }
       };writer.endElement();
     }

    // Closes the element opened at the top. Each child above was already closed right after its
    // text.
    writer.endElement(); //oS
   } catch (Throwable undeclared) {
     throw rethrow(undeclared);
   }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable is thrown as is. At the call
    // sites T is inferred as RuntimeException, which is why callers need neither declare nor catch
    // checked exceptions.
    throw (T) thrown;
  }
}
