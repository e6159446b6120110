/*
 * Maps a RetcodeResponse to and from XML through the TikXml reader and writer interfaces. The
 * constructor fills a table of child-element binders keyed by tag name: two text binders that use
 * shared converters, and one that hands the nested element to the adapter registered for
 * CustomError. fromXml walks the current element's attributes, child elements and text, and sends
 * each known child to its binder. toXml writes the fields back out as child elements under the
 * same tag names, so output produced here can be parsed again by fromXml. Whether unknown
 * attributes, elements or text cause an error depends on the config's exceptionOnUnreadXml flag.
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

public class RetcodeResponse$$TypeAdapter implements TypeAdapter<RetcodeResponse> {
    /**
     * Keys are the child tag names matched exactly, with case significant. fromXml looks up each
     * child element's name here, and a name with no entry is either rejected or skipped.
     */
    private Map<String, ChildElementBinder<RetcodeResponse>> childElementBinders = new HashMap();
    /**
     * Each converter is created once per adapter and shared by the binders and toXml. This one
     * turns the retcode text into a long and back.
     */
    private LongConverter typeConverter2 = new LongConverter();
    private StringConverter typeConverter1 = new StringConverter();

    public RetcodeResponse$$TypeAdapter() {
        this.childElementBinders.put("silent_logout", new ChildElementBinder<RetcodeResponse>() {
            public void fromXml(XmlReader reader, TikXmlConfig context, RetcodeResponse value) throws IOException {
                // Attributes on the child element carry no data. Each is consumed so the reader
                // can reach the text, and in strict mode any attribute except an xmlns namespace
                // declaration is an error.
                while (reader.hasAttribute()) {
                    String attr = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                try {
                    value.silentLogout = RetcodeResponse$$TypeAdapter.this.typeConverter1.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    // A missing converter is passed on unchanged. Any other exception from the
                    // converter is wrapped so the method still only throws IOException.
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        this.childElementBinders.put("customerror", new ChildElementBinder<RetcodeResponse>() {
            public void fromXml(XmlReader reader, TikXmlConfig context, RetcodeResponse value) throws IOException {
                // Delegates the whole subtree to whichever CustomError adapter the config has
                // registered. It does not close the element itself: the loop in fromXml calls
                // endElement right after this binder returns.
                value.customError = (CustomError) context.getTypeAdapter(CustomError.class).fromXml(reader, context);
            }
        });
        this.childElementBinders.put("retcode", new ChildElementBinder<RetcodeResponse>() {
            public void fromXml(XmlReader reader, TikXmlConfig context, RetcodeResponse value) throws IOException {
                while (reader.hasAttribute()) {
                    String attr = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                try {
                    value.retcode = RetcodeResponse$$TypeAdapter.this.typeConverter2.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    public RetcodeResponse fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
        // Fields start at their Java defaults. retcode therefore stays 0 and the references stay
        // null unless a matching child element is read. If a child tag repeats, the later one
        // overwrites the earlier value.
        RetcodeResponse resultEntity = new RetcodeResponse();

        parsing:
        while (true) {
            // Only the element's own attributes are read, and they are all skipped. The outer loop
            // body runs just once, because the inner loops leave only by return, break or throw.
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
                        // Children are matched by name, not by position, so they may arrive in any
                        // order. For example, retcode before silent_logout is read the same way.
                        ChildElementBinder<RetcodeResponse> childBinder = this.childElementBinders.get(elementName);
                        if (childBinder != null) {
                            childBinder.fromXml(reader, context, resultEntity);
                            // Closes the child that beginElement opened, after the binder has
                            // consumed its content.
                            reader.endElement();
                        } else {
                            if (context.exceptionOnUnreadXml()) {
                                throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                            }

                            // Unknown children are dropped along with their subtree. Here that
                            // call replaces endElement.
                            reader.skipRemainingElement();
                        }
                    } else {
                        // With no element and no text left, the element's content is exhausted.
                        // The caller closes the element itself, as the child loop does at
                        // endElement.
                        if (!reader.hasTextContent()) {
                            return resultEntity;
                        }

                        if (context.exceptionOnUnreadXml()) {
                            // Stray text inside this element is an error in strict mode. The
                            // labelled break leads straight to the throw after the loop.
                            break parsing;
                        }

                        reader.skipTextContent();
                    }
                }
            }
        }

        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    }

    public void toXml(XmlWriter writer, TikXmlConfig context, RetcodeResponse value, String elementName) {
        try {
            // A null value writes nothing, not even an empty element.
            if (value != null) {
                if (elementName == null) {
                    // When no name is given, the default tag is used. A nested caller passes its
                    // own tag, just as customerror is passed below.
                    writer.beginElement("retcodeResponse");
                } else {
                    writer.beginElement(elementName);
                }

                String tmpValue;
                // Null strings and null nested objects are left out completely rather than written
                // as empty elements.
                if (value.silentLogout != null) {
                    writer.beginElement("silent_logout");
                    tmpValue = value.silentLogout;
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

                if (value.customError != null) {
                    context.getTypeAdapter(CustomError.class).toXml(writer, context, value.customError, "customerror");
                }

                // retcode is a primitive, so it is always written, including the default 0.
                writer.beginElement("retcode");

                try {
                    writer.textContent(this.typeConverter2.write(value.retcode));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }

                writer.endElement();
                writer.endElement();
            }
        } catch (Throwable thrown) {
            // toXml does not declare IOException, so checked exceptions from the writer or from
            // the wrapping above escape unchecked through rethrow. The throw keyword only
            // satisfies the compiler, because rethrow never returns.
            throw rethrow(thrown);
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original exception object is thrown
        // as it is.
        throw (T) thrown;
    }
}
