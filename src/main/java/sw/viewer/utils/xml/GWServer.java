package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class GWServer {
    private String uid = "";
    private String name = "";
    private String gatewayip = "";
    private String gatewaytcpport = "";
    private String gatewayudpport = "";
    private String gatewayhttpport = "";
    private String port = "";
    private String serverpasswd = "";
    private String perconngwbandwidth = "";
    private String smp = "";
    public List<IP> ips = new ArrayList<>();

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getGatewayip() { return gatewayip; }

    public void setGatewayip(String gatewayip) { this.gatewayip = gatewayip; }

    public String getGatewaytcpport() { return gatewaytcpport; }

    public void setGatewaytcpport(String gatewaytcpport) { this.gatewaytcpport = gatewaytcpport; }

    public String getGatewayudpport() { return gatewayudpport; }

    public void setGatewayudpport(String gatewayudpport) { this.gatewayudpport = gatewayudpport; }

    public String getGatewayhttpport() { return gatewayhttpport; }

    public void setGatewayhttpport(String gatewayhttpport) { this.gatewayhttpport = gatewayhttpport; }

    public String getPort() { return port; }

    public void setPort(String port) { this.port = port; }

    public String getServerpasswd() { return serverpasswd; }

    public void setServerpasswd(String serverpasswd) { this.serverpasswd = serverpasswd; }

    public String getPerconngwbandwidth() { return perconngwbandwidth; }

    public void setPerconngwbandwidth(String perconngwbandwidth) { this.perconngwbandwidth = perconngwbandwidth; }

    public String getSmp() { return smp; }

    public void setSmp(String smp) { this.smp = smp; }
}
