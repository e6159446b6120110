/*
 * Converts a Memory object to and from XML, mapping six text child elements (tpm, fpm, upm, tvm,
 * fvm, uvm) onto the object's setters and getters. The constructor registers one binder per tag.
 * Each binder checks the child's attributes, passes its text through the shared StringConverter
 * and calls the matching setter. fromXml checks the root's attributes, dispatches children by tag
 * in any order, and returns when nothing is left. toXml writes a field only when its getter
 * returns non-null, always in the order tpm, fpm, upm, tvm, fvm, uvm. Unmapped XML raises an
 * IOException in strict mode and is skipped otherwise.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.StringConverter;

public class Memory$$TypeAdapter implements TypeAdapter<Memory> {
    /**
     * Six entries, one per tag, filled in the constructor. Lookups use exact tag names, so a tag
     * in another letter case is treated as unmapped.
     */
    private Map<String, ChildElementBinder<Memory>> childElementBinders = new HashMap<>();

    /**
     * One converter instance serves all six binders and toXml.
     */
    private StringConverter stringConverter = new StringConverter();

    public Memory$$TypeAdapter() {
        // <tpm> carries no mapped attributes; only its text is used.
        childElementBinders.put("tpm", new ChildElementBinder<Memory>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, Memory value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // Any attribute not starting with "xmlns" fails in strict mode, and the
                    // message names the attribute and the reader's path.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    // Skipping advances the reader whether or not the name was checked; without it
                    // the loop would never move on.
                    reader.skipAttributeValue();
                }

                /*
                 * Reading the text content of the element
                 */
                try {
                    // The text is converted and handed to the setter. A second <tpm> calls the
                    // setter again, so the last value wins.
                    value.setTpm(stringConverter.read(reader.nextTextContent()));
                } catch(XmlDataException e) {
                    // An XmlDataException keeps its type; anything else thrown by the converter or
                    // setter is wrapped as an IOException with it as the cause.
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Same shape as the tpm binder; only the tag and the setter differ.
        childElementBinders.put("fpm", new ChildElementBinder<Memory>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, Memory value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // Strict mode rejects non-namespace attributes on <fpm> too.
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
                    // Text is read only after the attribute loop has consumed every attribute,
                    // because the reader delivers attributes before content.
                    value.setFpm(stringConverter.read(reader.nextTextContent()));
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Binder for <upm>, built the same way.
        childElementBinders.put("upm", new ChildElementBinder<Memory>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, Memory value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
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
                    // Any failure here other than XmlDataException reaches the caller as an
                    // IOException.
                    value.setUpm(stringConverter.read(reader.nextTextContent()));
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Binder for <tvm>.
        childElementBinders.put("tvm", new ChildElementBinder<Memory>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, Memory value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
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
                    // As with the other tags, a repeated <tvm> leaves only its last value.
                    value.setTvm(stringConverter.read(reader.nextTextContent()));
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Binder for <fvm>.
        childElementBinders.put("fvm", new ChildElementBinder<Memory>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, Memory value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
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
                    value.setFvm(stringConverter.read(reader.nextTextContent()));
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Binder for <uvm>, the last of the six.
        childElementBinders.put("uvm", new ChildElementBinder<Memory>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, Memory value)
                    throws IOException {
                /*
                 * Reading attributes
                 */
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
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
                    value.setUvm(stringConverter.read(reader.nextTextContent()));
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    /**
     * Builds the object with Memory's no-arg constructor; fields whose tags are missing keep
     * whatever that constructor leaves in them.
     */
    @Override public Memory fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        Memory value = new Memory();

        /*
         * Reading attributes
         */
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // The root element has no mapped attributes, so every non-xmlns one fails in strict
            // mode.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException(
                        "Could not map the xml attribute with the name '" + attributeName
                                + "' at path " + reader.getPath() + " to java class. Have you annotated "
                                + "such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder"
                                + "().exceptionOnUnreadXml(false).build().");
            }
            // In lenient mode the value is skipped so the next attribute can be read.
            reader.skipAttributeValue();
        }

        /*
         * Reading child elements
         */
        while (true) {
            // Children are handled in document order, not in the order toXml writes them, so <uvm>
            // before <tpm> is accepted.
            if (reader.hasElement()) {
                reader.beginElement();
                // The element must be opened before its name can be read for the lookup.
                String childElementTagName = reader.nextElementName();
                ChildElementBinder<Memory> binder =
                        childElementBinders.get(childElementTagName);
                if (binder != null) {
                    binder.fromXml(reader, config, value);
                    // Closes the child after the binder has consumed its text.
                    reader.endElement();
                    continue;
                }

                // No binder exists for this tag: strict mode fails and names the tag and path.
                if (config.exceptionOnUnreadXml()) {
                    throw new IOException(
                            "Could not map the xml element with the tag name <" + childElementTagName
                                    + "> at path '" + reader.getPath()
                                    + "' to java class. Have you annotated such a field in your "
                                    + "java class to map this xml attribute? Otherwise you can "
                                    + "turn this error message off with TikXml.Builder()"
                                    + ".exceptionOnUnreadXml(false).build().");
                } else {
                    // Skips the unknown child up to its end, so no endElement follows here.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                // Text directly inside the root has no field to go to.
                if(config.exceptionOnUnreadXml())throw new IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath()
                                + " to java class. Have you annotated such a field in your java "
                                + "class to map the xml element's text content? Otherwise you can "
                                + "turn this error message off with TikXml.Builder()"
                                + ".exceptionOnUnreadXml(false).build().");
                // Lenient mode drops the text and keeps looping.
                reader.skipTextContent();
            } else {
                // Nothing is left inside the root, so the caller closes it.
                return value;
            }
        }
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, Memory value, String elementName)
            throws IOException {
        // A null Memory writes nothing at all.
        if (value == null) {
            return;
        }
        // Uses "memory" when no tag name is given.
        if (elementName == null) writer.beginElement("memory");
        else writer.beginElement(elementName);

        // A null field leaves out <tpm> entirely; reading that output back never calls setTpm, so
        // the field keeps its constructed value.
        if (value.getTpm() != null) {
            writer.beginElement("tpm");
            if (value.getTpm() != null) {
                try {
                    String textContent;
                    // Conversion errors other than XmlDataException surface as IOException after
                    // <tpm> has already been opened.
                    textContent = stringConverter.write(value.getTpm());
                    writer.textContent(textContent);
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }

            // Closes <tpm>; each begin here is paired with one end inside the same null check.
            writer.endElement();
        }

        // <fpm> follows <tpm> in the output, though reading does not depend on this order.
        if (value.getFpm() != null) {
            writer.beginElement("fpm");
            if (value.getFpm() != null) {
                try {
                    String textContent;
                    textContent = stringConverter.write(value.getFpm());
                    writer.textContent(textContent);
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }

            writer.endElement();
        }

        // The same rule applies to <upm>: null means no element.
        if (value.getUpm() != null) {
            writer.beginElement("upm");
            if (value.getUpm() != null) {
                try {
                    String textContent;
                    textContent = stringConverter.write(value.getUpm());
                    writer.textContent(textContent);
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }

            writer.endElement();
        }

        // <tvm> is written only when present.
        if (value.getTvm() != null) {
            writer.beginElement("tvm");
            if (value.getTvm() != null) {
                try {
                    String textContent;
                    textContent = stringConverter.write(value.getTvm());
                    writer.textContent(textContent);
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }

            writer.endElement();
        }

        // <fvm> follows the same rule.
        if (value.getFvm() != null) {
            writer.beginElement("fvm");
            if (value.getFvm() != null) {
                try {
                    String textContent;
                    textContent = stringConverter.write(value.getFvm());
                    writer.textContent(textContent);
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }

            writer.endElement();
        }

        // <uvm> is the last child written.
        if (value.getUvm() != null) {
            writer.beginElement("uvm");
            if (value.getUvm() != null) {
                try {
                    String textContent;
                    textContent = stringConverter.write(value.getUvm());
                    writer.textContent(textContent);
                } catch(XmlDataException e) {
                    throw e;
                } catch(Exception e) {
                    throw new IOException(e);
                }
            }

            writer.endElement();
        }
        // Closes the root opened by the tag choice above.
        writer.endElement();
    }
}
