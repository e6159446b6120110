/*
 * Stand-in for the remote agent's registry (packets 352 open key, 353 set value, 354 delete value; the layout is in
 * app.processor.RemoteRegistryProcessor). It loads a small tree from stubs/data/registry.txt, one line per value
 * (key path, value name, type code, data; tab-separated), into memory, and edits change that copy. The agent
 * stand-in's per-packet-type dispatch hands each 352-354 payload to answer and sends the result back under the
 * same packet type.
 */
package stubs.agent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.codec.Checksum;
import app.io.XmlProcessor;
import app.remote.RegEditPacketHeader;
import sw.viewer.utils.xml.Key;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;

public class Registry {

    public static final String DATA = "stubs/data/registry.txt";

    /** Every key of the tree by its full path, with its values by name. */
    private final Map<String, Map<String, Value>> keys = new TreeMap<>();

    public Registry() throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            for (int i = f[0].indexOf('\\'); i > 0; i = f[0].indexOf('\\', i + 1)) {
                keys.putIfAbsent(f[0].substring(0, i), new TreeMap<String, Value>());
            }
            keys.putIfAbsent(f[0], new TreeMap<String, Value>());
            Value value = new Value();
            value.n = f[1];
            value.t = f[2];
            value.d = f[3];
            keys.get(f[0]).put(value.n, value);
        }
    }

    public synchronized byte[] answer(int type, byte[] payload) throws IOException {
        Regedit request = XmlProcessor.parseRegedit(new String(payload, 12, payload.length - 12, StandardCharsets.UTF_8));
        String path = request.keyname.isEmpty() ? request.rootkey : request.rootkey + "\\" + request.keyname;
        Map<String, Value> values = keys.get(path);
        Regedit reply = new Regedit();
        reply.rootkey = request.rootkey;
        reply.keyname = request.keyname;
        reply.parentkeyname = request.keyname.substring(0, Math.max(0, request.keyname.lastIndexOf('\\')));
        if (values != null && (type != 354 || values.remove(request.valuename) != null)) {
            if (type == 353) {
                values.put(request.valuename, request.values.get(0));
            }
            for (String sub : keys.keySet()) {
                if (sub.startsWith(path + "\\") && sub.indexOf('\\', path.length() + 1) < 0) {
                    reply.keys.add(new Key(sub.substring(path.length() + 1)));
                }
            }
            reply.values = new ArrayList<>(values.values());
            reply.retcode = 1;
        }
        String xml = XmlProcessor.generateXml(reply);
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        RegEditPacketHeader header = new RegEditPacketHeader(type, xml);
        header.Checksum = new Checksum().compute(data);
        return ByteBuffer.allocate(12 + data.length).put(header.toBytes()).put(data).array();
    }
}
