package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

import sw.viewer.utils.xml.XmlString;
import static sw.viewer.utils.xml.StringConverter.readText;
import static sw.viewer.utils.xml.StringConverter.writeText;

/**
 * Reads and writes SystemInfoNetworkAdapter through the library's element loop, which skips what no binder names
 */
public class SystemInfoNetworkAdapter$$TypeAdapter implements TypeAdapter<SystemInfoNetworkAdapter> {
  private NestedChildElementBinder<SystemInfoNetworkAdapter> elementBinder = new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, instance) -> instance.name = readText(reader));
    childElementBinders.put("mac", (reader, config, instance) -> instance.macAddress = readText(reader));
    childElementBinders.put("dnshn", (reader, config, instance) -> instance.dnsHn = readText(reader));
    childElementBinders.put("dnsdomain", (reader, config, instance) -> instance.dnsDomain = readText(reader));
    childElementBinders.put("dhcp", (reader, config, instance) -> instance.dhcp = readText(reader));
    childElementBinders.put("dhcpserv", (reader, config, instance) -> instance.dhcpserv = readText(reader));
    childElementBinders.put("ips", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("ip", (reader, config, instance) -> instance.ip.add(config.getTypeAdapter(XmlString.class).fromXml(reader, config)));
    }});
    childElementBinders.put("gws", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("gw", (reader, config, instance) -> instance.gw.add(config.getTypeAdapter(XmlString.class).fromXml(reader, config)));
    }});
    childElementBinders.put("dnss", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("dns", (reader, config, instance) -> instance.dns.add(config.getTypeAdapter(XmlString.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public SystemInfoNetworkAdapter fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoNetworkAdapter instance = new SystemInfoNetworkAdapter();
    elementBinder.fromXml(reader, config, instance);
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoNetworkAdapter value, String elementName) throws IOException {
    if (value != null) {
      writer.beginElement(elementName == null ? "netad" : elementName);
      writeText(writer, "n", value.name);
      writeText(writer, "mac", value.macAddress);
      writeText(writer, "dnshn", value.dnsHn);
      writeText(writer, "dnsdomain", value.dnsDomain);
      writeText(writer, "dhcp", value.dhcp);
      writeText(writer, "dhcpserv", value.dhcpserv);
      writer.beginElement("ips");
      for (XmlString item : value.ip) {
        config.getTypeAdapter(XmlString.class).toXml(writer, config, item, "ip");
      }
      writer.endElement();
      writer.beginElement("gws");
      for (XmlString item : value.gw) {
        config.getTypeAdapter(XmlString.class).toXml(writer, config, item, "gw");
      }
      writer.endElement();
      writer.beginElement("dnss");
      for (XmlString item : value.dns) {
        config.getTypeAdapter(XmlString.class).toXml(writer, config, item, "dns");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
