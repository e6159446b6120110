/*
 * Reads and writes a Department as XML through TikXml, with two string fields, name and id, each
 * carried as the text of a child element of the same name. The constructor builds a map from those
 * tag names to binders that convert the text with a shared StringConverter. fromXml looks up each
 * child tag in that map, and toXml writes the fields back in name-then-id order, leaving out
 * nulls. Unmapped attributes, elements and text throw when config.exceptionOnUnreadXml() is set
 * and are skipped otherwise.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

public class Department$$TypeAdapter implements TypeAdapter<Department> {


	/**
	 * Keys are exact, case-sensitive tag names, so a child named <ID> would be handled as an
	 * unknown element.
	 */
	private Map<String, ChildElementBinder<Department>> childElementBinders;

	private StringConverter typeConverter;
	 public Department$$TypeAdapter(){
	 	childElementBinders = new HashMap<>();
	 	typeConverter = new StringConverter();
		// Consumes the attributes on <name>, rejecting any not starting with xmlns in strict mode,
		// then stores the converted text. A second <name> overwrites the first.
		childElementBinders.put("name", new ChildElementBinder<Department>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig config, Department entity) throws IOException {
				while (reader.hasAttribute()) {
					String attributeName = reader.nextAttributeName();
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
					}
					reader.skipAttributeValue();
				}

				// Wrapping every other converter exception in IOException keeps fromXml's
				// signature, while TypeConverterNotFoundException is let through as-is.
				try {
					entity.name = typeConverter.read(reader.nextTextContent());
				} catch (TypeConverterNotFoundException e) {
					throw e;
				}catch (Exception e) {
					throw new IOException(e);
				}
			}
		});
		// Same steps as the name binder, filling id.
		childElementBinders.put("id", new ChildElementBinder<Department>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig config, Department entity) throws IOException {
				while (reader.hasAttribute()) {
					String attributeName = reader.nextAttributeName();
					if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
						throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
					}
					reader.skipAttributeValue();
				}

				try {
					entity.id = typeConverter.read(reader.nextTextContent());
				} catch (TypeConverterNotFoundException e) {
					throw e;
				}catch (Exception e) {
					throw new IOException(e);
				}
			}
		});
	 }

	/**
	 * Reads the current element's attributes and children into a new Department and stops at its
	 * end without consuming the closing tag, which the caller closes.
	 */
	@Override public Department fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
		Department entity = new Department();
		while (reader.hasAttribute()) {
			String attributeName = reader.nextAttributeName();

			if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
						" to java class. Have you annotated such a field in your java class to map this xml attribute? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}

			reader.skipAttributeValue();
		}

		// Example with strict mode off: <department id="7"><name>Sales</name><extra/></department>
		// skips the id attribute, since attributes are not mapped. It sets name to "Sales", skips
		// <extra/>, and leaves the id field as the constructor set it.
		while (true) {
			if (reader.hasElement()) {
				reader.beginElement();
				String elementName = reader.nextElementName();
				ChildElementBinder<Department> childElementBinder = childElementBinders.get(elementName);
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
				// No child element or text remains, so the element's contents are exhausted.
				break;
			}
		}
		return entity;
	}

	/**
	 * A null entity writes nothing, and the wrapper tag defaults to "department" when elementName
	 * is null.
	 */
	@Override public void toXml(XmlWriter writer, TikXmlConfig config, Department entity, String elementName) throws IOException {
		if (entity != null) {

			if (elementName == null) {
				writer.beginElement("department");
			} else {
				writer.beginElement(elementName);
			}


				// Null fields produce no element, so they read back as unset.
				if (entity.name != null) {
					writer.beginElement("name");
					String child = entity.name;
					if (child != null) {

						try {
							writer.textContent(typeConverter.write(child));
						} catch (TypeConverterNotFoundException e) {
							throw e;
						}catch (Exception e) {
							throw new IOException(e);
						}
					}
					writer.endElement();
				}

				if (entity.id != null) {
					writer.beginElement("id");
					String child = entity.id;
					if (child != null) {

						try {
							writer.textContent(typeConverter.write(child));
						} catch (TypeConverterNotFoundException e) {
							throw e;
						}catch (Exception e) {
							throw new IOException(e);
						}
					}
					writer.endElement();
				}


			writer.endElement();
		}
	}


}
