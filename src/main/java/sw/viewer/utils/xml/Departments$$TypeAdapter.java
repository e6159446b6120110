/*
 * Maps a Departments object, whose departments field is a list of Department, to and from XML in
 * which the list sits inside an extra wrapper element. Reading goes from the entity's own element
 * to a nested <departments> binder. For each <department> inside it, reading then goes to the
 * TypeAdapter that the config returns for Department. Writing produces the same two levels, for
 * example <departments><departments><department>…</department></departments></departments>.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

public class Departments$$TypeAdapter implements TypeAdapter<Departments> {


	/**
	 * Holds a single top-level entry, "departments", whose binder handles the inner list element.
	 */
	private Map<String, ChildElementBinder<Departments>> childElementBinders;

	 public Departments$$TypeAdapter(){
	 	childElementBinders = new HashMap<>();
	
			/* Initializing childElementBinders with childs from the entities childs */
		childElementBinders.put("departments", new NestedChildElementBinder<Departments>(false) {{
		childElementBinders = new HashMap<>();
			childElementBinders.put("department", new ChildElementBinder<Departments>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig config, Departments entity) throws IOException {
			// The list is created only on the first <department>, so input with no such child
			// leaves the field as Departments() set it.
			if(entity.departments == null){
					entity.departments = new ArrayList<>();
			}
			// Hands the whole <department> element to the Department adapter from config and adds
			// the result to the list in document order.
			Object listEntry = config.getTypeAdapter(Department.class).fromXml(reader, config);
				entity.departments.add((Department)listEntry);
			}
			});
		}
	});
	 }

	@Override public Departments fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
		Departments entity = new Departments();
		while (reader.hasAttribute()) {
			String attributeName = reader.nextAttributeName();

			if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
						" to java class. Have you annotated such a field in your java class to map this xml attribute? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}

			reader.skipAttributeValue();
		}

		// Same dispatch loop as the other adapters; here the only known child is the inner
		// <departments> wrapper.
		while (true) {
			if (reader.hasElement()) {
				reader.beginElement();
				String elementName = reader.nextElementName();
				ChildElementBinder<Departments> childElementBinder = childElementBinders.get(elementName);
				if (childElementBinder != null) {
					childElementBinder.fromXml(reader, config, entity);
					reader.endElement();
				}  else if (config.exceptionOnUnreadXml()) {
					throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() +
							"' to java class. Have you annotated such a field in your java class to map this xml attribute? " +
							"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.skipRemainingElement();
				}
			}else if (reader.hasTextContent()) {
				if (config.exceptionOnUnreadXml()) {
					throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() +
							" to java class. Have you annotated such a field in your java class to map the xml element's text content? " +
							"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				}else{
					reader.skipTextContent();
				}
			} else {
				break;
			}
		}
		return entity;
	}

	@Override public void toXml(XmlWriter writer, TikXmlConfig config, Departments entity, String elementName) throws IOException {
		if (entity != null) {

			if (elementName == null) {
				writer.beginElement("departments");
			} else {
				writer.beginElement(elementName);
			}

			// The inner wrapper is always written, even for a null or empty list, so the output
			// always has the two-level shape the reader expects.
			writer.beginElement("departments");

			List<Department> children = entity.departments;
			if (children != null) {
				int size = children.size();
				for (int i = 0; i < size; i++) {
					Department child = children.get(i);
					// Each entry is written under the tag "department", matching the key the
					// nested reader binder looks for.
					config.getTypeAdapter(Department.class).toXml(writer,config,child,"department");
				}
			}

			// Closes the inner wrapper, then the outer one.
			writer.endElement();
			writer.endElement();
		}
	}

}
