/*
 * Converts a Secret to and from XML by way of the TikXml reader and writer interfaces. The
 * constructor registers one binder for each known child tag. Seven of them read text through a
 * shared StringConverter into string fields. The eighth passes a nested vault element to the
 * adapter registered for Vault and stores the result in the parent field. fromXml sends each child
 * element to its binder by name and otherwise either skips or rejects it, depending on the
 * config's exceptionOnUnreadXml flag. toXml writes each non-null field under the same tag names
 * the binders expect, so a written Secret can be read back with the same values.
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

public class Secret$$TypeAdapter implements TypeAdapter<Secret> {
    /**
     * Tag name to binder, filled once in the constructor and only read afterwards. Lookup is by
     * exact, case-sensitive name, so for instance lastused and lastusedby are separate entries,
     * not prefix matches.
     */
    private Map<String, ChildElementBinder<Secret>> childElementBinders = new HashMap();
    /**
     * A single converter instance shared by every string binder and by toXml. The lambdas reach it
     * through the enclosing adapter instance.
     */
    private StringConverter typeConverter1 = new StringConverter();

    public Secret$$TypeAdapter() {
        this.childElementBinders.put("uid", (reader, context, value) -> {
            // Attributes on a field element are consumed and thrown away. In strict mode any
            // attribute other than an xmlns declaration aborts parsing, and the path in the
            // message helps locate it.
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                // The element's text goes through the converter before it is stored. Repeated uid
                // elements overwrite one another, so the last one wins.
                value.uid = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                // A missing converter keeps its own exception type. Any other converter failure
                // becomes an IOException with the original as its cause.
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        // Same pattern as uid, storing the text into lastused.
        this.childElementBinders.put("lastused", (reader, context, value) -> {
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                value.lastused = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        // Binder for lastusedby. It differs from the lastused binder only in its key and target
        // field.
        this.childElementBinders.put("lastusedby", (reader, context, value) -> {
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                value.lastusedby = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        // Binder for lastupdatedby, using the same attribute skipping and converter handling as
        // the binders above.
        this.childElementBinders.put("lastupdatedby", (reader, context, value) -> {
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                value.lastupdatedby = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        // Binder for name.
        this.childElementBinders.put("name", (reader, context, value) -> {
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                value.name = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        // Binder for lastupdated.
        this.childElementBinders.put("lastupdated", (reader, context, value) -> {
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                value.lastupdated = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        // Binder for type. The value is kept as plain text, with no check against a set of allowed
        // values.
        this.childElementBinders.put("type", (reader, context, value) -> {
            while(reader.hasAttribute()) {
                String attr = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                    throw new IOException("Unread attribute '" + attr + "' at path " + reader.getPath());
                }

                reader.skipAttributeValue();
            }

            try {
                value.type = this.typeConverter1.read(reader.nextTextContent());
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        this.childElementBinders.put("vault", (reader, context, value) -> {
            // The vault child is parsed by the Vault adapter from the config and stored in parent,
            // so the tag name and the field name differ. The nested adapter leaves the element
            // open, and fromXml's loop closes it with endElement.
            value.parent = (Vault)context.getTypeAdapter(Vault.class).fromXml(reader, context);
        });
    }

    public Secret fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
        // A fresh Secret has every field null. Any field whose tag never appears stays null, and
        // toXml will later leave it out.
        Secret resultEntity = new Secret();

        parsing:
        while(true) {
            // Reads the Secret element's own attributes. None are mapped, so each one is either
            // skipped or, in strict mode, rejected unless it starts with xmlns. This pass happens
            // only once, because the loops below never fall back to the outer loop.
            while(reader.hasAttribute()) {
                String attributeName = reader.nextAttributeName();
                if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipAttributeValue();
            }

            while(true) {
                while(true) {
                    // Child elements are handled one at a time and in any order. Each is opened,
                    // named, and passed to its binder, which reads its content, and then it is
                    // closed here.
                    if (reader.hasElement()) {
                        reader.beginElement();
                        String elementName = reader.nextElementName();
                        // A missing entry means the tag is not a field of Secret. For example, a
                        // child named owner would fall to the else branch.
                        ChildElementBinder<Secret> childBinder = this.childElementBinders.get(elementName);
                        if (childBinder != null) {
                            childBinder.fromXml(reader, context, resultEntity);
                            // endElement is called only on the bound path. The unknown path uses
                            // skipRemainingElement instead.
                            reader.endElement();
                        } else {
                            if (context.exceptionOnUnreadXml()) {
                                // Strict mode rejects unknown child elements. The message reports
                                // the reader's current path.
                                throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                            }

                            // Lenient mode discards the unknown element, including anything nested
                            // inside it.
                            reader.skipRemainingElement();
                        }
                    } else {
                        if (!reader.hasTextContent()) {
                            // Normal exit: no further child elements or text remain. The closing
                            // tag is left for the caller to consume.
                            return resultEntity;
                        }

                        if (context.exceptionOnUnreadXml()) {
                            // Text directly inside the Secret element has no target field. In
                            // strict mode the labelled break leads to the exception after the
                            // loop.
                            break parsing;
                        }

                        // Lenient mode drops the text and goes on looking for more children.
                        reader.skipTextContent();
                    }
                }
            }
        }

        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    }

    public void toXml(XmlWriter writer, TikXmlConfig context, Secret value, String elementName) {
        try {
            // A null Secret produces no output.
            if (value != null) {
                if (elementName == null) {
                    // Default tag when the caller supplies none. When a Secret is nested, the
                    // parent adapter passes the tag it expects to read back.
                    writer.beginElement("secret");
                } else {
                    writer.beginElement(elementName);
                }

                String tmpValue;
                // Each string field is written only when it is non-null. An element is never
                // opened for a missing value, so parsing the output leaves those fields null
                // again.
                if (value.uid != null) {
                    writer.beginElement("uid");
                    tmpValue = value.uid;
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

                // The write order below is fixed, but fromXml matches children by name, so the
                // order does not matter for a round trip.
                if (value.lastused != null) {
                    writer.beginElement("lastused");
                    tmpValue = value.lastused;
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

                // lastusedby is written the same way as lastused.
                if (value.lastusedby != null) {
                    writer.beginElement("lastusedby");
                    tmpValue = value.lastusedby;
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

                // lastupdatedby is written the same way.
                if (value.lastupdatedby != null) {
                    writer.beginElement("lastupdatedby");
                    tmpValue = value.lastupdatedby;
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

                // name is written the same way.
                if (value.name != null) {
                    writer.beginElement("name");
                    tmpValue = value.name;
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

                // lastupdated is written the same way.
                if (value.lastupdated != null) {
                    writer.beginElement("lastupdated");
                    tmpValue = value.lastupdated;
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

                // type is written the same way.
                if (value.type != null) {
                    writer.beginElement("type");
                    tmpValue = value.type;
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

                if (value.parent != null) {
                    // The nested Vault is written by its own adapter under the vault tag. That is
                    // the key the reader binds back into parent.
                    context.getTypeAdapter(Vault.class).toXml(writer, context, value.parent, "vault");
                }

                // Closes the Secret element that was opened at the start, after all the children
                // have been written.
                writer.endElement();
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, leaves this undeclared method
            // unchecked through rethrow. The throw statement itself is never reached.
            throw rethrow(thrown);
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at runtime, so the caught exception is thrown
        // again unchanged.
        throw (T) thrown;
    }
}
