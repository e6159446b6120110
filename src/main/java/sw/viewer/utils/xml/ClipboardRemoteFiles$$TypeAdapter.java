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
 * This class serializes and deserializes xml for
 * {@link ClipboardRemoteFiles}
 */
public class ClipboardRemoteFiles$$TypeAdapter implements TypeAdapter<ClipboardRemoteFiles> {

  /**
   * Holds one key, "file"; fromXml rejects or skips any other child tag, depending on the config.
   */
  private Map<String, ChildElementBinder<ClipboardRemoteFiles>> childElementBinders = new HashMap<>();

  public ClipboardRemoteFiles$$TypeAdapter() {

    childElementBinders.put("file", new ChildElementBinder<ClipboardRemoteFiles>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ClipboardRemoteFiles instance) throws IOException {
        if (instance.files == null) {
          instance.files = new ArrayList<>();
        }
        // The nested adapter reads the entry's attributes and children and stops at its end tag.
        // The loop in fromXml then closes that tag with endElement.
        sw.viewer.utils.xml.ClipboardRemoteFile tmp = config.getTypeAdapter(sw.viewer.utils.xml.ClipboardRemoteFile.class).fromXml(reader, config);
        // Entries are appended in document order, and duplicates are kept as separate entries.
        instance.files.add(tmp);
      }
    });
  }
  
  @Override
  public ClipboardRemoteFiles fromXml(XmlReader reader, TikXmlConfig config)
      throws IOException {

      ClipboardRemoteFiles instance = new ClipboardRemoteFiles();

    // Outer attributes other than xmlns ones are rejected only when config.exceptionOnUnreadXml() is true.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '"
            + attributeName
            + "' at path "
            + reader.getPath()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();

        String childElementName = reader.nextElementName();
        ChildElementBinder<ClipboardRemoteFiles> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, instance);
            reader.endElement();
        } else if(config.exceptionOnUnreadXml()){
          throw new IOException("Could not map the xml element with the tag name <"
              + childElementName
              + "> at path '"
              + reader.getPath()
              + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    // The instance is returned even when no child matched, with files still null.
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, ClipboardRemoteFiles value,
      String elementName) throws IOException {

    if (value != null) {
      if (elementName == null) {
        elementName = "clipboardRemoteFiles";
      }

      writer.beginElement(elementName);


        // A null list writes only the empty outer element. An empty list writes the same, because
        // the loop body never runs.
        if (value.files != null) {
            List<sw.viewer.utils.xml.ClipboardRemoteFile> copy = value.files;
            int size = copy.size();
            for (int i = 0; i < size; i++) {
              sw.viewer.utils.xml.ClipboardRemoteFile inner = copy.get(i);
              // The adapter is fetched from the config for every entry. The name "file" must stay
              // equal to the binder key above, or the output will not read back.
              config.getTypeAdapter(sw.viewer.utils.xml.ClipboardRemoteFile.class).toXml(writer, config, inner, "file");
            }
        }
      writer.endElement();
    }
  }
}
