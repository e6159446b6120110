/*
 * Maps a FileTransferPermissions object to and from an XML element with one attribute, value, and
 * five text-only children. The constructor fills two lookup maps, one for attribute names and one
 * for child tags. fromXml first drains the attributes through the attribute map, then walks the
 * child elements through the element map, both filling one new entity. home_folder goes through
 * the shared StringConverter, while read_write, read_only, create_fileshare and lock_in_home use
 * whatever converter the config holds for AttributeField, so handling those four needs that
 * converter registered; toXml mirrors this and omits null fields.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.AttributeBinder;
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

/**
 *  Xml type adapter
 */
public class FileTransferPermissions$$TypeAdapter implements TypeAdapter<FileTransferPermissions> {
	
	/**
	 * Kept apart from the element map because attribute names and child tags are looked up at
	 * different stages of a read.
	 */
	private Map<String, AttributeBinder<FileTransferPermissions>> attributeBinders = new HashMap<String, AttributeBinder<FileTransferPermissions>>();
	private Map<String, ChildElementBinder<FileTransferPermissions>> childElementBinders = new HashMap<String, ChildElementBinder<FileTransferPermissions>>();
	/**
	 * Used only for home_folder; the other four children use the config's AttributeField
	 * converter.
	 */
	private StringConverter stringConverter = new StringConverter(); 
	
	public FileTransferPermissions$$TypeAdapter() {
		
		// The binder must consume the value itself, because the caller skips values only for
		// unmapped names; value="rw" stores the raw string rw with no conversion.
		attributeBinders.put("value", new AttributeBinder<FileTransferPermissions>() {
			
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, FileTransferPermissions entity)
				throws IOException {
					entity.setValue(reader.nextAttributeValue());
				}
			});
		
		// As with every element binder here, attributes on the child are consumed first, then its
		// text is converted; the closing tag is left to the caller.
		childElementBinders.put("read_write", new ChildElementBinder<FileTransferPermissions>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, FileTransferPermissions entity) throws IOException {
					while (reader.hasAttribute()) {
						String attr = reader.nextAttributeName();
						if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
							throw new IOException(
									"Unread attribute '" + attr + "' at path " + reader.getPath()
					);
				}
			
				reader.skipAttributeValue();
			}
			try {
				// The converter is fetched from the config on each call rather than held in a
				// field, so it follows the config passed to this read.
				entity.setRead_write(readConfig.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("read_only", new ChildElementBinder<FileTransferPermissions>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, FileTransferPermissions entity) throws IOException {
					while (reader.hasAttribute()) {
						String attr = reader.nextAttributeName();
						if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
							throw new IOException(
									"Unread attribute '" + attr + "' at path " + reader.getPath()
					);
				}
			
				reader.skipAttributeValue();
			}
			try {
				entity.setRead_only(readConfig.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("home_folder", new ChildElementBinder<FileTransferPermissions>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, FileTransferPermissions entity) throws IOException {
					while (reader.hasAttribute()) {
						String attr = reader.nextAttributeName();
						if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
							throw new IOException(
									"Unread attribute '" + attr + "' at path " + reader.getPath()
					);
				}
			
				reader.skipAttributeValue();
			}
			try {
				// Unlike its siblings, home_folder is read through the StringConverter field, not
				// the config.
				entity.setHome_folder(stringConverter.read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("create_fileshare", new ChildElementBinder<FileTransferPermissions>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, FileTransferPermissions entity) throws IOException {
					while (reader.hasAttribute()) {
						String attr = reader.nextAttributeName();
						if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
							throw new IOException(
									"Unread attribute '" + attr + "' at path " + reader.getPath()
					);
				}
			
				reader.skipAttributeValue();
			}
			try {
				entity.setCreate_fileshare(readConfig.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("lock_in_home", new ChildElementBinder<FileTransferPermissions>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, FileTransferPermissions entity) throws IOException {
					while (reader.hasAttribute()) {
						String attr = reader.nextAttributeName();
						if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
							throw new IOException(
									"Unread attribute '" + attr + "' at path " + reader.getPath()
					);
				}
			
				reader.skipAttributeValue();
			}
			try {
				entity.setLock_in_home(readConfig.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		}
		
		/**
		 * Expects the reader just past the element name with attributes still pending, and leaves
		 * the closing tag to the caller. Attributes are handled first because they belong to the
		 * start tag, ahead of any child content.
		 */
		public FileTransferPermissions fromXml(XmlReader reader, TikXmlConfig readConfig) throws IOException {
			FileTransferPermissions entity = new FileTransferPermissions();	
			while (reader.hasAttribute()) {
				String attr = reader.nextAttributeName();
				// Trace for value="x" xmlns:a="u" extra="1" in strict mode: value is bound to x,
				// xmlns:a is skipped, extra throws. With strict mode off, both unmapped attributes
				// are skipped.
				AttributeBinder<FileTransferPermissions> usedAttributeBinder = attributeBinders.get(attr);
				if (usedAttributeBinder != null) {
					usedAttributeBinder.fromXml(reader, readConfig, entity);
				} else if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
					throw new IOException(
						"Could not map the xml attribute with the name '" + attr + "' at path " + reader.getPath() +
						" to java class. Have you annotated such a field in your java class to map this xml attribute? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
					);
				} else {
					reader.skipAttributeValue();
				}
			}
		
			// Reads children until neither an element nor text is next. An unknown tag or loose
			// text throws in strict mode, with no xmlns exemption here, and is otherwise skipped
			// in full.
			while (true) {
			if (reader.hasElement()) {
			reader.beginElement();
			String nextTag = reader.nextElementName();
			ChildElementBinder<FileTransferPermissions> childElementBinder = childElementBinders.get(nextTag);
			if (childElementBinder != null) {
				childElementBinder.fromXml(reader, readConfig, entity);
				reader.endElement();
			} else {
				if (readConfig.exceptionOnUnreadXml()) {
					throw new IOException(
						"Could not map the xml element with the tag name <" + nextTag + "> at path '" + reader.getPath() + 
						"' to java class. Have you annotated such a field in your java class to map this xml attribute? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
					);
				}
				reader.skipRemainingElement();
			}
			} else if (reader.hasTextContent()) {
			if (readConfig.exceptionOnUnreadXml()) {
				throw new IOException(
						"Could not map the xml element's text content at path '" + reader.getPath() + 
						" to java class. Have you annotated such a field in your java class to map the xml element's text content? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
				);
			}
			
			reader.skipTextContent();
			} else { 
			break;
			}
			}
		
			return entity;
		}
		
		/**
		 * A null entity writes nothing; a null name falls back to fileTransferPermissions.
		 */
		public void toXml(XmlWriter writer, TikXmlConfig readConfig, FileTransferPermissions entity, String name) throws IOException {
			if (entity == null) {
				return;
			}
		
			if (name == null) {
				writer.beginElement("fileTransferPermissions");
			} else {
				writer.beginElement(name);
			}
			
			// 'value' field as xml attribute
			if (entity.getValue() != null) {
				// Written straight after the start tag and before any child, since attributes
				// belong to the still open start tag; a null value simply omits it.
				writer.attribute("value", entity.getValue());
			}
			
			// 'read_write' field as 'read_write' element
			if (entity.getRead_write() != null) {
			writer.beginElement("read_write");
			
			if(entity.getRead_write() != null) {
				try {
					// If the AttributeField lookup throws TypeConverterNotFoundException it
					// propagates as is; other failures are wrapped in IOException.
					String candidate = readConfig.getTypeConverter(AttributeField.class).write(entity.getRead_write());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'read_only' field as 'read_only' element
			if (entity.getRead_only() != null) {
			writer.beginElement("read_only");
			
			if(entity.getRead_only() != null) {
				try {
					String candidate = readConfig.getTypeConverter(AttributeField.class).write(entity.getRead_only());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'home_folder' field as 'home_folder' element
			if (entity.getHome_folder() != null) {
			writer.beginElement("home_folder");
			
			if(entity.getHome_folder() != null) {
				try {
					// Written with the StringConverter field, matching how home_folder is read.
					String candidate = stringConverter.write(entity.getHome_folder());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'create_fileshare' field as 'create_fileshare' element
			if (entity.getCreate_fileshare() != null) {
			writer.beginElement("create_fileshare");
			
			if(entity.getCreate_fileshare() != null) {
				try {
					String candidate = readConfig.getTypeConverter(AttributeField.class).write(entity.getCreate_fileshare());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'lock_in_home' field as 'lock_in_home' element
			if (entity.getLock_in_home() != null) {
			writer.beginElement("lock_in_home");
			
			if(entity.getLock_in_home() != null) {
				try {
					String candidate = readConfig.getTypeConverter(AttributeField.class).write(entity.getLock_in_home());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
		
			// Closes the element begun with either name.
			writer.endElement();
		}
	
}
