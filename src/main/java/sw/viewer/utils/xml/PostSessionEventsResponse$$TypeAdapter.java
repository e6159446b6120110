/*
 * Maps a PostSessionEventsResponse to and from XML with the TikXml reader and writer. On reading,
 * fromXml skips or rejects the element's own attributes. It then walks the child elements and
 * hands each one to the binder stored under its tag name in childElementBinders; that binder
 * converts the text with one of three converters and calls the matching setter. Tags with no
 * binder, and stray text, are skipped or rejected depending on exceptionOnUnreadXml. On writing,
 * toXml emits the fields as child elements in a fixed order: it always writes the boolean and long
 * fields, and writes string fields only when non-null. Checked exceptions raised inside methods
 * that declare none are rethrown unchanged through sneakyThrow.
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

/**
 * The binder map and converters are filled in the constructor and only read afterwards, and each
 * fromXml call builds its own result object.
 */
public class PostSessionEventsResponse$$TypeAdapter implements TypeAdapter<PostSessionEventsResponse> {
    /**
     * Keyed by the exact child tag name, case and underscores included; a get on any other name
     * returns null, which fromXml treats as an unmapped element.
     */
    private Map<String, ChildElementBinder<PostSessionEventsResponse>> childElementBinders = new HashMap();
    /**
     * Parses and formats the three long fields: null_event_cycles, close_popup_timeout and
     * event_list_send_interval.
     */
    private LongConverter typeConverter2 = new LongConverter();
    /**
     * Serves the five string fields: failurelink, session_disconnect_msg, failuretitle,
     * failuremessage and close_popup_url.
     */
    private StringConverter typeConverter3 = new StringConverter();
    /**
     * Serves the three boolean fields: result, disconnect and send_network_stats.
     */
    private BooleanConverter typeConverter1 = new BooleanConverter();

    /**
     * Registers one binder per child tag, eleven in all. Each binder consumes only its element's
     * attributes and text content, and leaves the child open for fromXml to end.
     */
    public PostSessionEventsResponse$$TypeAdapter() {
        // Binder for result. It drains the attributes, then reads the text through the boolean
        // converter and passes it to setResult.
        this.childElementBinders.put("result", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    // Attributes must be consumed before the text content can be read. Lenient
                    // mode skips every one; strict mode skips only names starting with xmlns and
                    // aborts on any other.
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        // Example: for <result id="x">true</result> in strict mode, "id" does not
                        // start with xmlns, so the IOException below is thrown before the text is
                        // read.
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        // The reader's text is handed straight to the converter, and its result
                        // goes straight to the setter; parsing rules and failures belong to the
                        // converter.
                        postSessionEventsResponse.setResult(PostSessionEventsResponse$$TypeAdapter.this.typeConverter1.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // Same steps as result, but the text goes through the long converter into
        // setNullEventCycles.
        this.childElementBinders.put("null_event_cycles", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setNullEventCycles(PostSessionEventsResponse$$TypeAdapter.this.typeConverter2.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // Reuses the boolean converter. If <disconnect> appears twice, this binder runs twice and
        // the later value overwrites the earlier one.
        this.childElementBinders.put("disconnect", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setDisconnect(PostSessionEventsResponse$$TypeAdapter.this.typeConverter1.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // First of the string binders. When the element is absent, the field keeps its constructor
        // default instead of becoming null.
        this.childElementBinders.put("failurelink", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setFailurelink(PostSessionEventsResponse$$TypeAdapter.this.typeConverter3.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // The tag uses underscores and the setter camel case; only the map key has to match the
        // XML.
        this.childElementBinders.put("session_disconnect_msg", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setSessionDisconnectMsg(PostSessionEventsResponse$$TypeAdapter.this.typeConverter3.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // Long field. Without this element the object keeps the constructor's -1 for the timeout.
        this.childElementBinders.put("close_popup_timeout", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setClosePopupTimeout(PostSessionEventsResponse$$TypeAdapter.this.typeConverter2.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // String field, read the same way as failurelink.
        this.childElementBinders.put("failuretitle", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setFailuretitle(PostSessionEventsResponse$$TypeAdapter.this.typeConverter3.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // Long field. The constructor sets no value for it, so without this element it stays at
        // Java's default of 0.
        this.childElementBinders.put("event_list_send_interval", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setEventListSendInterval(PostSessionEventsResponse$$TypeAdapter.this.typeConverter2.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // String field, read the same way as failurelink.
        this.childElementBinders.put("failuremessage", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setFailuremessage(PostSessionEventsResponse$$TypeAdapter.this.typeConverter3.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // String field; the last of the five handled by the string converter.
        this.childElementBinders.put("close_popup_url", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setClosePopupUrl(PostSessionEventsResponse$$TypeAdapter.this.typeConverter3.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        // Third and last boolean field, again read through the boolean converter.
        this.childElementBinders.put("send_network_stats", new ChildElementBinder<PostSessionEventsResponse>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse) {
                try {
                    String attributeName;
                    while (xmlReader.hasAttribute()) {
                        attributeName = xmlReader.nextAttributeName();
                        if (!readerConfig.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                            xmlReader.skipAttributeValue();
                        } else {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + xmlReader.getPath());
                        }
                    }
                    try {
                        postSessionEventsResponse.setSendNetworkStats(PostSessionEventsResponse$$TypeAdapter.this.typeConverter1.read(xmlReader.nextTextContent()));
                    } catch (XmlDataException e) {
                        throw e;
                    } catch (Exception cause) {
                        throw new IOException(cause);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
    }

    /**
     * Reads the current element's attributes first, so the caller must already have opened the
     * element. The result starts from the constructor's defaults and is changed only by the child
     * elements actually present.
     */
    @Override
    public PostSessionEventsResponse fromXml(XmlReader xmlReader, TikXmlConfig readerConfig) throws IOException {
        PostSessionEventsResponse postSessionEventsResponse = new PostSessionEventsResponse();
        while (xmlReader.hasAttribute()) {
            String attributeName = xmlReader.nextAttributeName();
            // Strict mode rejects every root attribute except those starting with xmlns, because
            // no field is mapped to an attribute; lenient mode skips them all.
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                xmlReader.skipAttributeValue();
            }
        }
        // Loops until the reader is at neither a child element nor text, which ends this element's
        // content. It returns without consuming the closing tag.
        while (true) {
            if (xmlReader.hasElement()) {
                // beginElement steps into the child, so its tag name can then be read.
                xmlReader.beginElement();
                String elementName = xmlReader.nextElementName();
                // A null binder means the tag has no mapping and falls to the branches below.
                ChildElementBinder childElementBinder = this.childElementBinders.get(elementName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(xmlReader, readerConfig, postSessionEventsResponse);
                    // The binder leaves the child open, so it is ended here before the next
                    // sibling is examined.
                    xmlReader.endElement();
                } else if (readerConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + xmlReader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    xmlReader.skipRemainingElement();
                }
            } else if (!xmlReader.hasTextContent()) {
                return postSessionEventsResponse;
            } else {
                // Lenient mode drops the text and continues the loop; strict mode aborts the whole
                // parse.
                if (!readerConfig.exceptionOnUnreadXml()) {
                    xmlReader.skipTextContent();
                } else {
                    throw new IOException("Could not map the xml element's text content at path '" + xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            }
        }
    }

    /**
     * A null object writes nothing, not even an empty element. A null elementName falls back to
     * the tag postSessionEventsResponse.
     */
    @Override
    public void toXml(XmlWriter xmlStreamWriter, TikXmlConfig readerConfig, PostSessionEventsResponse postSessionEventsResponse, String elementName) {
        try {
            if (postSessionEventsResponse != null) {
                if (elementName == null) {
                    xmlStreamWriter.beginElement("postSessionEventsResponse");
                } else {
                    xmlStreamWriter.beginElement(elementName);
                }
                // Children are written in this fixed order, which differs from the field order of
                // the class. The reader dispatches by tag name, so it does not depend on the
                // order.
                xmlStreamWriter.beginElement("result");
                try {
                    // Primitive getters are boxed for the converters. Boolean and long fields are
                    // written every time, even when they still hold their defaults.
                    xmlStreamWriter.textContent(this.typeConverter1.write(Boolean.valueOf(postSessionEventsResponse.getResult())));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception cause) {
                    throw new IOException(cause);
                }
                xmlStreamWriter.endElement();
                xmlStreamWriter.beginElement("null_event_cycles");
                try {
                    xmlStreamWriter.textContent(this.typeConverter2.write(Long.valueOf(postSessionEventsResponse.getNullEventCycles())));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception cause) {
                    throw new IOException(cause);
                }
                xmlStreamWriter.endElement();
                xmlStreamWriter.beginElement("disconnect");
                try {
                    xmlStreamWriter.textContent(this.typeConverter1.write(Boolean.valueOf(postSessionEventsResponse.isDisconnect())));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception cause) {
                    throw new IOException(cause);
                }
                xmlStreamWriter.endElement();
                // String fields are written only when non-null. A newly constructed object holds
                // non-null strings in all five, so all five are written unless a setter stored
                // null.
                if (postSessionEventsResponse.getFailurelink() != null) {
                    xmlStreamWriter.beginElement("failurelink");
                    if (postSessionEventsResponse.getFailurelink() != null) {
                        try {
                            xmlStreamWriter.textContent(this.typeConverter3.write(postSessionEventsResponse.getFailurelink()));
                        } catch (XmlDataException e) {
                            throw e;
                        } catch (Exception cause) {
                            throw new IOException(cause);
                        }
                    }
                    xmlStreamWriter.endElement();
                }
                if (postSessionEventsResponse.getSessionDisconnectMsg() != null) {
                    xmlStreamWriter.beginElement("session_disconnect_msg");
                    if (postSessionEventsResponse.getSessionDisconnectMsg() != null) {
                        try {
                            xmlStreamWriter.textContent(this.typeConverter3.write(postSessionEventsResponse.getSessionDisconnectMsg()));
                        } catch (XmlDataException e) {
                            throw e;
                        } catch (Exception cause) {
                            throw new IOException(cause);
                        }
                    }
                    xmlStreamWriter.endElement();
                }
                // Always written; on an object whose timeout was never set, the long converter
                // receives the -1 default.
                xmlStreamWriter.beginElement("close_popup_timeout");
                try {
                    xmlStreamWriter.textContent(this.typeConverter2.write(Long.valueOf(postSessionEventsResponse.getClosePopupTimeout())));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception cause) {
                    throw new IOException(cause);
                }
                xmlStreamWriter.endElement();
                if (postSessionEventsResponse.getFailuretitle() != null) {
                    xmlStreamWriter.beginElement("failuretitle");
                    if (postSessionEventsResponse.getFailuretitle() != null) {
                        try {
                            xmlStreamWriter.textContent(this.typeConverter3.write(postSessionEventsResponse.getFailuretitle()));
                        } catch (XmlDataException e) {
                            throw e;
                        } catch (Exception cause) {
                            throw new IOException(cause);
                        }
                    }
                    xmlStreamWriter.endElement();
                }
                // Always written; the long converter receives 0 here when the value was never set.
                xmlStreamWriter.beginElement("event_list_send_interval");
                try {
                    xmlStreamWriter.textContent(this.typeConverter2.write(Long.valueOf(postSessionEventsResponse.getEventListSendInterval())));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception cause) {
                    throw new IOException(cause);
                }
                xmlStreamWriter.endElement();
                if (postSessionEventsResponse.getFailuremessage() != null) {
                    xmlStreamWriter.beginElement("failuremessage");
                    if (postSessionEventsResponse.getFailuremessage() != null) {
                        try {
                            xmlStreamWriter.textContent(this.typeConverter3.write(postSessionEventsResponse.getFailuremessage()));
                        } catch (XmlDataException e) {
                            throw e;
                        } catch (Exception cause) {
                            throw new IOException(cause);
                        }
                    }
                    xmlStreamWriter.endElement();
                }
                // Last of the conditional string children; a null URL leaves the element out
                // entirely.
                if (postSessionEventsResponse.getClosePopupUrl() != null) {
                    xmlStreamWriter.beginElement("close_popup_url");
                    if (postSessionEventsResponse.getClosePopupUrl() != null) {
                        try {
                            xmlStreamWriter.textContent(this.typeConverter3.write(postSessionEventsResponse.getClosePopupUrl()));
                        } catch (XmlDataException e) {
                            throw e;
                        } catch (Exception cause) {
                            throw new IOException(cause);
                        }
                    }
                    xmlStreamWriter.endElement();
                }
                // Final child. Like the other booleans, it is written even when false.
                xmlStreamWriter.beginElement("send_network_stats");
                try {
                    xmlStreamWriter.textContent(this.typeConverter1.write(Boolean.valueOf(postSessionEventsResponse.isSendNetworkStats())));
                } catch (XmlDataException e) {
                    throw e;
                } catch (Exception cause) {
                    throw new IOException(cause);
                }
                xmlStreamWriter.endElement();
                // This second endElement closes the outer element opened at the top of the method.
                xmlStreamWriter.endElement();
            }
        } catch (Throwable thrown) {
            // toXml declares no throws clause, so wrapped IOExceptions and any writer failure are
            // rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown with its real
        // type. The RuntimeException return type only lets callers write "throw sneakyThrow(...)",
        // so the compiler treats that path as ended.
        throw (T) thrown;
    }
}
