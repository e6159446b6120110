/*
 * Maps a vault XML element to a Vault object and back, using the TikXml streaming reader and
 * writer. The constructor fills a table from child tag names to binders, and fromXml sends each
 * child it reads to the matching binder. The text fields uid, descr and name go through one
 * StringConverter. Each secret inside a secrets wrapper is handed to whatever adapter the config
 * holds for Secret. toXml writes the same layout in a fixed order: uid, descr, name, then secrets.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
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

import sw.viewer.utils.xml.StringConverter;

public class Vault$$TypeAdapter implements TypeAdapter<Vault>{

	/**
	 * Looked up by child tag name in fromXml; a name missing from this map counts as unread XML.
	 * The constructor fills it, so every instance carries its own four binders.
	 */
	private Map<String, ChildElementBinder<Vault>> childElementBinders = new HashMap<>();
	/**
	 * Shared by the reading binders and toXml, so text is converted the same way in both
	 * directions.
	 */
	private StringConverter  typeConverter = new StringConverter();
	public Vault$$TypeAdapter() {

		// Skips the attributes of <uid>, then stores its text. A repeated <uid> overwrites the
		// earlier value. A converter failure other than TypeConverterNotFoundException is wrapped
		// in an IOException. rethrow lets that checked exception leave this method, which declares
		// none.
		childElementBinders.put("uid", new ChildElementBinder<Vault>() {
				@Override public void fromXml(XmlReader reader, TikXmlConfig config, Vault object) {
						try{
							// read all attributes of the current xml element
							boolean is_xml_end = false;
							String next_attr;
							while(!is_xml_end) {
								boolean hasAttribute = reader.hasAttribute();
								if(hasAttribute) { 
									next_attr = reader.nextAttributeName();
									// When config.exceptionOnUnreadXml() is set, any attribute except an xmlns
									// declaration is an error; otherwise its value is skipped so
									// the reader can reach the text content.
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
								object.uid = typeConverter.read(reader.nextTextContent());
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

		// Same steps as the uid binder, but the text goes to descr.
		childElementBinders.put("descr", new ChildElementBinder<Vault>() {
				@Override public void fromXml(XmlReader reader, TikXmlConfig config, Vault object) {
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
								object.descr = typeConverter.read(reader.nextTextContent());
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

		// Same steps as the uid binder, but the text goes to name.
		childElementBinders.put("name", new ChildElementBinder<Vault>() {
				@Override public void fromXml(XmlReader reader, TikXmlConfig config, Vault object) {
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
								object.name = typeConverter.read(reader.nextTextContent());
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

		// Handles the <secrets> wrapper. Only its own map is searched for the children, so
		// <secret> is recognised inside <secrets> and nowhere else.
		childElementBinders.put("secrets", new NestedChildElementBinder<Vault>(false) {
				{
					// Inside this initializer the name resolves to the map the nested binder
					// inherits, not to the adapter's field of the same name. That is why uid,
					// descr and name stay registered in the outer map.
					childElementBinders = new HashMap<>();
					childElementBinders.put("secret", new ChildElementBinder<Vault>() {
							@Override public void fromXml(XmlReader reader, TikXmlConfig config, Vault nestedObject)
								throws IOException {
						 		// The list is created only when the first <secret> arrives, so
						 		// secrets stays null when <secrets> is empty or missing. A second
						 		// <secrets> block appends to the same list.
						 		if(nestedObject.secrets == null){
									nestedObject.secrets = new ArrayList<>();
								}
								// The Secret adapter parses this element's content. For example,
								// two <secret> children give a list of size 2, in document order.
								Secret list_item = config.getTypeAdapter(Secret.class).fromXml(reader, config);
								nestedObject.secrets.add(list_item);
								
							}
						});
				}
			});

	}

  /**
   * Expects the reader to be just past the vault start tag. It reads attributes first and children
   * after, because the reader yields them in that order.
   */
  @Override public Vault fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
      // instance of the java class
      Vault object = new Vault();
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
				// Child elements and stray text may be mixed in any order. The loop handles
				// whichever comes next.
				if(reader.hasElement()){
					reader.beginElement();
					String child_element = reader.nextElementName();
					ChildElementBinder<Vault> binder = childElementBinders.get(child_element);
					if (binder != null) {
						binder.fromXml(reader, config, object);
						// Paired with reader.beginElement() above, which opened the child element; a known
						// child must be closed here before the next sibling is read.
						reader.endElement();
					} else if (config.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element with the tag name <" + child_element
										+ "> at path '" + reader.getPath()
										+ "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						// Unknown children are skipped whole when config.exceptionOnUnreadXml() is off.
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
					// Neither a child nor text is left, so the vault's content has ended. This
					// method does not close the vault element itself.
					return object;
				}
			}
   }

  /**
   * Writes the tag given by the caller, or "vault" when tag is null. This lets a parent adapter
   * choose the element name.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig config, Vault object, String tag)

	{
		try{
			// A null object writes nothing at all, not even an empty element.
			if (object != null) {

			// fall back to the default tag name when no tag is given
			if (tag == null) {
				writer.beginElement("vault");
			} else {
				writer.beginElement(tag);
			}
			// Null text fields are left out. For example, uid "a1" with descr and name null writes
			// only <uid>a1</uid> before <secrets>.
			if(object.uid != null){

				writer.beginElement("uid");
				if(object.uid != null) {
					String objToWrite = object.uid;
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
			if(object.descr != null){

				writer.beginElement("descr");
				if(object.descr != null) {
					String objToWrite = object.descr;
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
			if(object.name != null){

				writer.beginElement("name");
				if(object.name != null) {
					String objToWrite = object.name;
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
			// The secrets wrapper is always written, so a null or empty list still gives an empty
			// secrets element.
			writer.beginElement("secrets");
			List<Secret> nestedObject = object.secrets;
			if (nestedObject != null) {
				int nestedListItemCount = nestedObject.size();
				for (int nestedI = 0; nestedI < nestedListItemCount; nestedI++) {
					Secret nestedObjectListItem = nestedObject.get(nestedI);
					// Each item is written under the tag "secret", which matches the key the
					// nested reading binder looks for.
					config.getTypeAdapter(Secret.class).toXml(writer, config, nestedObjectListItem, "secret");
				}
			}
			writer.endElement();
			// Closes the outer element opened by one of the two beginElement calls above.
			writer.endElement();

			}

		} catch (Throwable t) {
			// Passes any IOException from the writer or converter out unchanged, even though this
			// method declares no checked exception.
			throw rethrow(t);
		}
	}

	/**
	 * The caller never gives T, so the compiler infers RuntimeException and the checked-exception
	 * rule is met. At run time the original exception is thrown with no wrapping. The return type
	 * only lets callers write "throw rethrow(t)" so the compiler sees the statement end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable exception) throws T {
		@SuppressWarnings("unchecked") final T finalException = (T) exception;
		throw finalException;
	}

}
