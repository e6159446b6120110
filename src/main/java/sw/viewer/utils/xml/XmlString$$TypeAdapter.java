/*
 * Maps an element with a single string child to an XmlString object, whose string field holds that
 * child's text, and writes it back the same way. A StringConverter turns the text into the field
 * value and back again. Any other child, attribute or stray text is either skipped or reported as
 * an error, according to config.exceptionOnUnreadXml().
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sw.viewer.utils.xml.StringConverter;

public class XmlString$$TypeAdapter implements TypeAdapter<XmlString>{

	private Map<String, ChildElementBinder<XmlString>> childElementBinders = new HashMap<>();
	/**
	 * Used for both reading and writing, so the field round-trips through the same conversion.
	 */
	private StringConverter  typeConverter = new StringConverter();
	public XmlString$$TypeAdapter() {

		// Attributes on <string> are skipped, or rejected in strict mode unless their name starts
		// with "xmlns". After that the element text is stored. A repeated <string> element
		// overwrites the earlier value.
		childElementBinders.put("string", new ChildElementBinder<XmlString>() {
				@Override public void fromXml(XmlReader reader, TikXmlConfig config, XmlString object) {
						try{
							// read all attributes of the current xml element
							boolean is_xml_end = false;
							String next_attr;
							while(!is_xml_end) {
								boolean hasAttribute = reader.hasAttribute();
								if(hasAttribute) { 
									next_attr = reader.nextAttributeName();
									if ((config.exceptionOnUnreadXml()) && (!next_attr.startsWith("xmlns"))) {
										throw new IOException("Unread attribute '" + next_attr
														+ "' at path " + reader.getPath());
									} else {
										reader.skipAttributeValue();// skip the attribute value
									}
								} else{
									is_xml_end = true;
								}
							}
							try {
								// Only TypeConverterNotFoundException keeps its own type. Any
								// other converter failure is wrapped in an IOException, which
								// rethrow then sends on unchecked.
								object.string = typeConverter.read(reader.nextTextContent());
							} catch (TypeConverterNotFoundException tx) {
								throw tx;
							} catch (Exception e) {
								throw new IOException(e);
							}

						} catch (Throwable t) {
							throw rethrow(t);
						}
				}
			});

	}

  /**
   * Expects the reader to be positioned just after the start tag. Attributes must be consumed
   * before hasElement or hasTextContent can see the content that follows.
   */
  @Override public XmlString fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
      // instance of the java class
      XmlString object = new XmlString();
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
				if(reader.hasElement()){
					reader.beginElement();
					String child_element = reader.nextElementName();
					ChildElementBinder<XmlString> binder = childElementBinders.get(child_element);
					if (binder != null) {
						binder.fromXml(reader, config, object);
						// Closes the <string> element the binder has just read, so the next
						// sibling can be examined.
						reader.endElement();
					} else if (config.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element with the tag name <" + child_element
										+ "> at path '" + reader.getPath()
										+ "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.skipRemainingElement();
					}
				}else if(reader.hasTextContent()){
					// Stray text directly in the outer element is an error only when config.exceptionOnUnreadXml() is
					// set; otherwise it is skipped.
					if(config.exceptionOnUnreadXml()){
						throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
								+ " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					}else{
						reader.skipTextContent();
					}
				} else {
					// The content is used up and the object is returned. Closing the outer element
					// is left to the caller.
					return object;
				}
			}
   }

  /**
   * Uses the tag given by the caller, or "xmlString" when tag is null. A null object writes
   * nothing.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, XmlString object, String tag)

	{
		try{
			if (object != null) {

			// fall back to the default tag name when no tag is given
			if (tag == null) {
				writer.beginElement("xmlString");
			} else {
				writer.beginElement(tag);
			}
			// When string is null, only the outer element is written. Reading that back leaves
			// string null.
			if(object.string != null){

				writer.beginElement("string");
				if(object.string != null) {
					String objToWrite = object.string;
					try{
						writer.textContent(typeConverter.write(objToWrite));
					} catch (TypeConverterNotFoundException tx) {
						throw tx;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}

				writer.endElement();

			}
			// Closes the outer element opened above. It is reached only when the object is not
			// null.
			writer.endElement();

			}

		} catch (Throwable t) {
			// Lets an IOException from the converter or writer leave this method, even though it
			// declares none.
			throw rethrow(t);
		}
	}

	/**
	 * The compiler infers T as RuntimeException at the call site, so any Throwable, checked ones
	 * included, is thrown unchanged. It never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable exception) throws T {
		@SuppressWarnings("unchecked") final T finalException = (T) exception;
		throw finalException;
	}

}
