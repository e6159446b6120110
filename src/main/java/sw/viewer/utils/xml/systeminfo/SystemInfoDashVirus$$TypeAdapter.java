/*
 * Reads one XML element into a SystemInfoDashVirus and writes such an object back. Each of its
 * children oas, ps, ex, utd, vn, dn and cn carries one text value. The constructor fills a map
 * from tag name to binder once. fromXml walks the element's children, looks each tag up in that
 * map, and the matching binder converts the text with the shared StringConverter and calls the
 * entity's setter. toXml does the reverse with the same converter, writing one child per non-null
 * property in a fixed order. The TikXmlConfig passed to each call decides whether unknown
 * attributes, tags or loose text throw an IOException or are skipped.
 */
package sw.viewer.utils.xml.systeminfo;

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

public class SystemInfoDashVirus$$TypeAdapter implements TypeAdapter<SystemInfoDashVirus> {


    /**
     * Keyed by child tag name, filled only in the constructor and only read by fromXml. A tag
     * absent from this map counts as unmapped XML; a second put under the same name would replace
     * the earlier binder.
     */
    private Map<String, ChildElementBinder<SystemInfoDashVirus>> childElementBinders = new HashMap<>();

    /**
     * One converter instance, shared by every binder for reading and by toXml for writing.
     */
    private StringConverter stringConverter;


    public SystemInfoDashVirus$$TypeAdapter() {

        // Assigned before the binders are registered, because each anonymous binder below reads
        // this field on every call.
        this.stringConverter = new StringConverter();


        // The seven binders differ only in tag name and setter. Each starts with the reader just
        // past the child's start tag name, reads up to its text, and leaves the child open for
        // fromXml to close with endElement.
        childElementBinders.put("oas", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    // A child's attributes must be consumed before its text can be read, so each
                    // one is taken here even though none is mapped.
                    String attributeName = reader.nextAttributeName();
                    // Names starting with xmlns are namespace declarations and pass even in strict
                    // mode. For example, xmlns:a on an oas child is skipped, while id="1" on the
                    // same child throws when exceptionOnUnreadXml is on.
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    // Moves past the value so the next hasAttribute call looks at the following
                    // attribute; in lenient mode every attribute ends up discarded.
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    // A repeated oas child simply overwrites the value set by the earlier one,
                    // since the setter is called once per occurrence.
                    entity.setOas(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    // XmlDataException is rethrown as is, so its own message and type reach the
                    // caller.
                    throw e;
                } catch (Exception e) {
                    // Any other failure from the reader, converter or setter is wrapped with the
                    // original as cause, so callers only have to handle IOException.
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("ps", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    entity.setPs(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("ex", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    entity.setEx(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("utd", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    entity.setUtd(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // The vn tag fills the version property; the tag name and the property name differ.
        childElementBinders.put("vn", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    entity.setVersion(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // dn fills name2, while cn below fills name; exchanging these two tags in the XML
        // exchanges the two values.
        childElementBinders.put("dn", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    entity.setName2(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("cn", new ChildElementBinder<SystemInfoDashVirus>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashVirus entity) throws IOException {


                // Read attribute
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }

                // Go into current tag
                try {
                    entity.setName(stringConverter.read(reader.nextTextContent()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

    }


    /**
     * The reader must sit inside the entity's start tag. The method consumes the attributes and
     * all children, then returns with only the closing tag left, which the caller ends. Properties
     * whose tags never appear keep the values the no-argument constructor gives them.
     */
    @Override
    public SystemInfoDashVirus fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {


        // Create new bean
        SystemInfoDashVirus entity = new SystemInfoDashVirus();

        // Read attributes
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // The same xmlns exemption applies to the element's own attributes; no attribute of
            // the element maps to a property.
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".");
            }
            reader.skipAttributeValue();
        }

        // Read Text
        while (true) {
            // Each pass handles one node: a child element, a run of text, or neither, which ends
            // the loop.
            if (reader.hasElement()) {
                reader.beginElement();
                // beginElement has to come first so the reader is positioned on the child's tag
                // name before it is read.
                String tagName = reader.nextElementName();
                ChildElementBinder<SystemInfoDashVirus> childElementBinder = childElementBinders.get(tagName);
                // The binder reads the child's attributes and text, and endElement then closes the
                // child. That keeps the reader in step for the next pass.
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, readerConfig, entity);
                    reader.endElement();
                } else {
                    if (readerConfig.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".");
                    } else {
                        // skipRemainingElement consumes the unknown child through its end tag, so
                        // this branch must not call endElement.
                        reader.skipRemainingElement();
                    }
                }
            } else if (reader.hasTextContent()) {
                // Text placed directly inside the element, outside any child, has no property to
                // go to.
                if (readerConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // No element and no text means the closing tag comes next; it is left for the
                // caller to end.
                break;
            }
        }
        return entity;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoDashVirus entity, String tagName) throws IOException {

        // A null entity writes nothing, not even an empty element, so a parent that passes a null
        // item produces no tag for it.
        if (entity == null) {
            return;
        }

        // Start writing of the entity tag
        if (tagName == null) {
            // The default tag name is used only when the caller passes none. The dashboard adapter
            // passes av or antispy instead.
            writer.beginElement("systemInfoDashVirus");
        } else {
            writer.beginElement(tagName);
        }


        // write tags for child elements


        if (entity.getOas() != null) {
            // A property that is null is left out entirely, so reading the output back leaves it
            // unset as well. The blocks' order, oas, ps, ex, utd, vn, dn, cn, fixes the element
            // order in the output.
            writer.beginElement("oas");
            if (entity.getOas() != null) {
                try {
                    // The converter turns the value into text before it is written as the child's
                    // content; its failures are handled the same way as when reading.
                    writer.textContent(stringConverter.write(entity.getOas()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writer.endElement();
        }

        if (entity.getPs() != null) {
            writer.beginElement("ps");
            if (entity.getPs() != null) {
                try {
                    writer.textContent(stringConverter.write(entity.getPs()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writer.endElement();
        }

        if (entity.getEx() != null) {
            writer.beginElement("ex");
            if (entity.getEx() != null) {
                try {
                    writer.textContent(stringConverter.write(entity.getEx()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writer.endElement();
        }

        if (entity.getUtd() != null) {
            writer.beginElement("utd");
            if (entity.getUtd() != null) {
                try {
                    writer.textContent(stringConverter.write(entity.getUtd()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writer.endElement();
        }

        // The version property is written under vn, the same tag the reading side maps to
        // setVersion, so values survive a round trip.
        if (entity.getVersion() != null) {
            writer.beginElement("vn");
            if (entity.getVersion() != null) {
                try {
                    writer.textContent(stringConverter.write(entity.getVersion()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writer.endElement();
        }

        // name2 goes to dn and name to cn below, matching the two read binders.
        if (entity.getName2() != null) {
            writer.beginElement("dn");
            if (entity.getName2() != null) {
                try {
                    writer.textContent(stringConverter.write(entity.getName2()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writer.endElement();
        }

        if (entity.getName() != null) {
            writer.beginElement("cn");
            if (entity.getName() != null) {
                try {
                    writer.textContent(stringConverter.write(entity.getName()));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            // Closes cn; the endElement after this block closes the entity tag opened at the top.
            writer.endElement();
        }


        // Write final tag
        writer.endElement();
    }

}
