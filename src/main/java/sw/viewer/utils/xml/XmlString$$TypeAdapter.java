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

import converters.StringConverter;

/**
 * Maps an element with a single string child to and from XML.
 */
public class XmlString$$TypeAdapter implements TypeAdapter<XmlString>{

	private Map<String, ChildElementBinder<XmlString>> childElementBinders = new HashMap<>();
	private StringConverter  typeConverter = new StringConverter();
	public XmlString$$TypeAdapter() {

		childElementBinders.put("string", new ChildElementBinder<XmlString>() {
				// The binder signature declares no IOException, so any failure leaves through
				// rethrow.
				@Override public void fromXml(XmlReader reader, TikXmlConfig config, XmlString object) {
						try{
							// read all attributes of the current xml element
							boolean is_xml_end = false;
							String next_attr;
							while(!is_xml_end) {
								boolean hasAttribute = reader.m();
								if(hasAttribute) { 
									next_attr = reader.s();
									// The attribute loop must drain every attribute before x()
									// reads the element text.
									if ((config.a()) && (!next_attr.startsWith("xmlns"))) {
										throw new IOException("Unread attribute '" + next_attr
														+ "' at path " + reader.l());
									} else {
										reader.F();// skip the attribute value
									}
								} else{
									is_xml_end = true;
								}
							}
							try {
								object.string = typeConverter.read(reader.x());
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

  @Override public XmlString fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
      // instance of the java class
      XmlString object = new XmlString();
      // read all attributes of the current xml element
			while(reader.m()){
				String next_attr = reader.s();
				if ((config.a()) && (!next_attr.startsWith("xmlns"))) {
					throw new IOException("Could not map the xml attribute with the name '" + next_attr
									+ "' at path " + reader.l()
									+ " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.F();// skip the attribute value
				}
			}

      // read the children of the current xml element
      while (true) {
				if(reader.n()){
					reader.h();
					String child_element = reader.u();
					ChildElementBinder<XmlString> binder = childElementBinders.get(child_element);
					if (binder != null) {
						binder.fromXml(reader, config, object);
						reader.j();
					} else if (config.a()) {
						throw new IOException("Could not map the xml element with the tag name <" + child_element
										+ "> at path '" + reader.l()
										+ "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.H();
					}
				}else if(reader.o()){
					// Stray text directly in the outer element is an error only when config.a() is
					// set; otherwise it is skipped.
					if(config.a()){
						throw new IOException("Could not map the xml element's text content at path '" + reader.l()
								+ " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					}else{
						reader.I();
					}
				} else {
					return object;
				}
			}
   }

  @Override public void toXml(XmlWriter writer, TikXmlConfig config, XmlString object, String tag)

	{
		try{
			// A null object writes nothing at all.
			if (object != null) {

			// fall back to the default tag name when no tag is given
			if (tag == null) {
				writer.i("xmlString");
			} else {
				writer.i(tag);
			}
			// A null string leaves out the child element entirely, so reading it back gives null.
			if(object.string != null){

				writer.i("string");
				if(object.string != null) {
					String objToWrite = object.string;
					try{
						writer.q(typeConverter.write(objToWrite));
					} catch (TypeConverterNotFoundException tx) {
						throw tx;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}

				writer.j();

			}
			writer.j();

			}

		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Lets checked exceptions leave toXml and the binder, which declare none, without wrapping
	 * them.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable exception) throws T {
		@SuppressWarnings("unchecked") final T finalException = (T) exception;
		throw finalException;
	}

}
