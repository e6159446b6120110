/*
 * Maps a Techs object to XML in which a nested techs element wraps any number of tech elements,
 * each read and written through the Tech adapter obtained from config. Reading reaches the nested
 * element through a NestedChildElementBinder whose inner map binds only tech. Writing mirrors that
 * shape with an extra inner techs element.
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
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

public class Techs$$TypeAdapter implements TypeAdapter<Techs> {
  
  /**
   * Holds the single key techs, the wrapper element inside the outer one; its binder carries its
   * own child map for tech.
   */
  private Map<String, ChildElementBinder<Techs>> childElementBinders;

  public Techs$$TypeAdapter() {
    this.childElementBinders = new HashMap<String, ChildElementBinder<Techs>>();
    this.childElementBinders.put("techs", new NestedChildElementBinder<Techs>(false) {
			{
				this.childElementBinders = new HashMap<String, ChildElementBinder<Techs>>();
				this.childElementBinders.put("tech", new ChildElementBinder<Techs>() {
					@Override
					public void fromXml(XmlReader reader, TikXmlConfig config, Techs techs) throws IOException {
						// The list is created on the first tech child only, so if the wrapper has
						// no tech children the field keeps what Techs' constructor set.
						if(techs.techs == null) {
							techs.techs = new ArrayList<Tech>();
						}
						// Each tech child goes to the Tech adapter from config and is appended in
						// document order; duplicates are kept.
						techs.techs.add(config.getTypeAdapter(Tech.class).fromXml(reader, config));
					}
				});
			}
		});
  }

  @Override
  public Techs fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Techs techs =  new Techs();

    // Unmarshall all XML attributes
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml()) {
        if (!attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      }

      reader.skipAttributeValue();
    }

    // The wrapper goes to its binder; any other child or text is rejected or skipped according to
    // config.exceptionOnUnreadXml().
    while (true) {
      if(reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Techs> childBinder = this.childElementBinders.get(elementName);

        if (childBinder != null) {
            childBinder.fromXml(reader, config, techs);
            reader.endElement();
          } else {
            if(config.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.skipRemainingElement();
            }
          }
      } else if (reader.hasTextContent()) {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipTextContent();
          }
      } else {
          break;
      }
    }

    return techs;

  }

  /**
   * Output nests two elements: the outer one, named elementTagName or "techs", then an inner
   * techs. Example: two items under tag null give techs, then techs, then two tech elements.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Techs value, String elementTagName) throws IOException {
      if (value == null) {
        return;
      }

      if (elementTagName == null) {
        writer.beginElement("techs");
      } else {
        writer.beginElement(elementTagName);
      }

      // The inner wrapper is written even when value.techs is null or empty, which produces an
      // empty element.
      writer.beginElement("techs");
      if (value.techs != null) {
        int count = value.techs.size();
        for(int i = 0; i < count; i++) {
          Tech inline = value.techs.get(i);
          // Passing "tech" as the tag keeps each item's name equal to the key the reading binder
          // looks up. A null item writes nothing, because the Tech adapter returns early on null.
          config.getTypeAdapter(Tech.class).toXml(writer, config, inline, "tech");
        }
      }

      // The first call closes the inner wrapper and the second the outer element, matching the two
      // beginElement calls.
      writer.endElement();
      writer.endElement();
  }

}
