/*
 * Maps an XML element that holds a WTSSessions wrapper to a WtsList object with a list of
 * WtsSession items, and writes it back. The constructor registers one nested binder for the
 * wrapper. Inside it, each WTSSession child is parsed by the adapter the config holds for
 * WtsSession. toXml always writes the wrapper, then one WTSSession element per list item.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WtsList$$TypeAdapter implements TypeAdapter<WtsList>{

	/**
	 * The only key is "WTSSessions". Any other direct child is unread XML, which raises an error
	 * or is skipped according to config.exceptionOnUnreadXml().
	 */
	private Map<String, ChildElementBinder<WtsList>> childElementBinders = new HashMap<>();
	public WtsList$$TypeAdapter() {

		// Only this binder's own map is searched for the children, so WTSSession is recognised
		// inside WTSSessions and nowhere else.
		childElementBinders.put("WTSSessions", new NestedChildElementBinder<WtsList>(false) {
				{
					// This assignment replaces the map the nested binder inherits, not the
					// adapter's field. The adapter's "WTSSessions" entry stays in place.
					childElementBinders = new HashMap<>();
					childElementBinders.put("WTSSession", new ChildElementBinder<WtsList>() {
							@Override public void fromXml(XmlReader reader, TikXmlConfig config, WtsList nestedObject)
								throws IOException {
						 		// The list is created lazily. With no WTSSession elements,
						 		// wtsSessions stays null rather than empty, and repeated wrappers
						 		// append to one list.
						 		if(nestedObject.wtsSessions == null){
									nestedObject.wtsSessions = new ArrayList<>();
								}
								// For example, three WTSSession children give a list of three
								// items, in document order.
								WtsSession list_item = config.getTypeAdapter(WtsSession.class).fromXml(reader, config);
								nestedObject.wtsSessions.add(list_item);
								
							}
						});
				}
			});

	}

  /**
   * Expects the reader to be just past the start tag. It returns once that element's content has
   * been used up.
   */
  @Override public WtsList fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
      // instance of the java class
      WtsList object = new WtsList();
      // read all attributes of the current xml element
			while(reader.hasAttribute()){
				String next_attr = reader.nextAttributeName();
				if ((config.exceptionOnUnreadXml()) && (!next_attr.startsWith("xmlns"))) {
					throw new IOException("Could not map the xml attribute with the name '" + next_attr
									+ "' at path " + reader.getPath()
									+ " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.skipAttributeValue();// skip the attribute value
				}
			}

      // read the children of the current xml element
      while (true) {
				// Each known child is closed with j() after its binder runs; unknown ones raise an
				// error or are skipped, depending on config.exceptionOnUnreadXml().
				if(reader.hasElement()){
					reader.beginElement();
					String child_element = reader.nextElementName();
					ChildElementBinder<WtsList> binder = childElementBinders.get(child_element);
					if (binder != null) {
						binder.fromXml(reader, config, object);
						reader.endElement();
					} else if (config.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element with the tag name <" + child_element
										+ "> at path '" + reader.getPath()
										+ "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.skipRemainingElement();
					}
				}else if(reader.hasTextContent()){
					if(config.exceptionOnUnreadXml()){
						throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
								+ " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					}else{
						reader.skipTextContent();
					}
				} else {
					// Neither a child element nor text is left; the caller closes this element.
					return object;
				}
			}
   }

  /**
   * No type converter is involved, so writer failures leave as declared IOExceptions without the
   * rethrow helper.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, WtsList object, String tag)

	throws IOException {
		if (object != null) {

			// fall back to the default tag name when no tag is given
			if (tag == null) {
				writer.beginElement("wtsList");
			} else {
				writer.beginElement(tag);
			}
			// Written even when wtsSessions is null, which gives an empty WTSSessions element.
			writer.beginElement("WTSSessions");
			List<WtsSession> nestedObject = object.wtsSessions;
			if (nestedObject != null) {
				int nestedListItemCount = nestedObject.size();
				for (int nestedI = 0; nestedI < nestedListItemCount; nestedI++) {
					WtsSession nestedObjectListItem = nestedObject.get(nestedI);
					// The tag "WTSSession" matches the key used when reading, so written output
					// can be read back into the same layout.
					config.getTypeAdapter(WtsSession.class).toXml(writer, config, nestedObjectListItem, "WTSSession");
				}
			}
			writer.endElement();
			// Closes the element opened with tag or with the default "wtsList".
			writer.endElement();

		}
	}

}
