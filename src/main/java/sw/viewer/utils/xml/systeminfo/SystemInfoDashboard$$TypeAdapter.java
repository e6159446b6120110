/*
 * Reads a dashboard element into a SystemInfoDashboard and writes it back. Each nested object goes
 * to the TypeAdapter that TikXmlConfig returns for its class instead of being parsed here. Single
 * children such as mboard, memory, os, bios, cs, winupdt and browser use one-level binders that
 * pass the nested adapter's result to a setter. Each list sits inside a wrapper element. The
 * wrapper's NestedChildElementBinder holds its own map for the item tag, and the item binder
 * appends to a list it creates on first use. fromXml dispatches by tag name through the top-level
 * map. For a non-null entity, toXml writes single children only when set but always writes all six
 * wrappers.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * Maps the systemInfoDashboard element. Single sub-objects are delegated to the adapters
 * registered in TikXmlConfig. Lists are held inside wrapper elements: drvs/drv, cpus/cpu, vcs/vc,
 * netadapters/netad, antispys/antispy and avs/av.
 */
public class SystemInfoDashboard$$TypeAdapter implements TypeAdapter<SystemInfoDashboard> {


    /**
     * Holds only top-level tags. Item tags such as drv live in the wrapper binders' own maps, so a
     * drv placed directly under the dashboard is treated as unmapped.
     */
    private Map<String, ChildElementBinder<SystemInfoDashboard>> childElementBinders = new HashMap<>();


    public SystemInfoDashboard$$TypeAdapter() {


        // The adapter is looked up from the config at read time. The nested adapter consumes the
        // child's attributes and content, and the outer loop then ends the element.
        childElementBinders.put("mboard", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setMotherboard(readerConfig.getTypeAdapter(SystemInfoMothernoard.class).fromXml(reader, readerConfig));
            }
        });
        childElementBinders.put("memory", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setMem(readerConfig.getTypeAdapter(SystemInfoDashMem.class).fromXml(reader, readerConfig));
            }
        });
        childElementBinders.put("os", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setOs(readerConfig.getTypeAdapter(SystemInfoOS.class).fromXml(reader, readerConfig));
            }
        });

        // The drvs wrapper maps no content of its own; its binder dispatches the children it finds
        // through the map built in the initializer block below.
        childElementBinders.put("drvs", new NestedChildElementBinder<SystemInfoDashboard>(false) {
            {
                // Inside this anonymous subclass the name refers to the nested binder's inherited
                // map, which shadows the adapter's field of the same name. This assignment
                // therefore leaves the outer map intact.
                childElementBinders = new HashMap<>();
                childElementBinders.put("drv", new ChildElementBinder<SystemInfoDashboard>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {
                        // The list is created only when the first drv arrives. A dashboard with no
                        // drvs element, or with an empty one, therefore keeps a null list rather
                        // than an empty one. For example, <drvs><drv/><drv/></drvs> yields a list
                        // of two, and a second drvs wrapper later appends to that same list.
                        if (entity.getDrv() == null) {
                            entity.setDrv(new ArrayList<SystemInfoDashDrive>());
                        }
                        // Items keep document order, because each one is appended as soon as the
                        // nested adapter returns it.
                        entity.getDrv().add(readerConfig.getTypeAdapter(SystemInfoDashDrive.class).fromXml(reader, readerConfig));
                    }
                });

                
            }
        });

        // bios is registered between the list wrappers but written after all of them in toXml.
        // Registration order does not affect reading, since lookup is by name.
        childElementBinders.put("bios", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setBios(readerConfig.getTypeAdapter(SystemInfoBios.class).fromXml(reader, readerConfig));
            }
        });

        // The cpus, vcs and netadapters wrappers follow the same pattern as drvs, each with its
        // own item tag and list.
        childElementBinders.put("cpus", new NestedChildElementBinder<SystemInfoDashboard>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("cpu", new ChildElementBinder<SystemInfoDashboard>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {
                        if (entity.getCpu() == null) {
                            entity.setCpu(new ArrayList<SystemInfoCpuDash>());
                        }
                        entity.getCpu().add(readerConfig.getTypeAdapter(SystemInfoCpuDash.class).fromXml(reader, readerConfig));
                    }
                });

                
            }
        });

        childElementBinders.put("vcs", new NestedChildElementBinder<SystemInfoDashboard>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("vc", new ChildElementBinder<SystemInfoDashboard>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {
                        if (entity.getVc() == null) {
                            entity.setVc(new ArrayList<SystemInfoGraphicsCard>());
                        }
                        entity.getVc().add(readerConfig.getTypeAdapter(SystemInfoGraphicsCard.class).fromXml(reader, readerConfig));
                    }
                });

                
            }
        });

        childElementBinders.put("netadapters", new NestedChildElementBinder<SystemInfoDashboard>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("netad", new ChildElementBinder<SystemInfoDashboard>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {
                        if (entity.getNetad() == null) {
                            entity.setNetad(new ArrayList<SystemInfoNetworkAdapter>());
                        }
                        entity.getNetad().add(readerConfig.getTypeAdapter(SystemInfoNetworkAdapter.class).fromXml(reader, readerConfig));
                    }
                });

                
            }
        });

        childElementBinders.put("cs", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setCs(readerConfig.getTypeAdapter(SystemInfoCS.class).fromXml(reader, readerConfig));
            }
        });
        childElementBinders.put("winupdt", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setUpdates(readerConfig.getTypeAdapter(SystemInfoWinUpdates.class).fromXml(reader, readerConfig));
            }
        });

        // antispys and avs both hold SystemInfoDashVirus items through the same adapter. They
        // differ only in their tag names and in which list receives the result.
        childElementBinders.put("antispys", new NestedChildElementBinder<SystemInfoDashboard>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("antispy", new ChildElementBinder<SystemInfoDashboard>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {
                        if (entity.getAntispy() == null) {
                            entity.setAntispy(new ArrayList<SystemInfoDashVirus>());
                        }
                        entity.getAntispy().add(readerConfig.getTypeAdapter(SystemInfoDashVirus.class).fromXml(reader, readerConfig));
                    }
                });

                
            }
        });

        childElementBinders.put("browser", new ChildElementBinder<SystemInfoDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {

                // Go into current tag
                entity.setBrowser(readerConfig.getTypeAdapter(SystemInfoDashBrowser.class).fromXml(reader, readerConfig));
            }
        });
        childElementBinders.put("avs", new NestedChildElementBinder<SystemInfoDashboard>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("av", new ChildElementBinder<SystemInfoDashboard>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig readerConfig, SystemInfoDashboard entity) throws IOException {
                        if (entity.getAv() == null) {
                            entity.setAv(new ArrayList<SystemInfoDashVirus>());
                        }
                        // A dashboard can hold av items and antispy items at once; each tag fills
                        // only its own list.
                        entity.getAv().add(readerConfig.getTypeAdapter(SystemInfoDashVirus.class).fromXml(reader, readerConfig));
                    }
                });

                
            }
        });

    }


    /**
     * Follows the same reading contract as the nested adapters: it starts after the entity's start
     * tag name and returns with only the closing tag left for the caller.
     */
    @Override
    public SystemInfoDashboard fromXml(XmlReader reader, TikXmlConfig readerConfig) throws IOException {


        // Create new bean
        SystemInfoDashboard entity = new SystemInfoDashboard();

        // Read attributes
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            // Namespace declarations pass even in strict mode; no other attribute of the dashboard
            // element is mapped.
            if (readerConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".");
            }
            reader.skipAttributeValue();
        }

        // Read Text
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String tagName = reader.nextElementName();
                ChildElementBinder<SystemInfoDashboard> childElementBinder = childElementBinders.get(tagName);
                // For a wrapper such as cpus, this call runs the nested binder over all the cpu
                // children. The wrapper's end tag is closed only after that, on the next line.
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, readerConfig, entity);
                    reader.endElement();
                } else {
                    if (readerConfig.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".");
                    } else {
                        // In lenient mode an unknown child is skipped together with everything
                        // inside it. That includes an item tag found outside its wrapper.
                        reader.skipRemainingElement();
                    }
                }
            } else if (reader.hasTextContent()) {
                if (readerConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // Neither element nor text is left, so the closing tag is next and belongs to the
                // caller.
                break;
            }
        }
        return entity;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig readerConfig, SystemInfoDashboard entity, String tagName) throws IOException {

        // A null dashboard produces no element at all.
        if (entity == null) {
            return;
        }

        // Start writing of the entity tag
        if (tagName == null) {
            // Default name when the caller supplies no tag.
            writer.beginElement("systemInfoDashboard");
        } else {
            writer.beginElement(tagName);
        }


        // write tags for child elements


        if (entity.getMotherboard() != null) {
            // The tag passed in becomes the element name the nested adapter writes. It must equal
            // the key used in the read map for the value to come back on reading.
            readerConfig.getTypeAdapter(SystemInfoMothernoard.class).toXml(writer, readerConfig, entity.getMotherboard(), "mboard");
        }
        if (entity.getMem() != null) {
            readerConfig.getTypeAdapter(SystemInfoDashMem.class).toXml(writer, readerConfig, entity.getMem(), "memory");
        }
        if (entity.getOs() != null) {
            readerConfig.getTypeAdapter(SystemInfoOS.class).toXml(writer, readerConfig, entity.getOs(), "os");
        }
        // The wrapper is written even when the list is null, producing an empty drvs element.
        // Reading that back leaves the list null, because no item is ever appended.
        writer.beginElement("drvs");
        // Only the items are guarded; the wrapper's begin and end calls sit outside this check so
        // they stay balanced.
        if (entity.getDrv() != null) {
            for (SystemInfoDashDrive drv : entity.getDrv()) {
                readerConfig.getTypeAdapter(SystemInfoDashDrive.class).toXml(writer, readerConfig, drv, "drv");
            }
        }
        // Closes drvs before the next wrapper opens, so the wrappers are siblings rather than
        // nested.
        writer.endElement();
        writer.beginElement("cpus");
        if (entity.getCpu() != null) {
            for (SystemInfoCpuDash cpu : entity.getCpu()) {
                readerConfig.getTypeAdapter(SystemInfoCpuDash.class).toXml(writer, readerConfig, cpu, "cpu");
            }
        }
        writer.endElement();
        writer.beginElement("vcs");
        if (entity.getVc() != null) {
            for (SystemInfoGraphicsCard vc : entity.getVc()) {
                readerConfig.getTypeAdapter(SystemInfoGraphicsCard.class).toXml(writer, readerConfig, vc, "vc");
            }
        }
        writer.endElement();
        writer.beginElement("netadapters");
        if (entity.getNetad() != null) {
            for (SystemInfoNetworkAdapter netad : entity.getNetad()) {
                readerConfig.getTypeAdapter(SystemInfoNetworkAdapter.class).toXml(writer, readerConfig, netad, "netad");
            }
        }
        writer.endElement();
        writer.beginElement("antispys");
        if (entity.getAntispy() != null) {
            for (SystemInfoDashVirus antispy : entity.getAntispy()) {
                readerConfig.getTypeAdapter(SystemInfoDashVirus.class).toXml(writer, readerConfig, antispy, "antispy");
            }
        }
        writer.endElement();
        writer.beginElement("avs");
        if (entity.getAv() != null) {
            for (SystemInfoDashVirus av : entity.getAv()) {
                readerConfig.getTypeAdapter(SystemInfoDashVirus.class).toXml(writer, readerConfig, av, "av");
            }
        }
        writer.endElement();
        // Output order is mboard, memory, os, the six wrappers, then bios, cs, winupdt and
        // browser. This differs from registration order but reads back the same.
        if (entity.getBios() != null) {
            readerConfig.getTypeAdapter(SystemInfoBios.class).toXml(writer, readerConfig, entity.getBios(), "bios");
        }
        if (entity.getCs() != null) {
            readerConfig.getTypeAdapter(SystemInfoCS.class).toXml(writer, readerConfig, entity.getCs(), "cs");
        }
        if (entity.getUpdates() != null) {
            readerConfig.getTypeAdapter(SystemInfoWinUpdates.class).toXml(writer, readerConfig, entity.getUpdates(), "winupdt");
        }
        // The last child; the endElement after this block closes the dashboard tag opened at the
        // top.
        if (entity.getBrowser() != null) {
            readerConfig.getTypeAdapter(SystemInfoDashBrowser.class).toXml(writer, readerConfig, entity.getBrowser(), "browser");
        }

        // Write final tag
        writer.endElement();
    }

}
