/*
 * Maps a SurveysResponse to and from XML made of a surveys wrapper holding survey items, a
 * customerrormsg element and a numeric retcode. Reading dispatches each child tag through a binder
 * map: survey items and the custom error are handed to the adapters that config holds for Survey
 * and CustomError, while retcode is converted from text. Writing always emits the surveys wrapper
 * and retcode, and adds customerrormsg only when that field is non-null.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * This adapter is responsible for parsing elements and attributes from and to the
 * POJO {@link sw.viewer.utils.xml.SurveysResponse}.
 */
public class SurveysResponse$$TypeAdapter implements TypeAdapter<SurveysResponse> {

  private Map<String, ChildElementBinder<SurveysResponse>> childElementBinders = new HashMap<String, ChildElementBinder<SurveysResponse>>();
  /**
   * Converts retcode between its text form and the primitive long field.
   */
  private LongConverter typeConverter1 = new LongConverter();

  public SurveysResponse$$TypeAdapter() {
    // Handles the surveys wrapper element. The initializer block builds the map of child binders
    // used inside it, so only survey children are recognised there.
    childElementBinders.put("surveys", new NestedChildElementBinder<SurveysResponse>(false) {		{
		childElementBinders = new HashMap<String, ChildElementBinder<SurveysResponse>>();
        childElementBinders.put("survey", new ChildElementBinder<SurveysResponse>() {

          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, SurveysResponse instance) throws IOException {
            // Creates the list only when the field is null; otherwise items are appended to the
            // list the SurveysResponse constructor made.
            if (instance.surveys == null) {
              instance.surveys = new ArrayList<Survey>();
            }
            // Each survey element is parsed by the adapter config holds for Survey and appended,
            // so the list keeps document order.
            instance.surveys.add(config.getTypeAdapter(Survey.class).fromXml(reader, config));
          }

        });
		}
	});
    childElementBinders.put("customerrormsg", new ChildElementBinder<SurveysResponse>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SurveysResponse instance) throws IOException {
        // Replaces customError with a newly parsed object, discarding the one made by the
        // constructor.
        instance.customError = config.getTypeAdapter(CustomError.class).fromXml(reader, config);
      }

    });
    childElementBinders.put("retcode", new ChildElementBinder<SurveysResponse>() {

      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SurveysResponse instance) {
        try {
        String attributName;
        while(reader.hasAttribute()) {
          attributName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // TypeConverterNotFoundException passes through; any other failure converting the text to
        // long is wrapped in IOException.
        try { instance.retcode = typeConverter1.read(reader.nextTextContent()); 
        } catch (TypeConverterNotFoundException f) { throw f; 
        } catch (Exception e) { throw new IOException(e); }
		
        } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
          // Rethrows the caught Throwable unchanged through an erased generic cast.
          throw rethrow(fatalExceptionThatMustNeverBeThrown);
        }
      }

	  private <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
        throw (T) fatalExceptionThatMustNeverBeThrown;
	  }

    });
  }

  /**
   * Starts from a new SurveysResponse, so absent children leave the constructor's empty list,
   * fresh CustomError and retcode 0.
   */
  @Override
  public SurveysResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SurveysResponse instance = new SurveysResponse();

    String attributName;
    while(reader.hasAttribute()) {
      attributName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        // Looks up a binder for the child tag; only surveys, customerrormsg and retcode are known.
        ChildElementBinder<SurveysResponse> childElementbinder = childElementBinders.get(elementName);
        if (childElementbinder != null) {
          // The binder only reads the child's content, so the element is closed right after it
          // returns.
          childElementbinder.fromXml(reader, config, instance);
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SurveysResponse instance, String elementName) {
	  try {
    if (instance == null) {
      return;
    }
    if (elementName == null) {
      writer.beginElement("surveysResponse");
    } else {
      writer.beginElement(elementName);
    }

    // The surveys wrapper is written even when the list is null or empty, in which case it has no
    // children.
    writer.beginElement("surveys");
    if (instance.surveys != null) {
      int size = instance.surveys.size();
      for (int i = 0; i < size; i++) {
        Survey itemsurveys = instance.surveys.get(i);
        // Each item goes through the Survey adapter with survey as its tag; a null item writes
        // nothing, since that adapter returns early on null.
        config.getTypeAdapter(Survey.class).toXml(writer, config, itemsurveys, "survey");
      }
    }
    writer.endElement();

    // The constructor sets customError to a new CustomError, so this element is written unless the
    // field has been set to null.
    if (instance.customError != null) { 
      config.getTypeAdapter(CustomError.class).toXml(writer, config, instance.customError, "customerrormsg");
    }

    // retcode is a primitive long with no null state, so it is always written, for example 0 for a
    // new instance.
    writer.beginElement("retcode");
    try { writer.textContent(typeConverter1.write(instance.retcode)); 
    } catch (TypeConverterNotFoundException f) { throw f; 
    } catch (Exception e) { throw new IOException(e); }
		
    writer.endElement();

    writer.endElement();
	  } catch (Throwable fatalExceptionThatMustNeverBeThrown) { 
	   throw rethrow(fatalExceptionThatMustNeverBeThrown);
	 }
  }

  /**
   * Lets toXml pass on a caught Throwable without wrapping it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable fatalExceptionThatMustNeverBeThrown) throws T {
         throw (T) fatalExceptionThatMustNeverBeThrown;
  }
}
