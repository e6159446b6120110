/*
 * Maps a CustomError to and from XML with the TikXml reader and writer, where five string fields
 * each bind to one child element: erroryesurl, errortype, errornourl, errorokurl and errormsg. The
 * constructor fills a map from tag name to binder once. fromXml walks the children of the current
 * element and hands each known tag to its binder, which fills one field through the shared
 * StringConverter. toXml does the reverse and writes one child element per non-null field in a
 * fixed order. Throughout, config.exceptionOnUnreadXml() decides whether unexpected attributes,
 * elements or text throw or are skipped.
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

public class CustomError$$TypeAdapter implements TypeAdapter<CustomError> {


    /**
     * Keyed by exact tag name, and HashMap lookup is case-sensitive, so a child written as
     * <errorType> would not match "errortype" and would be treated as an unknown element.
     */
    private Map<String, ChildElementBinder<CustomError>> childElementBinders;

    /**
     * One converter instance, created once per adapter and shared by all five binders and by
     * toXml.
     */
    private StringConverter typeConverter;

    public CustomError$$TypeAdapter() {
        childElementBinders = new HashMap<>();
        typeConverter = new StringConverter();
        // Every binder below follows the same pattern. It consumes every attribute on the child
        // element, throwing on any whose name does not start with xmlns when strict mode is on,
        // then reads the text content and converts it. A repeated <erroryesurl> simply overwrites
        // the earlier value.
        childElementBinders.put("erroryesurl", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, CustomError entity) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // Namespace declarations, whose names start with xmlns, are skipped even in
                    // strict mode, so <errormsg xmlns:x="..."> is still accepted.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                // TypeConverterNotFoundException is rethrown unchanged and has to be caught before
                // the general Exception, or it would be wrapped too. Anything else the converter
                // throws is wrapped in IOException so the method keeps its declared signature.
                try {
                    entity.errorYesUrl = typeConverter.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Same steps as the erroryesurl binder, filling errorType.
        childElementBinders.put("errortype", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, CustomError entity) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                try {
                    entity.errorType = typeConverter.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("errornourl", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, CustomError entity) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                try {
                    entity.errorNoUrl = typeConverter.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("errorokurl", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, CustomError entity) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                try {
                    entity.errorOkUrl = typeConverter.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // Same steps again, filling errorMsg.
        childElementBinders.put("errormsg", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, CustomError entity) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                try {
                    entity.errorMsg = typeConverter.read(reader.nextTextContent());
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    /**
     * Builds a fresh CustomError from the element the reader is positioned in. It reads only that
     * element's attributes and contents and leaves the closing tag for the caller's endElement,
     * just as this method closes each child after its binder.
     */
    @Override public CustomError fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        CustomError entity = new CustomError();
        // No attributes of the element itself are mapped, so in strict mode any attribute not
        // starting with xmlns throws; otherwise each one is skipped.
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }

        // Loops until the element has neither a child element nor text left. Example with strict
        // mode off: <customError><errortype>A</errortype><foo/>text</customError> sets errorType
        // to "A" and skips both <foo/> and the text. Fields with no matching child keep whatever
        // new CustomError() gave them.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String elementName = reader.nextElementName();
                ChildElementBinder<CustomError> childElementBinder = childElementBinders.get(elementName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, entity);
                    // Closes the child that the binder read; the binder itself only consumes
                    // attributes and text.
                    reader.endElement();
                } else if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // No endElement follows here, because skipRemainingElement is left to consume
                    // the rest of the unknown element.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // This return and a thrown exception are the only ways out of the loop.
                return entity;
            }
        }
    }

    /**
     * A null entity writes nothing at all. Otherwise the wrapper tag is elementName, or
     * "customError" when that is null.
     */
    @Override public void toXml(XmlWriter writer, TikXmlConfig config, CustomError entity, String elementName) throws IOException {
        if (entity != null) {
            if (elementName == null) {
                writer.beginElement("customError");
            } else {
                writer.beginElement(elementName);
            }

            // Null fields are omitted rather than written empty, so reading the output back leaves
            // those fields null. Children are always written in this order, whatever order they
            // were read in.
            if (entity.errorYesUrl != null) {
                writer.beginElement("erroryesurl");
                String child = entity.errorYesUrl;
                if (child != null) {
                    try {
                        // Converter failures are split the same way as in the binders:
                        // TypeConverterNotFoundException passes through, and anything else becomes
                        // an IOException.
                        writer.textContent(typeConverter.write(child));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }

            if (entity.errorType != null) {
                writer.beginElement("errortype");
                String child = entity.errorType;
                if (child != null) {
                    try {
                        writer.textContent(typeConverter.write(child));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }

            if (entity.errorNoUrl != null) {
                writer.beginElement("errornourl");
                String child = entity.errorNoUrl;
                if (child != null) {
                    try {
                        writer.textContent(typeConverter.write(child));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }

            if (entity.errorOkUrl != null) {
                writer.beginElement("errorokurl");
                String child = entity.errorOkUrl;
                if (child != null) {
                    try {
                        writer.textContent(typeConverter.write(child));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }

            if (entity.errorMsg != null) {
                writer.beginElement("errormsg");
                String child = entity.errorMsg;
                if (child != null) {
                    try {
                        writer.textContent(typeConverter.write(child));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.endElement();
            }

            // Closes the wrapper element opened at the top.
            writer.endElement();
        }
    }
}
