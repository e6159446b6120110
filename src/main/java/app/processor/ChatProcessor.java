package app.processor;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import app.remote.GatewayConnection;
import app.resources2.ResourceIds;
import app.ui.ChatFragment;
import app.voip.SessionEvent;
import app.voip.TcpWriter;
import utils.MessageParser;
import logging.AppLogger;

/**
 * Routes incoming chat-channel packets by numeric type to the chat UI and the session event log,
 * and builds outgoing chat packets. Each instance works against one GatewayConnection and one
 * TcpWriter, both fixed at construction.
 */
public class ChatProcessor {

    private String chatText;
    private String techPhotoUrl;
    private final GatewayConnection context;
    private final TcpWriter connection;

    public ChatProcessor(GatewayConnection session, TcpWriter tcpWriter) {
        context = session;
        connection = tcpWriter;
    }

    /**
     * Checks every key independently rather than stopping at the first match, so one message
     * carrying several keys triggers several handlers. Matching uses contains, so a key that is a
     * substring of a longer key also fires for it. For example, a message with
     * PRIVILEGE_ELEVATION_GRANTED also matches nothing else here, but any future key containing an
     * existing one would match both.
     */
    private void handleServerCommand(String message) {
        if (message.contains("USER_HAS_ADMIN_PRIVILEGES")) {
            MessageParser commParser = new MessageParser();
            String key = MessageParser.extractValue(message, "USER_HAS_ADMIN_PRIVILEGES");

            // Values other than exactly "FALSE" or "TRUE" leave sessionStarted unchanged.
            if (key.equals("FALSE")) {
                context.sessionStarted = false;
            } else if (key.equals("TRUE")) {
                context.sessionStarted = true;
            }
        }

        if (message.contains("UAC_ENABLED")) {

            MessageParser commParser = new MessageParser();
            String key = MessageParser.extractValue(message, "UAC_ENABLED");

            // Values other than exactly "FALSE" or "TRUE" leave sessionPaused unchanged.
            if (key.equals("FALSE")) {
                context.sessionPaused = false;
            } else if (key.equals("TRUE")) {
                context.sessionPaused = true;
            }

        }

        if (message.contains("APPLET_CLOSED_BY_CLIENT")) {
            MessageParser cp = new MessageParser();
            String key = MessageParser.extractValue(message, "APPLET_CLOSED_BY_CLIENT");

            if (key.equals("TRUE")) {

                context.onAppletClosed();

            }
        }

        if (message.contains("BASE_REMOTE_SUPPORT_INSTALLED")) {

            MessageParser cp = new MessageParser();

            String key = MessageParser.extractValue(message, "BASE_REMOTE_SUPPORT_INSTALLED");

            // Any value other than "TRUE", including a lower-case "true", takes the else branch
            // and shows the add-to-my-PCs menu.
            if (key.equals("TRUE")) {
                context.viewer.chatFragment.addChatInfo("", context.viewer.getString(ResourceIds.baseServiceInstalled));
            } else {
                context.viewer.showAddToMyPcsMenu();
            }

        }

        if (message.contains("PRIVILEGE_ELEVATION_GRANTED")) {

            String value = MessageParser.extractValue(message, "PRIVILEGE_ELEVATION_GRANTED");

            // A successful grant records event 501 before onPrivilegeElevation runs, so the log
            // entry exists even if that callback fails. A refusal only records 502.
            if (value.equals("TRUE")) {

                context.recordEvent(SessionEvent.EVENT_CODE_501, "", 0, 0, new Date());
                context.onPrivilegeElevation();

            } else {
                context.recordEvent(SessionEvent.EVENT_CODE_502, "", 0, 0, new Date());
            }

        }

        if (message.contains("PRIVILEGE_ELEVATION_LOGIN_FAILURE")) {

            String value = MessageParser.extractValue(message, "PRIVILEGE_ELEVATION_LOGIN_FAILURE");

            if (value.equals("TRUE")) {
                context.viewer.showLongSnackbar();
            }
        }

        if (message.contains("PRIVILEGE_ELEVATION_LOGIN_SUCCESS")) {

            MessageParser cp = new MessageParser();

            String value = MessageParser.extractValue(message, "PRIVILEGE_ELEVATION_LOGIN_SUCCESS");

            if (value.equals("TRUE")) {
                context.viewer.closePrivilegeElevation();
            }

        }

        if (message.contains("REMOTE_LOGGED_USER_ACCOUNT_USERNAME")) {

            MessageParser cp = new MessageParser();

            String value = MessageParser.extractValue(message, "REMOTE_LOGGED_USER_ACCOUNT_USERNAME");

            // A null value clears lastUrl to the empty string instead of storing null.
            if (value != null) {
                this.context.viewer.lastUrl = value;
            } else {
                this.context.viewer.lastUrl = "";
            }

        }

        if (message.contains("SAVED_USER_CREDENTIALS")) {

            MessageParser cp = new MessageParser();

            String value = MessageParser.extractValue(message, "SAVED_USER_CREDENTIALS");

            // This only ever sets the flag. A "FALSE" value leaves an earlier true in place.
            if (value.equals("TRUE")) {
                this.context.savedUserCredentials = true;
            }

        }

        if (message.contains("QUICK_DASHBOARD_INFORMATION")) {
            context.viewer.quickDashboardFragment.loadDashboard(MessageParser.extractValue(message, "QUICK_DASHBOARD_INFORMATION"));
        }

        if (message.contains("INSTALL_BASE_SERVICE_DOWNLOAD_SUCCESS")) {

            String value = MessageParser.extractValue(message, "INSTALL_BASE_SERVICE_DOWNLOAD_SUCCESS");

            // Unlike the other keys, this comparison ignores case, so "True" and "TRUE" both count
            // as success.
            if (value.toLowerCase().equals("true")) {
                context.viewer.hideAddToMyPcs();
                context.viewer.showSuccessSnackbar();
                context.recordEvent(SessionEvent.EVENT_CODE_601, message, 0, 0, new Date());
            } else {

                // The error code is read only on failure. When it is absent, the generic failure
                // text from installBaseServiceFailed is shown and logged.
                String hexCode = MessageParser.extractValue(message, "INSTALL_BASE_SERVICE_ERROR_CODE");

                String errorMessage = context.viewer.getString(ResourceIds.installBaseServiceFailed);

                if (hexCode != null) {

                    // The code is parsed as a decimal double, so a non-numeric value throws
                    // NumberFormatException out of this handler.
                    double valueHex = Double.parseDouble(hexCode);

                    // Every negative code is treated as 0x8FFFFFFF
                    if (valueHex < 0) {
                        valueHex = -1.879048193E09;
                    }

                    // Known codes map to their own string resources. Any other code falls through
                    // to installErrorWithCode, with #ERRORCODE# replaced by the raw text as
                    // received.
                    errorMessage = valueHex == -2.147483647E09 ? context.viewer.getString(ResourceIds.installError80000001)
                            : valueHex == -2.147483646E09 ? context.viewer.getString(ResourceIds.installError80000002)
                            : valueHex == -2.147483645E09 ? context.viewer.getString(ResourceIds.installError80000003)
                            : valueHex == -2.147483644E09 ? context.viewer.getString(ResourceIds.installError80000004)
                            : valueHex == -2.147483643E09 ? context.viewer.getString(ResourceIds.installError80000005)
                            : valueHex == -2.147483642E09 ? context.viewer.getString(ResourceIds.installError80000006)
                            : valueHex == -2.147483641E09 ? context.viewer.getString(ResourceIds.installError80000007)
                            : valueHex == -2.14748364E09 ? context.viewer.getString(ResourceIds.installError80000008)
                            : valueHex == -2.147483639E09 ? context.viewer.getString(ResourceIds.installError80000009)
                            : valueHex == -1.879048193E09 ? context.viewer.getString(ResourceIds.installError8FFFFFFF)
                            : context.viewer.getString(ResourceIds.installErrorWithCode).replace("#ERRORCODE#", hexCode);

                } else {
                    AppLogger.writeLog("[ChatProcessor] - chatMessageReceived - INSTALL_BASE_SERVICE_ERROR_CODE - Error is null");
                }

                // The snackbar and event 602 always get the same text, whichever branch chose it.
                context.viewer.showSnackbar(errorMessage);
                context.recordEvent(SessionEvent.EVENT_CODE_602, errorMessage, 0, 0, new Date());
            }

        }

        // The whole message is passed on, so changePermissions sees every blocked flag present,
        // not just the first one matched.
        if (message.contains("REMOTE_DESKTOP_BLOCKED")
                || message.contains("SYSTEM_SHELL_BLOCKED")
                || message.contains("FILE_TRANSFER_BLOCKED")
                || message.contains("SYSTEM_INFO_BLOCKED")
                || message.contains("REMOTE_REGISTRY_BLOCKED")
                || message.contains("VIDEO_RECORDING_BLOCKED")
                || message.contains("ALL_OPTIONS_BLOCKED")
                || message.contains("VIDEO_CHAT_BLOCKED")) {
            context.viewer.changePermissions(message);
        }
    }

    /**
     * Event 104 is recorded with the raw message before parsing. A missing or empty name is shown
     * as "(other tech)".
     */
    private void handleChatMessage(String message) {
        context.recordEvent(SessionEvent.EVENT_CODE_104, message, 0, 0, new Date());
        String techName = MessageParser.extractValue(message, "name");
        String chatMessage = MessageParser.extractValue(message, "msg");

        if (techName.isEmpty()) {
            techName = "(other tech)";
        }

        context.viewer.chatFragment.addPeerMessageOfTech(chatMessage, techName);
    }

    private void handleSystemChat(String message) {
        // Packets whose text contains PCK_CHAT_SYS_ are still logged as event 103 but are not
        // shown in the chat view.
        boolean shouldDisplay = !message.contains("PCK_CHAT_SYS_");
        context.recordEvent(SessionEvent.EVENT_CODE_103, message, 0, 0, new Date());

        if (shouldDisplay) {
            context.viewer.chatFragment.addPeerMessage(message);
        }
    }

    private void ignoreMessage(String message) {
        // Packets of this type are ignored
    }

    /**
     * The type and text values are passed to the chat view as they are, even when empty.
     */
    private void handleNotification(String message) {
        MessageParser parser = new MessageParser();
        String type = MessageParser.extractValue(message, "type");
        String text = MessageParser.extractValue(message, "text");
        context.viewer.chatFragment.addChatInfo(type, text);
    }

    private void handleLogMessage(String message) {
        context.recordEvent(SessionEvent.EVENT_CODE_512, message, 0, 0, new Date());
        context.viewer.chatFragment.addMessage(message);
    }

    /**
     * Only a message that both starts with <b> and ends with </a> is changed. Everything up to and
     * including the first </b> is cut, then everything from the last <a> onward. For example,
     * "<b>Tech:</b> hi<a>x</a>" becomes " hi".
     */
    private String stripFormatting(String message) {
        if(message.startsWith("<b>") && message.endsWith("</a>")) {

            int startBOpenTag = message.indexOf("</b>");

            // This is > 0 rather than >= 0, but the check on <b> at the start already puts any
            // </b> at index 3 or later.
            if(startBOpenTag > 0) {
                message = message.substring(startBOpenTag + 4);
            }

            int startATag = message.lastIndexOf("<a>");

            if(startATag >= 0) {
                message = message.substring(0, startATag);
            }
        }
        return message;
    }

    /**
     * Every type is first passed through stripFormatting. Types with no branch here are dropped
     * without logging.
     */
    public void routePacket(String response, int messageType) {
        String cleanResponse = this.stripFormatting(response);

        if (messageType == 96) {
            handleSystemChat(cleanResponse);

        } else if (messageType == 105) {
            handleChatMessage(cleanResponse);

        } else if (messageType == 100) {
            ignoreMessage(cleanResponse);

        } else if (messageType == 101) {
            handleLogMessage(cleanResponse);

        } else if (messageType == 106) {
            // Type 106 is only logged as event 512. Unlike type 101, it is not shown in the chat
            // view.
            context.recordEvent(SessionEvent.EVENT_CODE_512, cleanResponse, 0, 0, new Date());

        } else if (messageType == 102) {
            handleServerCommand(cleanResponse);

        } else if (messageType == 103) {
            handleNotification(cleanResponse);

        } else if (messageType == 97) {
            // The chat fragment may be absent, so the typing-indicator types check for null. The
            // other types here use it without a check.
            ChatFragment frag = context.viewer.chatFragment;
            if (frag != null) {
                frag.updateTypingIndicator();
            }

        } else if (messageType == 98) {
            ChatFragment frag = context.viewer.chatFragment;
            if (frag != null) {
                frag.clearTypingIndicator();
            }

        } else if (messageType == 99) {
            ChatFragment frag = context.viewer.chatFragment;
            if (frag != null) {
                // Input ending in </name> carries the name as a tag. Any other input is used whole
                // as the display text.
                String displayName = cleanResponse.endsWith("</name>")
                        ? MessageParser.extractValue(cleanResponse, "name")
                        : cleanResponse;
                frag.setPendingText(displayName);
            }
        }
    }

    /**
     * The payload is a single space, which seems to be there so the packet is never empty. Type 98
     * here matches the clear-typing type on receive.
     */
    public void sendChatEnd() {

        String packet = " ";

        byte[] bytes = packet.getBytes();

        connection.sendMessage(98, bytes, true);
    }

    /**
     * Type 97 matches the typing-indicator type on receive, with the same one-space payload as
     * sendChatEnd.
     */
    public void sendChatStart() {
        String packet = " ";

        byte[] bytes = packet.getBytes();

        connection.sendMessage(97, bytes, true);
    }

    /**
     * Event 102 is recorded before encoding, so it is logged even if encoding fails.
     */
    public void sendMessage(String textMsg) {

        context.recordEvent(SessionEvent.EVENT_CODE_102, textMsg, 0, 0, new Date());

        try {
            // Peers at version 45000 or above get a tagged packet of type 105 with user, name and
            // message. Older peers get the bare text as type 96.
            if (context.viewer.serverSession.version >= 45000) {

                String packet = "<id>20121012163829656FPWarV34dLEEzbTw7BZDLakl</id><user>" + context.viewer.serverSession.user + "</user><name>" + context.viewer.serverSession.name + "</name><msg>" + textMsg + "</msg>";

                // The peer fields and the message are inserted without escaping, so a "</msg>"
                // inside the text ends up inside the tagged packet.
                byte[] bytes = packet.getBytes("Windows-1252");

                connection.sendMessage(105, bytes, true);

            } else {

                byte[] bytes = textMsg.getBytes("Windows-1252");
                connection.sendMessage(96, bytes, true);
            }
        } catch (UnsupportedEncodingException ex) {
            AppLogger.writeLog("[ChatProcessor] - sendMessage - Exception: " + ex.getLocalizedMessage());
        }

    }

    public void sendRawMessage(String message) {

        context.recordEvent(SessionEvent.EVENT_CODE_102, message, 0, 0, new Date());

        // Characters outside ISO-8859-1 are replaced during encoding and do not raise an error.
        byte[] bytes = message.getBytes(StandardCharsets.ISO_8859_1);

        connection.sendMessage(102, bytes, true);
    }

    public void sendEncodedMessage(String message) {

        context.recordEvent(SessionEvent.EVENT_CODE_102, message, 0, 0, new Date());

        byte[] bytes = message.getBytes(StandardCharsets.ISO_8859_1);
        connection.sendMessage(104, bytes, true);
    }

    public void sendChatText() {
        // chatText is null until setChatText is called, and it is encoded with the platform
        // default charset.
        connection.sendMessage(100, chatText.getBytes(), true);
    }

    public void sendName(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        connection.sendMessage(99, bytes, true);
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setTechPhotoUrl(String techPhotoUrl) {
        this.techPhotoUrl = techPhotoUrl;
    }

    /**
     * Called by the viewer once it has taken the blocked flags. Only a change of the remote desktop
     * flag (which wins over ALL_OPTIONS_BLOCKED, as in the viewer) stops the screen stream, or
     * restarts it on the shown remote desktop.
     */
    public void applyPermissions(String permissions) {
        if (!permissions.contains("REMOTE_DESKTOP_BLOCKED") && !permissions.contains("ALL_OPTIONS_BLOCKED")) {
            return;
        }
        boolean blocked = Boolean.parseBoolean(MessageParser.extractValue(permissions,
                permissions.contains("REMOTE_DESKTOP_BLOCKED") ? "REMOTE_DESKTOP_BLOCKED" : "ALL_OPTIONS_BLOCKED"));
        AppLogger.writeLog("[ChatProcessor] - applyPermissions - RD blocked: " + blocked);
        if (blocked) {
            context.desktopProcessor.pauseRemoteDesktop();
        } else if (context.viewer.remoteDesktopFragment.isVisible()) {
            context.desktopProcessor.resumeRemoteDesktop();
        }
    }
}
