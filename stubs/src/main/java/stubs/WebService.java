/*
 * Stand-in for the web service (HTTP on 127.0.0.1; the app's base URL is the string resource
 * web_base_url, and the stage base .../stage/ is served the same). Each script answers from this
 * object's fields and the form it got: getserverbyid.php with a call-server reply that names the
 * agent stand-in (gatewayPort, password), transfer_session.php, viewer_closed.php,
 * save_session_info.php (save_session_cmds and save_request), get_optional_surveys.php,
 * get_departments_techs.php, the session report (send_session_report.php) and the ncentral SOAP endpoint.
 * Every request is kept in requests (its form plus "script"). answers holds the reply of each script
 * name: feature stand-ins add or replace entries there.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebService {

    public interface Answer {
        String answer(Map<String, String> form);
    }

    public final Map<String, Answer> answers = new ConcurrentHashMap<>();
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public int gatewayPort = 18081;
    public String password = "pw";
    public String techName = "Tech One";
    public boolean authFailure;
    public String serverIdSignature = "";
    public String transferReply = "<response><retcode>1</retcode></response>";
    public String disconnectMessage;
    public long disconnectTimeout = 10;
    private final String privateKey;
    private HttpServer server;

    public WebService() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
        privateKey = Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.US_ASCII));

        answers.put("getserverbyid.php", form -> callServer(form));
        answers.put("transfer_session.php", form -> transferReply);
        answers.put("viewer_closed.php", form -> "<response><retcode>1</retcode></response>");
        answers.put("send_session_report.php", form -> "<response><retcode>1</retcode></response>");
        answers.put("save_session_info.php", form -> "save_request".equals(form.get("action"))
                ? "<response><result>1</result></response>"
                : "<response><result>1</result><disconnect>" + (disconnectMessage != null ? 1 : 0) + "</disconnect><session_disconnect_msg>"
                + (disconnectMessage != null ? disconnectMessage : "") + "</session_disconnect_msg><close_popup_url></close_popup_url>"
                + "<close_popup_timeout>" + disconnectTimeout + "</close_popup_timeout><event_list_send_interval>0</event_list_send_interval>"
                + "<null_event_cycles>0</null_event_cycles></response>");
        answers.put("get_optional_surveys.php", form -> "<response><retcode>1</retcode><surveys>"
                + "<survey><id>3</id><name>Satisfaction</name><url>http://127.0.0.1/s/3?r=</url></survey>"
                + "<survey><id>4</id><name>NPS</name><url>http://127.0.0.1/s/4?r=</url></survey></surveys></response>");
        answers.put("get_departments_techs.php", form -> "<response><departments><department><id>7</id><name>Support</name></department>"
                + "</departments><techs><tech><id>21</id><name>Tech Two</name><username>tech2</username><online>1</online>"
                + "<login_type>0</login_type><total>0</total></tech></techs></response>");
        answers.put("ServerII2", form -> "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope "
                + "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body/></soapenv:Envelope>");
    }

    private String callServer(Map<String, String> form) {
        String serverId = form.containsKey("ServerID") ? form.get("ServerID") : "";
        if (authFailure) {
            return "<callserver><valid>0</valid><authfailure>1</authfailure></callserver>";
        }
        if (serverId.isEmpty()) {
            return "<callserver><valid>0</valid><authfailure>0</authfailure></callserver>";
        }
        String requestKey = form.containsKey("requestkey") ? form.get("requestkey") : "RK-" + serverId;
        return "<?xml version=\"1.0\" encoding=\"ISO-8859-15\"?><callserver><valid>1</valid><authfailure>0</authfailure>"
                + "<techname>" + techName + "</techname><techphotourl></techphotourl><idrequest>" + form.get("requestid") + "</idrequest>"
                + "<requestkey>" + requestKey + "</requestkey><serverid>" + serverId + "</serverid>"
                + "<serverid_sign>" + serverIdSignature + "</serverid_sign><suid>SUID-" + serverId + "</suid>"
                + "<customername>Jane</customername><computername>PC-01</computername>"
                + "<deny_remotedesktop_access>0</deny_remotedesktop_access><deny_sysinfo_access>0</deny_sysinfo_access>"
                + "<deny_sysshell_access>0</deny_sysshell_access><deny_filetransfer_access>0</deny_filetransfer_access>"
                + "<deny_regedit_access>0</deny_regedit_access><disable_client_permissions>0</disable_client_permissions>"
                + "<disable_transfer_invite_session_access>0</disable_transfer_invite_session_access>"
                + "<disable_session_pause_access>0</disable_session_pause_access><disable_send_survey_access>0</disable_send_survey_access>"
                + "<disable_voip>0</disable_voip><disable_vault_access>false</disable_vault_access>"
                + "<disable_passportal_access>false</disable_passportal_access><allow_session_report_email>1</allow_session_report_email>"
                + "<allow_session_transfer>1</allow_session_transfer><allow_send_customer_surveys>1</allow_send_customer_surveys>"
                + "<allow_service_remote_deployment>1</allow_service_remote_deployment>"
                + "<viewer_public_key>UEVN</viewer_public_key><viewer_public_key_sign>U0lH</viewer_public_key_sign>"
                + "<viewer_private_key>" + privateKey + "</viewer_private_key>"
                + "<servers><server><uid>gw-1</uid><name>Gateway 1</name><gatewayip>127.0.0.1</gatewayip>"
                + "<gatewaytcpport>" + gatewayPort + "</gatewaytcpport><serverpasswd>" + password + "</serverpasswd></server></servers>"
                + "</callserver>";
    }

    public WebService start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String script = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(CrashServer.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0 && !body.startsWith("<")) {
                    form.put(URLDecoder.decode(pair.substring(0, index), "ISO-8859-1"), URLDecoder.decode(pair.substring(index + 1), "ISO-8859-1"));
                }
            }
            form.put("script", script);
            form.put("body", body);
            requests.add(form);
            Answer answer = answers.get(script);
            byte[] reply = (answer != null ? answer.answer(form) : "").getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(answer != null ? 200 : 404, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return this;
    }

    /**
     * The requests a script got, oldest first.
     */
    public List<Map<String, String>> requestsOf(String script) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> form : requests) {
                if (script.equals(form.get("script"))) {
                    found.add(form);
                }
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }
}
