/*
 * Reads and writes a CPU object as XML through the TikXml library, with one child element per
 * property, each carrying only text content. The constructor fills childElementBinders with one
 * binder per tag name. fromXml first handles the start element's attributes, then loops over the
 * children, sending each known tag to its binder. Unknown tags, stray text and attributes are
 * rejected or skipped depending on config.exceptionOnUnreadXml(). toXml writes the same properties
 * back in a fixed order and leaves out any whose getter returns null. Both directions pass every
 * value through the single StringConverter held in typeConverter1.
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

/**
 * Its only state is the two fields below. They are filled once in the constructor and only read
 * afterwards, so one adapter instance serves any number of fromXml and toXml calls.
 */
public class CPU$$TypeAdapter implements TypeAdapter<CPU> {
    
    /**
     * Keyed by the exact child tag name, and lookups are case-sensitive. A tag missing from this
     * map counts as unread XML in fromXml, and since the map's order is never used, children may
     * arrive in any order.
     */
    private Map<String, ChildElementBinder<CPU>> childElementBinders = new HashMap<>();
    
    /**
     * Shared by all eight properties for both reading and writing. Any exception it throws other
     * than TypeConverterNotFoundException reaches the caller as an IOException wrapping it.
     */
    private StringConverter typeConverter1 = new StringConverter();
    
    /**
     * Registers one binder per property under its tag name. All binders have the same shape and
     * differ only in the setter they call, so a change to attribute or error handling has to be
     * made in every one of them.
     */
    public CPU$$TypeAdapter() {
        // Runs after fromXml has called beginElement and read the name "cc". It must consume the
        // element's attributes before calling nextTextContent, and fromXml calls endElement once
        // it returns.
        childElementBinders.put("cc", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                // Attributes on a child element are never mapped. In strict mode the first one
                // whose name does not start with "xmlns" aborts the read; otherwise each value is
                // skipped. Example: <cc id="1">x</cc> throws when exceptionOnUnreadXml() is true,
                // and sets cc from "x" when it is false.
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // The "xmlns" prefix test lets namespace declarations such as xmlns or xmlns:a
                    // through even in strict mode.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        // The converter runs before the setter, so if conversion fails the
                        // property keeps its previous value.
                        String value = reader.nextTextContent();
                        instance.setCc(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        // Turns any other failure from the converter or the setter into the
                        // checked IOException that the method declares.
                        throw new IOException(exception);
                    }
                }
            }});
        
        // Follows the same sequence as the cc binder. If <ar> appears twice, setAr runs twice and
        // the later text wins.
        childElementBinders.put("ar", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        // A converter failure here leaves ar unset and stops the whole read,
                        // because the IOException propagates out of fromXml.
                        instance.setAr(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
        // Same steps as the cc binder, calling setPc. A stray attribute on <pc> fails the whole
        // CPU read in strict mode, not just this property.
        childElementBinders.put("pc", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        instance.setPc(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
        // Lookups are case-sensitive, so only a tag spelled exactly "d" reaches setD. <D> has no
        // binder and is treated as unread.
        childElementBinders.put("d", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        instance.setD(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
        // Same steps as the cc binder, calling setMc. Duplicate <mc> children overwrite each other
        // in document order.
        childElementBinders.put("mc", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        instance.setMc(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
        // Same steps as the cc binder, calling setLc, with the same attribute and exception rules.
        childElementBinders.put("lc", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        instance.setLc(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
        // Same steps as the cc binder, calling setCl. Its tag differs from "lc" only by letter
        // order, so the two keys stay distinct.
        childElementBinders.put("cl", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        instance.setCl(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
        // The last registration. After it the map holds eight entries, matching the eight
        // properties written by toXml.
        childElementBinders.put("n", new ChildElementBinder<CPU>() {@Override public void fromXml(XmlReader reader, TikXmlConfig config, CPU instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    else {
                        reader.skipAttributeValue();
                    }
                }
                {
                
                    try {
                        String value = reader.nextTextContent();
                        instance.setN(typeConverter1.read(value));
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
            }});
        
    }
    /**
     * Builds a fresh CPU on each call, so nothing carries over between documents. Properties whose
     * elements are absent keep whatever the new CPU() gives them. Example:
     * <cPU><cc>a</cc><n>b</n></cPU> produces an instance on which only setCc and setN were called.
     */
    @Override
    public CPU fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        CPU instance = new CPU();
        
        
        // Attributes on the CPU element itself never map to anything. In strict mode any name not
        // starting with "xmlns" aborts the read; otherwise the value is skipped.
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. " +
                "Have you annotated such a field in your java class to map this xml attribute? " +
                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                        }
            else {
                reader.skipAttributeValue();
            }
        }
        
        
        // Repeats until the reader reports neither another child element nor text. The method then
        // returns without calling endElement for the CPU element itself.
        while (true) {
            
            if (reader.hasElement()) {
                // beginElement must come before nextElementName. A known child is then closed by
                // endElement after its binder runs, and an unknown one is consumed by
                // skipRemainingElement instead.
                reader.beginElement();
                String elementName = reader.nextElementName();
                
                ChildElementBinder<CPU> childElementAdapter = childElementBinders.get(elementName);
                
                if (childElementAdapter != null) {
                    childElementAdapter.fromXml(reader, config, instance);
                    reader.endElement();
                }
                else {
                    // Example: with exceptionOnUnreadXml() true, <cPU><zz/></cPU> throws an error
                    // naming zz. With it false, <zz> and everything inside it are skipped and the
                    // loop moves on to the next child.
                    if(config.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. " +
                                "Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.skipRemainingElement();
                    }
                }
            }
            
            else if(reader.hasTextContent()) {
                // Text sitting directly inside the CPU element, outside any child, has no property
                // to go to. Strict mode rejects it; otherwise it is skipped.
                if(config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map the xml element's text content? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                else {
                    reader.skipTextContent();
                }
            }
            
            else {
                // Reached when neither a child element nor text remains. Leaving the loop returns
                // the instance as filled so far.
                break;
            }
        }
        return instance;
    }
    /**
     * A null value writes nothing at all, not even an empty element. A non-null elementName
     * replaces the default tag "cPU". Example: a CPU with only cc and n non-null produces
     * <cPU><cc>…</cc><n>…</n></cPU>.
     */
    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, CPU value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.beginElement("cPU");
            }
            else {
                writer.beginElement(elementName);
            }
            // A null property is left out entirely rather than written as an empty element. When
            // that output is read back, the property is never set on the new instance.
            if(value.getCc() != null) {
                writer.beginElement("cc");
                if(value.getCc() != null) {
                
                    try {
                        // If conversion or writing fails, the exception handling matches the
                        // binders. endElement below is then not reached, so the writer is left
                        // inside <cc>.
                        String xmlContent = typeConverter1.write(value.getCc());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // The order of these blocks sets the order of children in the output, and fromXml does
            // not depend on that order.
            if(value.getAr() != null) {
                writer.beginElement("ar");
                if(value.getAr() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getAr());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // Same pattern as cc: the element is written only when getPc() is non-null, and its
            // content comes from typeConverter1.
            if(value.getPc() != null) {
                writer.beginElement("pc");
                if(value.getPc() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getPc());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // Written under the exact tag "d", the same key the constructor registers, so the
            // value reads back through setD.
            if(value.getD() != null) {
                writer.beginElement("d");
                if(value.getD() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getD());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // Same pattern as cc for mc; a failure here stops the write after cc, ar, pc and d
            // have already been emitted.
            if(value.getMc() != null) {
                writer.beginElement("mc");
                if(value.getMc() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getMc());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // Same pattern as cc for lc, using the shared converter instance.
            if(value.getLc() != null) {
                writer.beginElement("lc");
                if(value.getLc() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getLc());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // Same pattern as cc for cl, written after lc and before n.
            if(value.getCl() != null) {
                writer.beginElement("cl");
                if(value.getCl() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getCl());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // The last property written. Adding a property takes a new block here and a binder in
            // the constructor, both using the same tag name.
            if(value.getN() != null) {
                writer.beginElement("n");
                if(value.getN() != null) {
                
                    try {
                        String xmlContent = typeConverter1.write(value.getN());
                        writer.textContent(xmlContent);
                    }
                    catch(TypeConverterNotFoundException dataException) {
                        throw dataException;
                    }
                    catch(Exception exception) {
                        throw new IOException(exception);
                    }
                }
                writer.endElement();
            }
            
            // Closes the outer element opened at the top, whether it used the default name or the
            // supplied one.
            writer.endElement();
        }
    }
}
