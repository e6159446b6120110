/*
 * Reads and writes a RemoteAudioEndpoints element as a list of <endpoint> children, each handled
 * by the RemoteAudioEndpoint adapter that config supplies. fromXml rejects or skips attributes,
 * other children and text, and appends one entry for each <endpoint> in document order. toXml
 * writes the list back under the tag endpoint, inside a remoteAudioEndpoints element unless
 * another element name is given.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * This is a generated TypeAdapter for RemoteAudioEndpoints class
 */
public class RemoteAudioEndpoints$$TypeAdapter implements TypeAdapter<RemoteAudioEndpoints> {
  /**
   * Holds a single entry, endpoint; every other tag is treated as unread XML.
   */
  private Map<String, ChildElementBinder<RemoteAudioEndpoints>> childElementBinders =
         new HashMap<String, ChildElementBinder<RemoteAudioEndpoints>>();

  public RemoteAudioEndpoints$$TypeAdapter() {
    childElementBinders.put("endpoint", new ChildElementBinder<RemoteAudioEndpoints>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, RemoteAudioEndpoints entity) throws IOException {
        // The entity comes from new RemoteAudioEndpoints(), whose constructor already creates the
        // list. A parent with no <endpoint> therefore yields an empty list, not null.
        if (entity.remoteAudioEndpoints == null) {
          entity.remoteAudioEndpoints = new ArrayList<RemoteAudioEndpoint>();
        }
        // The nested adapter reads this child's attributes and content up to its end, and the
        // endElement call in the loop below then closes the child. Example: two <endpoint>
        // children give a list of size 2 in the order they appear, and duplicates are kept.
        RemoteAudioEndpoint remoteAudioEndpoints0 = (RemoteAudioEndpoint) config.getTypeAdapter(RemoteAudioEndpoint.class).fromXml(reader, config);
        entity.remoteAudioEndpoints.add(remoteAudioEndpoints0);
      }
    });
  }

  @SuppressWarnings("unchecked") @Override
  public RemoteAudioEndpoints fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    RemoteAudioEndpoints entity = new RemoteAudioEndpoints();
    // No attribute is mapped on this element, so a name not starting with xmlns throws when
    // exceptionOnUnreadXml is set.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String childName = reader.nextElementName();
        ChildElementBinder<RemoteAudioEndpoints> childElementBinder = childElementBinders.get(childName);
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
  public void toXml(XmlWriter writer, TikXmlConfig config, RemoteAudioEndpoints entity, String elementName) throws IOException {
    if (entity != null) {
      if (elementName == null) { writer.beginElement("remoteAudioEndpoints"); } else { writer.beginElement(elementName); }
      List<RemoteAudioEndpoint> remoteAudioEndpoints = entity.remoteAudioEndpoints;
      if (remoteAudioEndpoints != null) {
        // The size is read once before the loop. A null entry is still passed on, and the endpoint
        // adapter writes nothing for it.
        int size = remoteAudioEndpoints.size();
        for (int i = 0; i < size; i++) {
          RemoteAudioEndpoint model = remoteAudioEndpoints.get(i);
          config.getTypeAdapter(RemoteAudioEndpoint.class).toXml(writer, config, model, "endpoint");
        }
      }
      writer.endElement();
    }
  }
}
