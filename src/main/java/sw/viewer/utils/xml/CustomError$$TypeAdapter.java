package sw.viewer.utils.xml;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import r1.b_2;
import r1.f_2;
import r1.j_2;
import r1.l_2;

import s1.e_2;

/**
 * Binds a CustomError to XML, reading and writing five string child elements through one shared
 * converter.
 */
public class CustomError$$TypeAdapter implements TypeAdapter<CustomError> {


    private Map<String, ChildElementBinder<CustomError>> childElementBinders;

    private e_2 typeConverter;

    public CustomError$$TypeAdapter() {
        childElementBinders = new HashMap<>();
        typeConverter = new e_2();
        childElementBinders.put("erroryesurl", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(j_2 reader, b_2 config, CustomError entity) throws IOException {
                while (reader.m()) {
                    String attributeName = reader.s();
                    // In strict mode any attribute on a child element fails the read, except
                    // namespace declarations starting with "xmlns", which are always skipped.
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
                    }
                    reader.F();
                }
                // The converter's own exception type is rethrown unchanged, and anything else is
                // wrapped so callers only ever see an IOException.
                try {
                    entity.errorYesUrl = typeConverter.read(reader.x());
                } catch (f_2 e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("errortype", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(j_2 reader, b_2 config, CustomError entity) throws IOException {
                while (reader.m()) {
                    String attributeName = reader.s();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
                    }
                    reader.F();
                }
                try {
                    entity.errorType = typeConverter.read(reader.x());
                } catch (f_2 e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("errornourl", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(j_2 reader, b_2 config, CustomError entity) throws IOException {
                while (reader.m()) {
                    String attributeName = reader.s();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
                    }
                    reader.F();
                }
                try {
                    entity.errorNoUrl = typeConverter.read(reader.x());
                } catch (f_2 e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("errorokurl", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(j_2 reader, b_2 config, CustomError entity) throws IOException {
                while (reader.m()) {
                    String attributeName = reader.s();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
                    }
                    reader.F();
                }
                try {
                    entity.errorOkUrl = typeConverter.read(reader.x());
                } catch (f_2 e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        childElementBinders.put("errormsg", new ChildElementBinder<CustomError>() {
            @Override public void fromXml(j_2 reader, b_2 config, CustomError entity) throws IOException {
                while (reader.m()) {
                    String attributeName = reader.s();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.l());
                    }
                    reader.F();
                }
                try {
                    entity.errorMsg = typeConverter.read(reader.x());
                } catch (f_2 e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    @Override public CustomError fromXml(j_2 reader, b_2 config) throws IOException {
        CustomError entity = new CustomError();
        while (reader.m()) {
            String attributeName = reader.s();
            if (config.a() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.l() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.F();
        }

        // The loop ends at the first position that is neither a child element nor text, which is
        // the close of this element; the entity is returned with any fields not seen left null.
        while (true) {
            // A child element is matched by tag name exactly as written, so tags differing only in
            // case, such as "ErrorMsg", count as unknown.
            if (reader.n()) {
                reader.h();
                String elementName = reader.u();
                ChildElementBinder<CustomError> childElementBinder = childElementBinders.get(elementName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, entity);
                    // Each matched binder reads only the inner content, so the child's end tag is
                    // consumed here to keep the reader in step for the next sibling.
                    reader.j();
                } else if (config.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.l() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.H();
                }
            } else if (reader.o()) {
                if (config.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.l() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.I();
                }
            } else {
                return entity;
            }
        }
    }

    /**
     * A null entity writes nothing at all, not even an empty element.
     */
    @Override public void toXml(l_2 writer, b_2 config, CustomError entity, String elementName) throws IOException {
        if (entity != null) {
            // A null elementName falls back to the default tag "customError"; a caller-given name
            // overrides it, as when nested under another element.
            if (elementName == null) {
                writer.i("customError");
            } else {
                writer.i(elementName);
            }

            // Only non-null fields are written, so null and absent stay indistinguishable after a
            // round trip; an empty string still yields an element.
            if (entity.errorYesUrl != null) {
                writer.i("erroryesurl");
                String child = entity.errorYesUrl;
                if (child != null) {
                    try {
                        writer.q(typeConverter.write(child));
                    } catch (f_2 e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.j();
            }

            if (entity.errorType != null) {
                writer.i("errortype");
                String child = entity.errorType;
                if (child != null) {
                    try {
                        writer.q(typeConverter.write(child));
                    } catch (f_2 e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.j();
            }

            if (entity.errorNoUrl != null) {
                writer.i("errornourl");
                String child = entity.errorNoUrl;
                if (child != null) {
                    try {
                        writer.q(typeConverter.write(child));
                    } catch (f_2 e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.j();
            }

            if (entity.errorOkUrl != null) {
                writer.i("errorokurl");
                String child = entity.errorOkUrl;
                if (child != null) {
                    try {
                        writer.q(typeConverter.write(child));
                    } catch (f_2 e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.j();
            }

            if (entity.errorMsg != null) {
                writer.i("errormsg");
                String child = entity.errorMsg;
                if (child != null) {
                    try {
                        writer.q(typeConverter.write(child));
                    } catch (f_2 e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.j();
            }

            // Closes the outer element opened at the top, which must come after every child has
            // been closed.
            writer.j();
        }
    }
}
