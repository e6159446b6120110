/*
 * Stand-in answers of the remote agent for the chat channel (packets 96-106 as app.processor.ChatProcessor reads and
 * writes them, text in windows-1252). When the technician's name arrives (100, sent once at connect) it answers with
 * the customer's name (99 "<name>...</name>"), the quick dashboard of stubs/data/quick_dashboard.xml (102
 * "<QUICK_DASHBOARD_INFORMATION>xml</QUICK_DASHBOARD_INFORMATION>") and, when set, the permissions of its configuration
 * (102 flags such as "<REMOTE_DESKTOP_BLOCKED>true</REMOTE_DESKTOP_BLOCKED>"). A chat text (96 bare, 105
 * "<id/><user/><name/><msg/>") is answered with typing (97), typing stopped (98) and the customer's reply (96 reply +
 * the text); when otherTech is set, that technician also answers (105 "<name/><msg/>"). A pushed survey
 * ("<PUSHED_URL>...", sent as a chat text) gets no answer. changePermissions sends new flags at any time.
 */
package stubs.agent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.AgentServer;
import utils.MessageParser;

public class Chat {

    public static final String DASHBOARD = "stubs/data/quick_dashboard.xml";

    private final AgentServer agent;
    public String customerName = "Customer";
    public String reply = "Customer: ";
    public String otherTech;
    public String permissions = "";

    public Chat(AgentServer agent) {
        this.agent = agent;
        AgentServer.Handler text = (connection, type, payload) -> {
            String message = new String(payload, "Windows-1252");
            String msg = type == 105 ? MessageParser.extractValue(message, "msg") : message;
            if (msg.contains("<PUSHED_URL>")) {
                return;
            }
            connection.send(97, " ");
            connection.send(98, " ");
            connection.send(96, reply + msg);
            if (otherTech != null) {
                connection.send(105, "<name>" + otherTech + "</name><msg>" + otherTech + ": " + msg + "</msg>");
            }
        };
        agent.handlers.put(96, text);
        agent.handlers.put(105, text);
        agent.handlers.put(100, (connection, type, payload) -> {
            connection.send(99, "<name>" + customerName + "</name>");
            connection.send(102, "<QUICK_DASHBOARD_INFORMATION>" + new String(Files.readAllBytes(Paths.get(DASHBOARD)),
                    StandardCharsets.UTF_8).trim() + "</QUICK_DASHBOARD_INFORMATION>");
            if (!permissions.isEmpty()) {
                connection.send(102, permissions);
            }
        });
    }

    /**
     * Sends the flags to every open connection, as a remote user changing what the technician may do.
     */
    public void changePermissions(String flags) throws IOException {
        permissions = flags;
        synchronized (agent.connections) {
            for (AgentServer.Connection connection : agent.connections) {
                connection.send(102, flags);
            }
        }
    }
}
