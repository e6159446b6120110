/*
 * Reads and writes a SecretKey as an XML element with two text children, secretName and
 * secretValue, using the TikXml reader and writer interfaces. The constructor registers one binder
 * for each tag, and both binders share a single StringConverter. fromXml opens each child element,
 * sends it to its binder by name, and closes it, while unknown attributes, elements and text are
 * either skipped or rejected depending on the config's exceptionOnUnreadXml flag. toXml writes
 * each non-null field under the same tag name, so its output parses back to the same values.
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

public class SecretKey$$TypeAdapter implements TypeAdapter<SecretKey> {
    /**
     * Holds exactly two entries, keyed by tag names whose case matters. secretname in lower case
     * would not match and would be treated as unknown.
     */
    private Map<String, ChildElementBinder<SecretKey>> childElementBinders = new HashMap();
    private StringConverter typeConverter1 = new StringConverter();

    public SecretKey$$TypeAdapter() {
        this.childElementBinders.put("secretName", (reader, context, value) -> {
            // Attributes on the child element are not mapped. They are consumed so the reader
            // reaches the text, and in strict mode any attribute that is not an xmlns declaration
            // is rejected.
            while (reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                // The text passes through the converter before it is stored. If the tag appears
                // twice, the second value replaces the first.
                value.secretName = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                // Converter failures other than a missing converter are wrapped so callers only
                // have to handle IOException.
                throw new IOException(e);
            }
        });
        this.childElementBinders.put("secretValue", (reader, context, value) -> {
            while (reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                // Same handling as secretName, applied to secretValue.
                value.secretValue = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    public SecretKey fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
        // Both fields start as null and stay that way if their tag does not appear in the input.
        SecretKey resultEntity = new SecretKey();

        parsing:
        while (true) {
            // The SecretKey element's own attributes are skipped, or rejected in strict mode. This
            // happens once, before any child is read.
            while (reader.hasAttribute()) {
                String attributeName = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipAttributeValue();
            }

            while (true) {
                while (true) {
                    if (reader.hasElement()) {
                        reader.beginElement();
                        String elementName = reader.nextElementName();
                        // Children may arrive in either order. A tag with no binder takes the else
                        // branch below.
                        ChildElementBinder<SecretKey> childBinder = this.childElementBinders.get(elementName);
                        if (childBinder != null) {
                            childBinder.fromXml(reader, context, resultEntity);
                            // Closes the child after its binder has read the text.
                            reader.endElement();
                        } else {
                            if (context.exceptionOnUnreadXml()) {
                                throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                            }

                            // Lenient mode discards an unknown child together with its whole
                            // subtree.
                            reader.skipRemainingElement();
                        }
                    } else {
                        if (!reader.hasTextContent()) {
                            // Reaching a point with neither child nor text means the content is
                            // finished. The caller still has to close this element.
                            return resultEntity;
                        }

                        if (context.exceptionOnUnreadXml()) {
                            // Loose text directly under the element is an error in strict mode and
                            // skipped otherwise. The break leads to the throw after the loop.
                            break parsing;
                        }

                        reader.skipTextContent();
                    }
                }
            }
        }

        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    }

    public void toXml(XmlWriter writer, TikXmlConfig context, SecretKey value, String elementName) {
        try {
            // Null input writes nothing, so a parent adapter can pass a null field without
            // checking it first.
            if (value != null) {
                if (elementName == null) {
                    // Used only when the caller gives no tag name.
                    writer.beginElement("secretKey");
                } else {
                    writer.beginElement(elementName);
                }

                String tmpValue;
                // Null fields are left out rather than written as empty elements. This keeps them
                // null when the output is parsed again.
                if (value.secretName != null) {
                    writer.beginElement("secretName");
                    tmpValue = value.secretName;
                    if (tmpValue != null) {
                        try {
                            writer.textContent(this.typeConverter1.write(tmpValue));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }

                    writer.endElement();
                }

                if (value.secretValue != null) {
                    writer.beginElement("secretValue");
                    tmpValue = value.secretValue;
                    if (tmpValue != null) {
                        try {
                            writer.textContent(this.typeConverter1.write(tmpValue));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }

                    writer.endElement();
                }

                // Closes the outer element opened above.
                writer.endElement();
            }
        } catch (Throwable thrown) {
            // Exceptions escape unchecked through rethrow, because toXml declares no checked
            // exceptions.
            throw rethrow(thrown);
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
