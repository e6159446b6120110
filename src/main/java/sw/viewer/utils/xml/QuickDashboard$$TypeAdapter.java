/*
 * Maps a QuickDashboard object to and from XML through the tikxml XmlReader and XmlWriter. The
 * constructor builds a table from child element names to binders. fromXml walks the children of
 * the current element and hands each known one to its binder, which fills a field of the same new
 * QuickDashboard. The memory and os children are parsed whole by the adapters the config returns
 * for Memory and OS. drvs, cpus, vcs and netadapters are wrapper elements whose nested binders
 * append one item per inner drv, cpu, vc or netad element. toXml writes those same names back, so
 * fromXml can read its output again.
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

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;

public class QuickDashboard$$TypeAdapter implements TypeAdapter<QuickDashboard> {
    /**
     * Keyed by child element name; it is filled once in the constructor and afterwards only looked
     * up, by fromXml.
     */
    private Map<String, ChildElementBinder<QuickDashboard>> childElementBinders;

    public QuickDashboard$$TypeAdapter() {
        HashMap hashMap = new HashMap();
        this.childElementBinders = hashMap;
        // The whole memory subtree is parsed by the Memory adapter from the config, and the result
        // replaces any earlier value, so a repeated memory element keeps only the last one.
        hashMap.put("memory", new ChildElementBinder<QuickDashboard>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, QuickDashboard quickDashboard) throws IOException {
                quickDashboard.memory = (Memory) readerConfig.getTypeAdapter(Memory.class).fromXml(xmlReader, readerConfig);
            }
        });
        this.childElementBinders.put("os", new ChildElementBinder<QuickDashboard>() {
            @Override
            public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, QuickDashboard quickDashboard) throws IOException {
                quickDashboard.os = (OS) readerConfig.getTypeAdapter(OS.class).fromXml(xmlReader, readerConfig);
            }
        });
        // A wrapper binder: drvs itself sets no field, and its own table maps the inner name drv,
        // so <drvs><drv/><drv/></drvs> calls the drv binder twice and yields a list of two Drv
        // objects.
        this.childElementBinders.put("drvs", new NestedChildElementBinder<QuickDashboard>(false) {
            {
                HashMap hashMap2 = new HashMap();
                this.childElementBinders = hashMap2;
                hashMap2.put("drv", new ChildElementBinder<QuickDashboard>() {
                    @Override
                    public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, QuickDashboard quickDashboard) throws IOException {
                        // The list is created on the first drv only and later items append to it;
                        // if no drv appears, the field keeps whatever the new QuickDashboard
                        // already holds.
                        if (quickDashboard.drvs == null) {
                            quickDashboard.drvs = new ArrayList();
                        }
                        quickDashboard.drvs.add((Drv) readerConfig.getTypeAdapter(Drv.class).fromXml(xmlReader, readerConfig));
                    }
                });
            }
        });
        // Same wrapper pattern as drvs, with each cpu child parsed by the CPU adapter and appended
        // in document order.
        this.childElementBinders.put("cpus", new NestedChildElementBinder<QuickDashboard>(false) {
            {
                HashMap hashMap2 = new HashMap();
                this.childElementBinders = hashMap2;
                hashMap2.put("cpu", new ChildElementBinder<QuickDashboard>() {
                    @Override
                    public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, QuickDashboard quickDashboard) throws IOException {
                        if (quickDashboard.cpus == null) {
                            quickDashboard.cpus = new ArrayList();
                        }
                        quickDashboard.cpus.add((CPU) readerConfig.getTypeAdapter(CPU.class).fromXml(xmlReader, readerConfig));
                    }
                });
            }
        });
        // Same wrapper pattern, with each vc child parsed by the SystemInfoGraphicsCard adapter
        // from the systeminfo package.
        this.childElementBinders.put("vcs", new NestedChildElementBinder<QuickDashboard>(false) {
            {
                HashMap hashMap2 = new HashMap();
                this.childElementBinders = hashMap2;
                hashMap2.put("vc", new ChildElementBinder<QuickDashboard>() {
                    @Override
                    public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, QuickDashboard quickDashboard) throws IOException {
                        if (quickDashboard.vcs == null) {
                            quickDashboard.vcs = new ArrayList();
                        }
                        quickDashboard.vcs.add((SystemInfoGraphicsCard) readerConfig.getTypeAdapter(SystemInfoGraphicsCard.class).fromXml(xmlReader, readerConfig));
                    }
                });
            }
        });
        // Same wrapper pattern, with each netad child parsed by the NetAdapter adapter.
        this.childElementBinders.put("netadapters", new NestedChildElementBinder<QuickDashboard>(false) {
            {
                HashMap hashMap2 = new HashMap();
                this.childElementBinders = hashMap2;
                hashMap2.put("netad", new ChildElementBinder<QuickDashboard>() {
                    @Override
                    public void fromXml(XmlReader xmlReader, TikXmlConfig readerConfig, QuickDashboard quickDashboard) throws IOException {
                        if (quickDashboard.netadapters == null) {
                            quickDashboard.netadapters = new ArrayList();
                        }
                        quickDashboard.netadapters.add((NetAdapter) readerConfig.getTypeAdapter(NetAdapter.class).fromXml(xmlReader, readerConfig));
                    }
                });
            }
        });
    }

    /**
     * Reads the element the caller has already entered and leaves closing it to the caller, the
     * same way this method's own loop calls endElement after each binder returns.
     */
    @Override
    public QuickDashboard fromXml(XmlReader xmlReader, TikXmlConfig readerConfig) throws IOException {
        QuickDashboard quickDashboard = new QuickDashboard();
        // Attributes are never mapped here: each one is skipped, or, when exceptionOnUnreadXml is
        // set, rejected unless its name starts with xmlns, so namespace declarations always pass.
        while (xmlReader.hasAttribute()) {
            String s = xmlReader.nextAttributeName();
            if (readerConfig.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + s + "' at path " + xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            xmlReader.skipAttributeValue();
        }
        // Runs until the reader reports neither a child element nor text, which marks the end of
        // this element's content; only then is the filled object returned.
        while (true) {
            if (xmlReader.hasElement()) {
                xmlReader.beginElement();
                String u = xmlReader.nextElementName();
                ChildElementBinder<QuickDashboard> elementBinder = this.childElementBinders.get(u);
                if (elementBinder != null) {
                    // The binder consumes the child's content and this loop closes the child, so
                    // binders leave endElement to the caller.
                    elementBinder.fromXml(xmlReader, readerConfig, quickDashboard);
                    xmlReader.endElement();
                } else if (readerConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + u + "> at path '" + xmlReader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // With exceptionOnUnreadXml off, an unknown child is skipped together with
                    // everything inside it, so XML with extra elements still parses.
                    xmlReader.skipRemainingElement();
                }
            } else if (xmlReader.hasTextContent()) {
                // Stray text directly under this element falls under the same setting as unknown
                // elements: skipped when the setting is off, otherwise an IOException.
                if (!readerConfig.exceptionOnUnreadXml()) {
                    xmlReader.skipTextContent();
                } else {
                    throw new IOException("Could not map the xml element's text content at path '" + xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else {
                return quickDashboard;
            }
        }
    }

    /**
     * Writes nothing for a null object; otherwise opens an element named str, or quickDashboard
     * when str is null, so a caller nesting this object can supply its own tag.
     */
    @Override
    public void toXml(XmlWriter xmlStreamWriter, TikXmlConfig readerConfig, QuickDashboard quickDashboard, String str) throws IOException {
        if (quickDashboard == null) {
            return;
        }
        if (str == null) {
            xmlStreamWriter.beginElement("quickDashboard");
        } else {
            xmlStreamWriter.beginElement(str);
        }
        // memory and os are omitted when null, so reading the output back leaves them at the new
        // object's default.
        if (quickDashboard.memory != null) {
            readerConfig.getTypeAdapter(Memory.class).toXml(xmlStreamWriter, readerConfig, quickDashboard.memory, "memory");
        }
        if (quickDashboard.os != null) {
            readerConfig.getTypeAdapter(OS.class).toXml(xmlStreamWriter, readerConfig, quickDashboard.os, "os");
        }
        // The four wrapper elements are written even when their list is null or empty, giving for
        // example an empty drvs element; reading that back runs no drv binder, so no list is
        // created from it.
        xmlStreamWriter.beginElement("drvs");
        List<Drv> list = quickDashboard.drvs;
        if (list != null) {
            int size = list.size();
            // Each item is written under the inner name its binder reads, here drv, in list order;
            // the adapter is looked up again for every item.
            for (int i = 0; i < size; i++) {
                readerConfig.getTypeAdapter(Drv.class).toXml(xmlStreamWriter, readerConfig, list.get(i), "drv");
            }
        }
        xmlStreamWriter.endElement();
        xmlStreamWriter.beginElement("cpus");
        List<CPU> list2 = quickDashboard.cpus;
        if (list2 != null) {
            int size2 = list2.size();
            for (int i2 = 0; i2 < size2; i2++) {
                readerConfig.getTypeAdapter(CPU.class).toXml(xmlStreamWriter, readerConfig, list2.get(i2), "cpu");
            }
        }
        xmlStreamWriter.endElement();
        xmlStreamWriter.beginElement("vcs");
        List<SystemInfoGraphicsCard> list3 = quickDashboard.vcs;
        if (list3 != null) {
            int size3 = list3.size();
            for (int i3 = 0; i3 < size3; i3++) {
                readerConfig.getTypeAdapter(SystemInfoGraphicsCard.class).toXml(xmlStreamWriter, readerConfig, list3.get(i3), "vc");
            }
        }
        xmlStreamWriter.endElement();
        xmlStreamWriter.beginElement("netadapters");
        List<NetAdapter> list4 = quickDashboard.netadapters;
        if (list4 != null) {
            int size4 = list4.size();
            for (int i4 = 0; i4 < size4; i4++) {
                readerConfig.getTypeAdapter(NetAdapter.class).toXml(xmlStreamWriter, readerConfig, list4.get(i4), "netad");
            }
        }
        xmlStreamWriter.endElement();
        // Closes the outer element opened at the top; each wrapper has already closed itself.
        xmlStreamWriter.endElement();
    }
}
