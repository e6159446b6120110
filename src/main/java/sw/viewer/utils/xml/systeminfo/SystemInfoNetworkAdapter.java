package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.XmlString;

public class SystemInfoNetworkAdapter {
    public String name = "";
    public String macAddress = "";
    public String dnsHn = "";
    public String dnsDomain = "";
    public String dhcp = "";
    public String dhcpserv = "";
    public List<XmlString> ip = new ArrayList<>();
    public List<XmlString> gw = new ArrayList<>();
    public List<XmlString> dns = new ArrayList<>();

    public String getName() { return name; }

    public String getMacAddress() { return macAddress; }

    public String getDnsHn() { return dnsHn; }

    public String getDnsDomain() { return dnsDomain; }

    public String getDhcp() { return dhcp; }

    public String getDhcpserv() { return dhcpserv; }

    public List<XmlString> getIp() { return ip; }

    public List<XmlString> getGw() { return gw; }

    public List<XmlString> getDns() { return dns; }
}
