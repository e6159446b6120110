/*
 * Maps a RemoteDesktopPermissions element. Its value attribute goes straight into the value field,
 * while the <keyboard> and <mouse> children are each read and written by the AttributeField
 * adapter from config. Two binder maps, one for attribute names and one for child tags, are filled
 * once in the constructor and consulted by fromXml. toXml mirrors this by writing the attribute
 * first and then the two children, each only when it is non-null.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * This is a generated TypeAdapter for RemoteDesktopPermissions class
 */
public class RemoteDesktopPermissions$$TypeAdapter implements TypeAdapter<RemoteDesktopPermissions> {
  /**
   * Keyed by attribute name. Only value is bound, so every other attribute goes through the
   * unread-XML check in fromXml.
   */
  private Map<String, AttributeBinder<RemoteDesktopPermissions>> attributeBinders =
         new HashMap<String, AttributeBinder<RemoteDesktopPermissions>>();

  /**
   * Keyed by child tag; keyboard and mouse each hold the whole AttributeField parsed from that
   * child.
   */
  private Map<String, ChildElementBinder<RemoteDesktopPermissions>> childElementBinders =
         new HashMap<String, ChildElementBinder<RemoteDesktopPermissions>>();

  public RemoteDesktopPermissions$$TypeAdapter() {
    attributeBinders.put("value", new AttributeBinder<RemoteDesktopPermissions>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteDesktopPermissions entity) throws IOException {
        // Consumes the value of the attribute that fromXml just named and stores the raw text with
        // no converter.
        entity.value = reader.nextAttributeValue();
      }
    });
    childElementBinders.put("keyboard", new ChildElementBinder<RemoteDesktopPermissions>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteDesktopPermissions entity) throws IOException {
        // The AttributeField adapter reads this child's content, and the caller's loop then calls
        // endElement. A second <keyboard> replaces the first.
        entity.keyboard = (AttributeField) config.getTypeAdapter(AttributeField.class).fromXml(reader, config);
      }
    });
    childElementBinders.put("mouse", new ChildElementBinder<RemoteDesktopPermissions>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteDesktopPermissions entity) throws IOException {
        entity.mouse = (AttributeField) config.getTypeAdapter(AttributeField.class).fromXml(reader, config);
      }
    });
  }

  @SuppressWarnings("unchecked") @Override
  public RemoteDesktopPermissions fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    RemoteDesktopPermissions entity = new RemoteDesktopPermissions();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<RemoteDesktopPermissions> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        // Known attributes are bound; unknown ones throw when config.exceptionOnUnreadXml() is set unless the name
        // starts with "xmlns", and are skipped otherwise.
        attributeBinder.fromXml(reader, config, entity);
      } else {
        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipAttributeValue();
        }
      }
    }
    // Text directly inside this element has no field, so it throws or is skipped like an unknown
    // child. With exceptionOnUnreadXml off, an unknown <x/> is skipped whole while <mouse> is
    // still bound.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String childName = reader.nextElementName();
        ChildElementBinder<RemoteDesktopPermissions> childElementBinder = childElementBinders.get(childName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, entity);
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <"+ childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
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
    return entity;
  }

  @SuppressWarnings("unchecked") @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, RemoteDesktopPermissions entity, String elementName) throws IOException {
    if (entity != null) {
      // A null entity writes nothing, and a null elementName falls back to the tag
      // remoteDesktopPermissions.
      if (elementName == null) { writer.beginElement("remoteDesktopPermissions"); } else { writer.beginElement(elementName); }
      String value = entity.value;
      // The attribute is written right after beginElement and before any child, as an XML writer
      // requires. A null value simply omits it.
      if (value != null) {
      writer.attribute("value", value);
      }
      // keyboard and mouse are written in that fixed order, each under its own tag and only when
      // non-null, whatever order they had when read.
      if (entity.keyboard != null) {
        config.getTypeAdapter(AttributeField.class).toXml(writer, config, entity.keyboard, "keyboard");
      }
      if (entity.mouse != null) {
        config.getTypeAdapter(AttributeField.class).toXml(writer, config, entity.mouse, "mouse");
      }
      writer.endElement();
    }
  }
}
