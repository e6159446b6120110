/*
 * Maps Regedit to and from XML with the tikxml reader and writer. Five text fields are read by
 * leaf binders that skip the element's attributes and convert its text, with StringConverter for
 * the strings and LongConverter for retcode. keys and values are wrapper elements whose nested
 * binders append one Key per k child and one Value per v child through the config's adapters.
 * fromXml enters no element itself: it scans the current element's attributes and children and
 * dispatches by name through the binder table built in the constructor. toXml writes the same
 * names in a fixed order, so fromXml accepts its output.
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

import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.TikXmlConfig;

import sw.viewer.utils.xml.StringConverter;

public class Regedit$$TypeAdapter implements TypeAdapter<Regedit> {
    /**
     * Gets seven entries in the constructor and is only looked up afterwards, by fromXml;
     * insertion order has no effect because lookup is by name.
     */
    private Map<String, ChildElementBinder<Regedit>> childElementBinders = new HashMap();
    /**
     * Both converters are created once per adapter and shared by all its leaf binders and by
     * toXml.
     */
    private LongConverter longConverter = new LongConverter();
    private StringConverter stringConverter = new StringConverter();

    public Regedit$$TypeAdapter() {
        // Leaf binder: the element's attributes are drained first under the same xmlns rule as
        // fromXml, which leaves the reader at the content; the element's text then becomes
        // parentkeyname.
        this.childElementBinders.put("parentkeyname", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                while (xmlReader.hasAttribute()) {
                    String s = xmlReader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + s + "' at path " + xmlReader.getPath());
                    }
                    xmlReader.skipAttributeValue();
                }
                // XmlDataException is rethrown unchanged so its own message survives. Any other
                // failure from the converter is wrapped in an IOException, keeping the original as
                // the cause, to fit this method's signature.
                try {
                    regedit.parentkeyname = Regedit$$TypeAdapter.this.stringConverter.read(xmlReader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new IOException(e2);
                }
            }
        });
        // Wrapper binder: <keys><k/><k/><k/></keys> calls the k binder three times, and each Key
        // parsed by the Key adapter is appended in document order.
        this.childElementBinders.put("keys", new NestedChildElementBinder<Regedit>(false) {
            {
                HashMap hashMap = new HashMap();
                this.childElementBinders = hashMap;
                hashMap.put("k", new ChildElementBinder<Regedit>() {
                    @Override
                    public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                        // Regedit starts with an empty list, so this branch only runs when keys
                        // was set to null before reading.
                        if (regedit.keys == null) {
                            regedit.keys = new ArrayList();
                        }
                        regedit.keys.add((Key) readerConfig.getTypeAdapter(Key.class).fromXml(xmlReader, readerConfig));
                    }
                });
            }
        });
        // Same wrapper pattern as keys, with one Value appended per v child.
        this.childElementBinders.put("values", new NestedChildElementBinder<Regedit>(false) {
            {
                HashMap hashMap = new HashMap();
                this.childElementBinders = hashMap;
                hashMap.put("v", new ChildElementBinder<Regedit>() {
                    @Override
                    public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                        if (regedit.values == null) {
                            regedit.values = new ArrayList();
                        }
                        regedit.values.add((Value) readerConfig.getTypeAdapter(Value.class).fromXml(xmlReader, readerConfig));
                    }
                });
            }
        });
        // keyname, valuename and rootkey follow the same leaf pattern as parentkeyname, each
        // replacing the field's initial value with the converted text.
        this.childElementBinders.put("keyname", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                while (xmlReader.hasAttribute()) {
                    String s = xmlReader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + s + "' at path " + xmlReader.getPath());
                    }
                    xmlReader.skipAttributeValue();
                }
                try {
                    regedit.keyname = Regedit$$TypeAdapter.this.stringConverter.read(xmlReader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new IOException(e2);
                }
            }
        });
        this.childElementBinders.put("valuename", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                while (xmlReader.hasAttribute()) {
                    String s = xmlReader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + s + "' at path " + xmlReader.getPath());
                    }
                    xmlReader.skipAttributeValue();
                }
                try {
                    regedit.valuename = Regedit$$TypeAdapter.this.stringConverter.read(xmlReader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new IOException(e2);
                }
            }
        });
        this.childElementBinders.put("rootkey", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                while (xmlReader.hasAttribute()) {
                    String s = xmlReader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + s + "' at path " + xmlReader.getPath());
                    }
                    xmlReader.skipAttributeValue();
                }
                try {
                    regedit.rootkey = Regedit$$TypeAdapter.this.stringConverter.read(xmlReader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new IOException(e2);
                }
            }
        });
        // The text is converted by LongConverter and stored in the primitive long field; if no
        // retcode element appears, the field keeps its default of 0, and a converter failure other
        // than XmlDataException surfaces as an IOException.
        this.childElementBinders.put("retcode", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, Regedit regedit) throws IOException {
                while (xmlReader.hasAttribute()) {
                    String s = xmlReader.nextAttributeName();
                    if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + s + "' at path " + xmlReader.getPath());
                    }
                    xmlReader.skipAttributeValue();
                }
                try {
                    regedit.retcode = Regedit$$TypeAdapter.this.longConverter.read(xmlReader.nextTextContent());
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new IOException(e2);
                }
            }
        });
    }

    /**
     * Fields whose elements are absent keep the values set by Regedit's initialisers and
     * constructor; for example, rootkey stays an empty string and retcode stays 0. Children may
     * arrive in any order because dispatch is by name.
     */
    @Override
    public Regedit fromXml(XmlReader xmlReader, TikXmlConfig readerConfig) throws IOException {
        Regedit regedit = new Regedit();
        // Attributes of the regedit element are never mapped: each is skipped, or rejected when
        // exceptionOnUnreadXml is set, with names starting with xmlns always allowed.
        while (xmlReader.hasAttribute()) {
            String s = xmlReader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + s + "' at path " + xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            xmlReader.skipAttributeValue();
        }
        // Ends when the reader reports neither a child element nor text, and the filled Regedit is
        // then returned.
        while (true) {
            if (xmlReader.hasElement()) {
                xmlReader.beginElement();
                String u = xmlReader.nextElementName();
                ChildElementBinder<Regedit> elementBinder = this.childElementBinders.get(u);
                if (elementBinder != null) {
                    // The binder consumes the child's content and this loop closes the child, so
                    // no binder calls endElement itself.
                    elementBinder.fromXml(xmlReader, readerConfig, regedit);
                    xmlReader.endElement();
                } else if (readerConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + u + "> at path '" + xmlReader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // With exceptionOnUnreadXml off, an unknown child and its whole subtree are
                    // skipped instead of failing the parse.
                    xmlReader.skipRemainingElement();
                }
            } else if (xmlReader.hasTextContent()) {
                // Text directly under regedit is skipped or rejected under the same setting as
                // unknown elements.
                if (!readerConfig.exceptionOnUnreadXml()) {
                    xmlReader.skipTextContent();
                } else {
                    throw new IOException("Could not map the xml element's text content at path '" + xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else {
                return regedit;
            }
        }
    }

    /**
     * Writes nothing for a null Regedit; otherwise opens str, or regedit when str is null, and
     * writes the children in the order parentkeyname, keys, values, keyname, valuename, rootkey,
     * retcode.
     */
    @Override
    public void toXml(XmlWriter xmlStreamWriter, TikXmlConfig readerConfig, Regedit regedit, String str) throws IOException {
        if (regedit == null) {
            return;
        }
        if (str == null) {
            xmlStreamWriter.beginElement("regedit");
        } else {
            xmlStreamWriter.beginElement(str);
        }
        // String fields are written only when non-null; with Regedit's defaults, parentkeyname is
        // omitted but keyname, valuename and rootkey still appear.
        if (regedit.parentkeyname != null) {
            xmlStreamWriter.beginElement("parentkeyname");
            String str2 = regedit.parentkeyname;
            if (str2 != null) {
                try {
                    xmlStreamWriter.textContent(this.stringConverter.write(str2));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new IOException(e2);
                }
            }
            xmlStreamWriter.endElement();
        }
        // The keys and values wrappers are always written, empty when the list is null or empty;
        // their items use the inner names k and v that the nested binders read.
        xmlStreamWriter.beginElement("keys");
        List<Key> list = regedit.keys;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                readerConfig.getTypeAdapter(Key.class).toXml(xmlStreamWriter, readerConfig, list.get(i), "k");
            }
        }
        xmlStreamWriter.endElement();
        xmlStreamWriter.beginElement("values");
        List<Value> list2 = regedit.values;
        if (list2 != null) {
            int size2 = list2.size();
            for (int i2 = 0; i2 < size2; i2++) {
                readerConfig.getTypeAdapter(Value.class).toXml(xmlStreamWriter, readerConfig, list2.get(i2), "v");
            }
        }
        xmlStreamWriter.endElement();
        if (regedit.keyname != null) {
            xmlStreamWriter.beginElement("keyname");
            String str3 = regedit.keyname;
            if (str3 != null) {
                try {
                    xmlStreamWriter.textContent(this.stringConverter.write(str3));
                } catch (XmlDataException e3) {
                    throw e3;
                } catch (Exception e4) {
                    throw new IOException(e4);
                }
            }
            xmlStreamWriter.endElement();
        }
        if (regedit.valuename != null) {
            xmlStreamWriter.beginElement("valuename");
            String str4 = regedit.valuename;
            if (str4 != null) {
                try {
                    xmlStreamWriter.textContent(this.stringConverter.write(str4));
                } catch (XmlDataException e5) {
                    throw e5;
                } catch (Exception e6) {
                    throw new IOException(e6);
                }
            }
            xmlStreamWriter.endElement();
        }
        if (regedit.rootkey != null) {
            xmlStreamWriter.beginElement("rootkey");
            String str5 = regedit.rootkey;
            if (str5 != null) {
                try {
                    xmlStreamWriter.textContent(this.stringConverter.write(str5));
                } catch (XmlDataException e7) {
                    throw e7;
                } catch (Exception e8) {
                    throw new IOException(e8);
                }
            }
            xmlStreamWriter.endElement();
        }
        // retcode is a primitive, so it has no null case and is always written, boxed for
        // LongConverter; a Regedit never given a code writes its default 0.
        xmlStreamWriter.beginElement("retcode");
        try {
            xmlStreamWriter.textContent(this.longConverter.write(Long.valueOf(regedit.retcode)));
        } catch (XmlDataException e9) {
            throw e9;
        } catch (Exception e10) {
            throw new IOException(e10);
        }
        xmlStreamWriter.endElement();
        // Closes the outer element; each child element has already closed itself.
        xmlStreamWriter.endElement();
    }
}
