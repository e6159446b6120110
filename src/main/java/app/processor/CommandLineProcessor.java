package app.processor;

import java.util.Date;

import app.io.BufferTools;
import app.remote.GatewayConnection;
import app.resources2.ResourceIds;
import app.voip.SessionEvent;
import app.voip.TcpWriter;
import utils.MessageParser;
import logging.AppLogger;

/**
 * Handles the remote system-shell channel. It shows shell open, error and output packets in the
 * shell fragment, and sends commands tagged with the magicId made by openShell.
 */
public class CommandLineProcessor {

    private String magicId;
    private GatewayConnection context;
    private TcpWriter connection;
    private BufferTools idGenerator;
    /**
     * This flag is public and is not read or written anywhere in this class.
     */
    public boolean enabled;

    public CommandLineProcessor(GatewayConnection session, TcpWriter tcpWriter) {
        context = session;
        connection = tcpWriter;
        this.idGenerator = new BufferTools();
    }

    /**
     * The ampersand is replaced first so that the entities added by the later replacements are not
     * escaped a second time.
     */
    private String escapeXml(String input){
        String s = input.replace("&", "&amp;");
              s = s.replace("\"", "&quot;");
              s = s.replace("'", "&#x27;");
              s = s.replace(">", "&gt;");
              s = s.replace("<", "&lt;");
        return s;
    }

    /**
     * &amp; is replaced first, so input such as "&amp;lt;" becomes "<" rather than "&lt;". Several
     * different entities all map back to a single quote.
     */
    private String unescapeXml(String input){
    String s = input.replace("&amp;", "&");
          s = s.replace("&quot;", "\"");
          s = s.replace("&#x27;", "\'");
          s = s.replace("&#x39;", "'");
          s = s.replace("&#x92;", "'");
          s = s.replace("&#x96;", "'");
          s = s.replace("&gt;", ">");
          s = s.replace("&lt;", "<");
    return s;
    }

    /**
     * Incoming magicid values are only checked for being non-empty. They are not compared with the
     * magicId this instance sent.
     */
    public void routePacket(String input, int messageType) {

        if (messageType == 272) {

            String magidId = MessageParser.extractValue(input, "magicid");

            if (!magidId.isEmpty()) {
                String shellType = MessageParser.extractValue(input, "shelltype");

                AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN - ShellType: " + shellType);

                // The output view is cleared and a header is written only when a shell type is
                // given. "powershell" selects PowerShell mode, and every other value selects the
                // normal mode.
                if (!shellType.isEmpty()) {

                    context.viewer.commandLineFragment.clearOutputView();
                    context.viewer.commandLineFragment.appendOutput(context.viewer.getString(ResourceIds.shellSeparator));

                    if (shellType.equals("powershell")) {
                        context.viewer.commandLineFragment.setMode("powershell");
                        context.viewer.commandLineFragment.appendOutput(context.viewer.getString(ResourceIds.powershellHeader));
                    } else {
                        context.viewer.commandLineFragment.setMode("normal");
                        context.viewer.commandLineFragment.appendOutput(context.viewer.getString(ResourceIds.commandPromptHeader));
                    }

                    context.viewer.commandLineFragment.appendOutput(context.viewer.getString(ResourceIds.shellSeparator));
                } else {
                    AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN - ShellType is empty");
                }

            } else {
                AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN - MagicID is empty");
            }
        }

        if (messageType == 273) {

            String magidId = MessageParser.extractValue(input, "magicid");

            if(!magidId.isEmpty()) {

                String errorCode = MessageParser.extractValue(input, "error");

                if(!errorCode.isEmpty()) {

                    context.viewer.commandLineFragment.appendOutput("\r\nERROR: Unable to open remote shell | ErrorCode - " + errorCode + "\r\n");

                } else {
                    AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN_ERROR - error is empty");
                }
            } else {
                AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN_ERROR - MagicID is empty");
            }
        }

        if (messageType == 274) {

            String magidId = MessageParser.extractValue(input, "magicid");

            if (!magidId.isEmpty()) {
                String data = MessageParser.extractValue(input, "data");
                if(!data.isEmpty()) {
                    // Shell output is unescaped before display, the counterpart of escapeXml on
                    // commands that are sent.
                    context.viewer.commandLineFragment.appendOutput(unescapeXml(data));
                } else {
                    AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_DATA - data is empty");
                }
            } else {
                AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_DATA - MagicID is empty");
            }
        }

        if (messageType == 276){
            // Only a value of "true", in any case, enables local batch. A key that is present with
            // any other value does nothing.
            if (MessageParser.hasKey(input, "powershell_installed")) {
                String data = MessageParser.extractValue(input, "powershell_installed");
                if (data.toLowerCase().equals("true")) {
                    context.viewer.commandLineFragment.enableLocalBatch();
                }
            }else {
                AppLogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_QUERY - data is empty");
            }
        }
    }

    /**
     * Before openShell has run, magicId is null and is sent as the text "null".
     */
    public void sendShellClose() {
        String command = "<magicid>" + magicId + "</magicid>";
        connection.sendMessage(275, command.getBytes(), true);
    }

    public void sendCtrlBreak() {
        String command = "<magicid>" + magicId + "</magicid><ctrlbreak>true</ctrlbreak>";
        connection.sendMessage(274, command.getBytes(), true);
    }

    /**
     * A new magicId is created for each open, and later commands and close use the latest one.
     */
    public void openShell(String shellType) {
        context.recordEvent(SessionEvent.EVENT_CODE_1536, "", 0, 0, new Date());
        this.magicId = "MID" + idGenerator.timestamp();
        String str = "<magicid>" + magicId + "</magicid><shelltype>" + shellType + "</shelltype>";
        connection.sendMessage(272, str.getBytes(), true);
    }

    public void sendShellCommand(String command) {
        context.recordEvent(SessionEvent.EVENT_CODE_1538, command, 0, 0, new Date());
        // The command is escaped and a newline is added before the closing tag, so the remote
        // shell runs it as one line.
        String str = "<magicid>" + magicId + "</magicid><cmd>" + escapeXml(command) + "\n</cmd>";
        connection.sendMessage(274, str.getBytes(), true);
    }

    public void sendRawShellInput(String command) {
        // The command is sent without escaping
        context.recordEvent(SessionEvent.EVENT_CODE_1537, command, 0, 0, new Date());
        String str = "<magicid>" + magicId + "</magicid><cmd>" + command + "\n</cmd>";
        connection.sendMessage(274, str.getBytes(), true);
    }

    public void queryPowershellInstalled(){
        String command = "<query>is_powershell_installed</query>";
        connection.sendMessage(276, command.getBytes(), true);
    }

}
