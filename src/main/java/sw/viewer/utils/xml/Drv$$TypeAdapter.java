/*
 * Maps a Drv object to and from an XML element whose five text-only children d, t, fs, ft and ts
 * each hold one field. The constructor registers one ChildElementBinder per tag. fromXml walks the
 * element's children, looks each tag up in that map and lets the binder read the text through the
 * shared StringConverter into a new entity. toXml goes the other way and writes a child only for
 * each non-null field, while the config's exceptionOnUnreadXml flag decides whether stray
 * attributes, tags or text fail a read or are skipped.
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

/**
 * Type adapter that is capable to read the xml information into the
 * POJO objects
 */
public class Drv$$TypeAdapter implements TypeAdapter<Drv> {
	
	/**
	 * Keyed by exact tag name, so lookup is case-sensitive; filled once in the constructor and
	 * afterwards only read by fromXml.
	 */
	private Map<String, ChildElementBinder<Drv>> childElementBinders = new HashMap<String, ChildElementBinder<Drv>>();
	/**
	 * One converter instance is shared by all five fields, so every field is read and written
	 * through the same StringConverter object.
	 */
	private StringConverter stringConverter = new StringConverter(); 
	
	public Drv$$TypeAdapter() {
		
		// Each binder runs after the caller has consumed the child's start tag and name, and
		// leaves the closing tag to the caller's endElement. Attributes are drained before the
		// text, for example <d x="1">abc</d> fails when exceptionOnUnreadXml is set, and otherwise
		// x is skipped and d becomes the converter's reading of abc.
		childElementBinders.put("d", new ChildElementBinder<Drv>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, Drv entity) throws IOException {
					while (reader.hasAttribute()) {
						String attr = reader.nextAttributeName();
						// Names starting with xmlns, such as xmlns:a, are namespace declarations
						// and are skipped even in strict mode.
						if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
							throw new IOException(
									"Unread attribute '" + attr + "' at path " + reader.getPath()
					);
				}
			
				reader.skipAttributeValue();
			}
			// TypeConverterNotFoundException is rethrown unchanged so a missing converter stays
			// distinguishable; any other failure from reading the text, the converter or the
			// setter is wrapped in an IOException.
			try {
				entity.setD(stringConverter.read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		// Same pattern as the d binder; only the setter differs.
		childElementBinders.put("t", new ChildElementBinder<Drv>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, Drv entity) throws IOException {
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
				entity.setT(stringConverter.read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("fs", new ChildElementBinder<Drv>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, Drv entity) throws IOException {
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
				entity.setFs(stringConverter.read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("ft", new ChildElementBinder<Drv>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, Drv entity) throws IOException {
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
				entity.setFt(stringConverter.read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		
		childElementBinders.put("ts", new ChildElementBinder<Drv>() {
					
				public void fromXml(XmlReader reader, TikXmlConfig readConfig, Drv entity) throws IOException {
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
				entity.setTs(stringConverter.read(reader.nextTextContent()));
			} catch (TypeConverterNotFoundException xdex) {
				throw xdex;
			} catch (Exception e) {
				throw new IOException(e);
			}
			}
		});
		
		}
		
		/**
		 * Expects the reader just after the entity's own element name with its attributes still
		 * pending, and does not consume the closing tag, which the caller ends. Drv maps no
		 * attributes, so in strict mode every attribute not starting with xmlns is an error.
		 */
		public Drv fromXml(XmlReader reader, TikXmlConfig readConfig) throws IOException {
			Drv entity = new Drv();	
			while (reader.hasAttribute()) {
				String attr = reader.nextAttributeName();
				if (readConfig.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
					throw new IOException(
						"Could not map the xml attribute with the name '" + attr + "' at path " + reader.getPath() +
						" to java class. Have you annotated such a field in your java class to map this xml attribute? " +
						"Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
					);
				}
			
				reader.skipAttributeValue();
			}
		
			// Loops until the reader reports neither a child element nor text. Trace for
			// <drv><d>a</d><q/></drv> with the flag off: d is bound, q has no binder and is
			// skipped whole, then the loop breaks and the entity returns with only d set by this
			// adapter.
			while (true) {
			if (reader.hasElement()) {
			reader.beginElement();
			String nextTag = reader.nextElementName();
			ChildElementBinder<Drv> childElementBinder = childElementBinders.get(nextTag);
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
				// Skips the unknown element together with its nested content, leaving the reader
				// at the next sibling.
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
			
			// Text lying directly in the parent, outside any child, has no field and is dropped
			// when the flag is off.
			reader.skipTextContent();
			} else { 
			break;
			}
			}
		
			return entity;
		}
		
		/**
		 * A null entity produces no output at all, not even an empty element, and a null name
		 * gives an element called drv. Fields are written in the fixed order d, t, fs, ft, ts; a
		 * null field yields no element, so reading the output back leaves that field unset by the
		 * adapter.
		 */
		public void toXml(XmlWriter writer, TikXmlConfig readConfig, Drv entity, String name) throws IOException {
			if (entity == null) {
				return;
			}
		
			if (name == null) {
				writer.beginElement("drv");
			} else {
				writer.beginElement(name);
			}
			
			// 'd' field as 'd' element
			if (entity.getD() != null) {
			// The start tag follows the null check, so no empty <d/> appears for a missing value.
			writer.beginElement("d");
			
			if(entity.getD() != null) {
				try {
					String candidate = stringConverter.write(entity.getD());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 't' field as 't' element
			if (entity.getT() != null) {
			writer.beginElement("t");
			
			if(entity.getT() != null) {
				try {
					String candidate = stringConverter.write(entity.getT());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'fs' field as 'fs' element
			if (entity.getFs() != null) {
			writer.beginElement("fs");
			
			if(entity.getFs() != null) {
				try {
					String candidate = stringConverter.write(entity.getFs());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'ft' field as 'ft' element
			if (entity.getFt() != null) {
			writer.beginElement("ft");
			
			if(entity.getFt() != null) {
				try {
					String candidate = stringConverter.write(entity.getFt());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
			// 'ts' field as 'ts' element
			if (entity.getTs() != null) {
			writer.beginElement("ts");
			
			if(entity.getTs() != null) {
				try {
					String candidate = stringConverter.write(entity.getTs());
					writer.textContent(candidate);
				} catch (TypeConverterNotFoundException xdex) {
					throw xdex;
				} catch (Exception e) {
					throw new IOException(e);
				}
			
			} 
			
			writer.endElement();
			}
			
		
			// Closes the element opened at the top, whichever name it was given.
			writer.endElement();
		}
	
}
