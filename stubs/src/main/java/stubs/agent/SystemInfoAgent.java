/*
 * Stand-in answers of the remote agent for the system information tab and the system shell.
 * System info: a page request (144 "<req>page</req><magicid>id</magicid>") is answered with 146, one
 * 147 chunk holding stubs/data/sysinfo/<page>.xml behind an XML header, and 148. Kill and the
 * service commands (149) change those pages in memory and answer 150 with a retcode. Shell: 272
 * opens cmd or powershell (any other type answers 273), each 274 command runs with /bin/sh in
 * stubs/data/shell/ and its output (stdout and stderr) comes back as one 274, Ctrl+Break ends the
 * running command, 275 closes the shell and 276 reports PowerShell as installed. System info
 * travels as UTF-8, shell output as windows-1252, as the app reads them.
 * The agent core hands packet types 144-150 and 272-276 to handle(); shell output is sent from the
 * command's own thread, so Reply.send must be thread-safe.
 */
package stubs.agent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfoAgent {

    public interface Reply {
        void send(int type, byte[] payload);
    }

    public static final String PAGES = "stubs/data/sysinfo/";
    public static final String SHELL_FOLDER = "stubs/data/shell";
    private static final Charset CP1252 = Charset.forName("windows-1252");

    private final Map<String, String> pages = new HashMap<>();
    private String shellId = "";
    private Process running;

    public boolean handle(int type, byte[] payload, Reply reply) throws IOException {
        String message = new String(payload, StandardCharsets.UTF_8);
        String magicId = "<magicid>" + value(message, "magicid") + "</magicid>";
        switch (type) {
            case 144:
                String page = "<data><?xml version=\"1.0\" encoding=\"utf-8\"?>" + page(value(message, "req")) + "</data>";
                reply.send(146, magicId.getBytes(StandardCharsets.UTF_8));
                reply.send(147, (magicId + page).getBytes(StandardCharsets.UTF_8));
                reply.send(148, magicId.getBytes(StandardCharsets.UTF_8));
                return true;
            case 149:
                reply.send(150, (magicId + "<retcode>" + runCommand(message) + "</retcode>").getBytes(StandardCharsets.UTF_8));
                return true;
            case 272:
                shellId = value(message, "magicid");
                String shellType = value(message, "shelltype");
                boolean known = shellType.equals("cmd") || shellType.equals("powershell");
                sendShell(reply, known ? 272 : 273, known ? "<shelltype>" + shellType + "</shelltype>" : "<error>2</error>");
                return true;
            case 274:
                if (message.contains("<ctrlbreak>true</ctrlbreak>")) {
                    stopCommand();
                } else {
                    runShell(unescape(value(message, "cmd")), reply);
                }
                return true;
            case 275:
                stopCommand();
                shellId = "";
                return true;
            case 276:
                reply.send(276, "<powershell_installed>true</powershell_installed>".getBytes(CP1252));
                return true;
        }
        return false;
    }

    public synchronized String page(String name) throws IOException {
        if (!pages.containsKey(name)) {
            pages.put(name, new String(Files.readAllBytes(Paths.get(PAGES + name + ".xml")), StandardCharsets.UTF_8).trim());
        }
        return pages.get(name);
    }

    /**
     * 0x00000001 done, 0x8FFFFFFC access denied (the System process, pid 4), 0x8FFFFFFD no such service,
     * 0x8FFFFFFF no such process.
     */
    private synchronized String runCommand(String message) throws IOException {
        String request = value(message, "req");
        if (request.equals("kill")) {
            if (value(message, "pid").equals("4")) {
                return "0x8FFFFFFC";
            }
            String processes = page("proclist");
            String left = processes.replaceAll("<proc>(?:(?!</proc>).)*<pid>" + Pattern.quote(value(message, "pid")) + "</pid>.*?</proc>", "");
            pages.put("proclist", left);
            return left.equals(processes) ? "0x8FFFFFFF" : "0x00000001";
        }
        String services = page("servlist");
        Matcher service = Pattern.compile("<srvc>(?:(?!</srvc>).)*<sn>" + Pattern.quote(value(message, "service_name")) + "</sn>.*?</srvc>").matcher(services);
        if (!service.find()) {
            return "0x8FFFFFFD";
        }
        String changed;
        if (request.equals("set_service_start_type")) {
            String mode = value(message, "start_mode");
            changed = service.group().replaceAll("<m>.*?</m>", "<m>" + Character.toUpperCase(mode.charAt(0)) + mode.substring(1) + "</m>");
        } else {
            changed = service.group().replaceAll("<s>.*?</s>", request.equals("stop_service") ? "<s>Stopped</s>" : "<s>Running</s>");
        }
        pages.put("servlist", services.substring(0, service.start()) + changed + services.substring(service.end()));
        return "0x00000001";
    }

    private void runShell(String command, final Reply reply) throws IOException {
        final Process process = new ProcessBuilder("setsid", "/bin/sh", "-c", command).directory(new File(SHELL_FOLDER)).redirectErrorStream(true).start();
        running = process;
        new Thread(() -> {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream in = process.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                }
                String text = new String(output.toByteArray(), CP1252) + (process.waitFor() > 128 ? "^C\r\n" : "");
                if (!text.isEmpty()) {
                    sendShell(reply, 274, "<data>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</data>");
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void stopCommand() {
        if (running != null) {
            try {
                // the command runs in its own process group (setsid): end the shell and all it started
                new ProcessBuilder("kill", "-TERM", "--", "-" + running.pid()).start().waitFor();
            } catch (IOException | InterruptedException e) {
                running.destroy();
            }
        }
    }

    private void sendShell(Reply reply, int type, String body) {
        reply.send(type, ("<magicid>" + shellId + "</magicid>" + body).getBytes(CP1252));
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#x27;", "'").replace("&amp;", "&");
    }

    private static String value(String message, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(message);
        return m.find() ? m.group(1) : "";
    }
}
