/*
 * Converts MSPAVaultResponse to and from XML, where the Vault list sits inside a <vaults> wrapper
 * with one <vault> child per item. The adapter's map binds "vaults" and "retcode". The "vaults"
 * entry is a nested binder with a map of its own, so <vault> is recognised only inside the
 * wrapper; each one is parsed by the config's Vault adapter and appended. fromXml otherwise checks
 * root attributes, dispatches children by tag and returns when nothing is left. toXml always
 * writes the wrapper and retcode, so a null or empty list becomes an empty <vaults> element.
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
import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

public class MSPAVaultResponse$$TypeAdapter implements TypeAdapter<MSPAVaultResponse> {
    /**
     * Holds only the two top-level tags; "vault" lives in the nested binder's own map.
     */
    private Map<String, ChildElementBinder<MSPAVaultResponse>> childElementBinders = new HashMap<>();

    private LongConverter longConverter = new LongConverter();

    public MSPAVaultResponse$$TypeAdapter() {
        // The nested binder handles the wrapper element and dispatches its children through the
        // map set up in its initializer block.
        childElementBinders.put("vaults", new NestedChildElementBinder<MSPAVaultResponse>(false) {
            {
                // Inside the anonymous class, this name resolves to the nested binder's inherited
                // field, not to the adapter's map above.
                childElementBinders = new HashMap<>();
                childElementBinders.put("vault", new ChildElementBinder<MSPAVaultResponse>() {
                    @Override public void fromXml(XmlReader reader, TikXmlConfig config,
                                                  MSPAVaultResponse value) throws IOException {
                        // Guards against the list having been set to null, since the default list
                        // is non-null. Items are appended, so two <vaults> wrappers in one
                        // document merge into one list: 2 and 3 items give 5.
                        if (value.vaults == null) value.vaults = new ArrayList<>();
                        // Items keep their document order.
                        value.vaults.add(config.getTypeAdapter(Vault.class).fromXml(reader, config));
                    }
                });
            }
        });
        childElementBinders.put("retcode", new ChildElementBinder<MSPAVaultResponse>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, MSPAVaultResponse value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // Only non-xmlns attributes on <retcode> can fail, and only in strict mode.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                /*
                 * Reading the text content of the element
                 */
                try {
                    // Decoded with Long.decode, so "0x0A" becomes 10; non-numeric text ends up as
                    // an IOException.
                    value.retcode = longConverter.read(reader.nextTextContent());
                } catch(XmlDataException e) {
                    // Passed on unchanged, so callers still see an XmlDataException.
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    @Override public MSPAVaultResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        // A fresh instance has an empty list and retcode 0, and these stay if the XML leaves them
        // out.
        MSPAVaultResponse value = new MSPAVaultResponse();

        /*
         * Reading attributes
         */
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // The root takes no mapped attributes; in lenient mode each one is skipped.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException(
                        "Could not map the xml attribute with the name '" + attributeName
                                + "' at path " + reader.getPath() + " to java class. Have you annotated "
                                + "such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder"
                                + "().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }

        /*
         * Reading child elements
         */
        while (true) {
            if (reader.hasElement()) {
                // The child must be opened and its name read before the lookup.
                reader.beginElement();
                String childElementTagName = reader.nextElementName();
                ChildElementBinder<MSPAVaultResponse> binder =
                        childElementBinders.get(childElementTagName);
                if (binder != null) {
                    binder.fromXml(reader, config, value);
                    // For <vaults>, this closes the wrapper after the nested binder has consumed
                    // its items.
                    reader.endElement();
                    continue;
                }

                if (config.exceptionOnUnreadXml()) {
                    throw new IOException(
                            "Could not map the xml element with the tag name <" + childElementTagName
                                    + "> at path '" + reader.getPath()
                                    + "' to java class. Have you annotated such a field in your "
                                    + "java class to map this xml attribute? Otherwise you can "
                                    + "turn this error message off with TikXml.Builder()"
                                    + ".exceptionOnUnreadXml(false).build().");
                } else {
                    // Skips the unknown child through its end, so no endElement is needed here.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                // Loose text beside the children has no field to map to.
                if(config.exceptionOnUnreadXml())throw new IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath()
                                + " to java class. Have you annotated such a field in your java "
                                + "class to map the xml element's text content? Otherwise you can "
                                + "turn this error message off with TikXml.Builder()"
                                + ".exceptionOnUnreadXml(false).build().");
                reader.skipTextContent();
            } else {
                // The root's content has ended; closing the root is left to the caller.
                return value;
            }
        }
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, MSPAVaultResponse value, String elementName)
            throws IOException {
        // A null value means nothing is written.
        if (value == null) {
            return;
        }
        // Uses the default tag when the caller passes none.
        if (elementName == null) writer.beginElement("mSPAVaultResponse");
        else writer.beginElement(elementName);

        // The wrapper is opened even for a null list, which keeps the output shape fixed.
        writer.beginElement("vaults");
        List<Vault> vaults = value.vaults;
        if (vaults != null) {
            // The size is read once and items are fetched by index.
            int size = vaults.size();
            for (int i = 0; i < size; i++) {
                Vault item = vaults.get(i);
                // Each item is written under "vault", the same tag the nested binder reads back.
                config.getTypeAdapter(Vault.class).toXml(writer, config, item, "vault");
            }
        }
        writer.endElement();

        // The primitive retcode is always present in the output.
        writer.beginElement("retcode");
        try {
            String textContent;
            textContent = longConverter.write(value.retcode);
            writer.textContent(textContent);
        } catch(XmlDataException e) {
            throw e;
        } catch(Exception e) {
            throw new IOException(e);
        }
        // This call closes <retcode>; the next one closes the root.
        writer.endElement();
        writer.endElement();
    }
}
