package app.processor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.codec.Checksum;
import app.io.XmlProcessor;
import app.remote.GatewayConnection;
import app.remote.RegEditPacketHeader;
import app.remote.SizedBytes;
import app.voip.TcpWriter;
import logging.AppLogger;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;

/**
 * Sends remote registry requests and hands the agent's replies to RegistryFragment on its own thread.
 * Packets: 352 opens a key, 353 sets a value (add or edit), 354 deletes a value. Both ways the payload is a
 * RegEditPacketHeader (Type = packet type, Length = length of the XML text, Checksum = CRC-32 of the XML bytes)
 * followed by a Regedit as UTF-8 XML up to the end of the packet. A request names rootkey and keyname (353 also
 * the value in values, 354 its valuename); the reply is the key's Regedit after the request, retcode 1 on success.
 */
public class RemoteRegistryProcessor implements Runnable {

    private volatile boolean terminated;
    private BlockingQueue<SizedBytes> pendingPackets;
    private final GatewayConnection context;
    private final TcpWriter connection;

    public RemoteRegistryProcessor(GatewayConnection session, TcpWriter tcpWriter) {
        this.context = session;
        this.connection = tcpWriter;
        this.terminated = false;
        this.pendingPackets = new LinkedBlockingQueue<>();
    }

    private void dispatchPacket(byte[] packetData, int packetType) {
        Regedit regedit = XmlProcessor.parseRegedit(new String(packetData, 12, packetData.length - 12, StandardCharsets.UTF_8));
        AppLogger.writeLog("[RemoteRegistryProcessor] - RoutePacket - Type: " + packetType + " - Retcode: " + regedit.retcode);
        if (regedit.retcode == 1) {
            context.viewer.registryFragment.showKey(regedit);
        } else {
            context.viewer.registryFragment.showError();
        }
    }

    private void sendRequest(int type, Regedit regedit) {
        try {
            String xml = XmlProcessor.generateXml(regedit);
            byte[] data = xml.getBytes(StandardCharsets.UTF_8);
            RegEditPacketHeader header = new RegEditPacketHeader(type, xml);
            header.Checksum = new Checksum().compute(data);
            connection.sendMessage(type, ByteBuffer.allocate(12 + data.length).put(header.toBytes()).put(data).array(), true);
        } catch (IOException e) {
            AppLogger.writeLog("[RemoteRegistryProcessor] - sendRequest - Exception: " + e.getLocalizedMessage());
        }
    }

    private Regedit newRequest(Regedit current, Value value) {
        Regedit request = new Regedit();
        request.rootkey = current.rootkey;
        request.keyname = current.keyname;
        request.valuename = value.n;
        request.values.add(value);
        return request;
    }

    public void openKey(String rootkey, String keyname) {
        AppLogger.writeLog("[RemoteRegistryProcessor] - openKey - " + rootkey + "\\" + keyname);
        Regedit request = new Regedit();
        request.rootkey = rootkey;
        request.keyname = keyname;
        sendRequest(352, request);
    }

    public void setValue(Regedit current, Value value) {
        AppLogger.writeLog("[RemoteRegistryProcessor] - setValue - " + value.n);
        sendRequest(353, newRequest(current, value));
    }

    public void deleteValue(Regedit current, Value value) {
        AppLogger.writeLog("[RemoteRegistryProcessor] - deleteValue - " + value.n);
        sendRequest(354, newRequest(current, value));
    }

    public void routePacket(SizedBytes sizedBytes) {
        try {
            this.pendingPackets.put(sizedBytes);
        } catch (InterruptedException e) {}
    }

    public void cleanUp() {
        AppLogger.writeLog("[RemoteRegistryProcessor] - cleanUpAndDie");
        terminated = true;
    }

    @Override
    public void run() {
        try {
            while (!(terminated)) {
                if (!pendingPackets.isEmpty()) {
                    SizedBytes sizedBytes = pendingPackets.take();
                    dispatchPacket(sizedBytes.data, sizedBytes.type);
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {}
                }
            }
        } catch (InterruptedException e) {}
    }
}
