/*
 * Drives one viewer session over a single TCP socket to a gateway. run() first sends text
 * commands: SINFO, then COPEN, then a signed CAUTH if the gateway asks for a challenge. It then
 * switches to length-prefixed binary frames for the HELLO, stage-one, stage-two, START and READY
 * handshake, prompting for a master password, OS credentials or a two-factor code when the remote
 * side asks. After a successful handshake it gives the socket streams to TcpWriter and TcpReader
 * and starts one thread per processor; they all share the same TcpWriter and, through it, the same
 * PacketEncoder. The step or callback that ends the session sets errorCode, errorOccurred and
 * retryable, and cleanUp() sets finished so run() can close the socket and pass them to
 * viewer.tryReconnectOrClose; initialize() must be called before connectToGateway() because it
 * builds everything run() uses.
 */
package app.remote;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import androidx.core.content.ContextCompat;
import app.codec.Sha256Hasher;
import app.fingerprint.FingerprintDialogFragment;
import app.io.BufferTools;
import app.login.ReconnectFragment;
import logging.AppLogger;
import app.processor.ChatProcessor;
import app.processor.CommandLineProcessor;
import app.processor.FileClipboardProcessor;
import app.processor.FileTransferProcessor;
import app.processor.RdProcessor;
import app.processor.RemoteAudioProcessor;
import app.processor.RemoteCursorProcessor;
import app.processor.RemoteRegistryProcessor;
import app.processor.SystemInfoProcessor;
import app.processor.VideoChatProcessor;
import java.io.BufferedReader;
import app.resources2.ResourceIds2;
import app.sysinfo.AuthCallback;
import utils.AppUtils;
import utils.MessageParser;
import app.voip.KeepAliveThread;
import app.voip.SessionEvent;
import app.voip.SessionEventRecorder;
import app.voip.TcpReader;
import app.voip.TcpWriter;
import app.voip.VoipManager;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.CallServerResponse;

/**
 * Implements Runnable so that connectToGateway can run the whole connect-and-handshake sequence on
 * its own thread. That sequence includes blocking waits on user dialogs and socket polling loops,
 * which must stay off the UI thread.
 */
public class GatewayConnection implements Runnable {

    /**
     * performHandshake writes trueColor, monitorPreview, voipActive and voipDisabled to the log
     * after stage one succeeds; none of the methods here changes them.
     */
    public boolean trueColor;
    public boolean monitorPreview;
    public boolean voipActive;
    public boolean voipDisabled;
    public boolean isElevated;
    public boolean isAutoLogonAvailable;
    public boolean canEdit;
    public boolean extendedModesSupported;
    public boolean audioSupported;
    public boolean cameraEnabled;
    /**
     * run() uses this ChatProcessor after the handshake to send the tech name and the
     * ALLOW_USER_TO_BLOCK_FEATURES flag, and onWindowClosing uses it to tell the remote side that
     * the session is ending, suspended or paused.
     */
    public ChatProcessor controlChannel;
    public SystemInfoProcessor viewChannel;
    /**
     * During the handshake, before run() starts its thread, the handshake puts the authenticator's
     * session key into this processor's imageBuffer.
     */
    public RdProcessor desktopProcessor;
    public RemoteCursorProcessor cursorProcessor;
    public FileTransferProcessor fileTransferProcessor;
    public VoipManager voipManager;
    public FileClipboardProcessor fileClipboardProcessor;
    public VideoChatProcessor videoChatProcessor;
    public RemoteAudioProcessor remoteAudioProcessor;
    /**
     * A single outgoing writer shared by almost every processor. It is built in initialize around
     * packetFramer, but receives the socket output stream only after the handshake, so nothing
     * should write through it before that point.
     */
    public TcpWriter tcpWriter;
    /**
     * Created in run() only after a successful handshake, so it stays null on every failure path;
     * cleanUp checks for that.
     */
    public TcpReader tcpReader;
    public CommandLineProcessor commandLineProcessor;
    public RemoteRegistryProcessor registryProcessor;
    public String statusText;
    public boolean sessionStarted;
    public boolean sessionPaused;
    public boolean savedUserCredentials;
    public Viewer viewer;
    public boolean appletClosed;
    /**
     * Sent as the argument of both SINFO and COPEN to identify this session to the gateway.
     */
    private String sessionCode;
    /**
     * Set by dialog callbacks that run on the UI thread, and read by the handshake thread once its
     * latch opens. True means the user confirmed input; false means a cancel or a failed
     * fingerprint check.
     */
    private boolean credentialsEntered;
    private String userName;
    private String password;
    private String twoFactorCode;
    private String gatewayHost;
    private Integer gatewayPort;
    /**
     * Reads the gateway's line-based text replies to SINFO, COPEN and CAUTH. The binary frames
     * used from HELLO onward are read through inputStream instead.
     */
    private BufferedReader lineReader;
    /**
     * Holds handshake state that is filled in by stages. derivedKey, sessionKey, remoteServerId,
     * the AES settings and serviceEnabled are read from it after the stage calls return.
     */
    private ClientConnection authenticator;
    /**
     * Filled by querySystemInfo; run() then tests its available, tcp and http values.
     */
    private ServerInfo serverInfo;
    /**
     * These four strings come from the CallServerResponse in initialize. The private key signs the
     * gateway challenge, the public key and its signature travel in CAUTH, and serverIdSignature
     * is appended to COPEN when it is not empty.
     */
    private String viewerPrivateKeyPem;
    private String viewerPublicKeyPem;
    private String viewerPublicKeySignature;
    private String serverIdSignature;
    /**
     * Encodes outgoing frames. It receives sessionEncryptKey inside the START loop, and because
     * the same instance sits inside tcpWriter, later session traffic uses that key as well.
     */
    private PacketEncoder packetFramer;
    private SessionEventRecorder sessionRecorder;
    /**
     * Converts the 4-byte frame header into the body length in readFrameBody.
     */
    private BufferTools byteReader;
    /**
     * Decodes incoming frames. It receives the authenticator's sessionKey inside the START loop
     * and is then handed to TcpReader, so session reads use the same key.
     */
    private PacketDecoder packetCodec;
    /**
     * sysInfoTime, authTime, remoteConfirmTime and agentConnectTime each hold a start timestamp
     * first and are then overwritten with elapsed milliseconds. run() logs them and records them
     * as session events.
     */
    private long sysInfoTime;
    private long authTime;
    private long remoteConfirmTime;
    private long agentConnectTime;
    /**
     * Set by onWindowClosing so that onSocketClosed does not report the disconnect it causes as
     * error 20.
     */
    private boolean windowClosing;
    //error
    private boolean errorOccurred;
    private int errorCode;
    private boolean retryable;
    //socket
    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;
    //keep alive
    private long keepAliveSentTime;
    /**
     * Number of keep-alives sent since the last reply. onKeepAliveReceived resets it and
     * onKeepAliveSent checks it.
     */
    private int pendingKeepAlives;
    /**
     * run() keeps the socket open only while this is false. Only run() clears it, after a
     * successful handshake; cleanUp sets it again.
     */
    private boolean finished;
    private KeepAliveThread keepAlive;

    //CAUTH
    private boolean authenticateGateway(String challenge) {
        // Receives the signature produced by handleAuthChallenge (through the parameter named
        // challenge) and sends it in a CAUTH line, together with the viewer public key and that
        // key's signature, separated by spaces. Returns true only when the gathered reply contains
        // "200 CONNECTED"; a timeout or any other reply gives false.
        AppLogger.writeLog("[BAGWTCPCom] - CAUTH");

        String cmd = "CAUTH " + challenge + " " + viewerPublicKeyPem + " " + viewerPublicKeySignature + "\n";

        // Passing an empty expected reply makes sendStringAndWait return as soon as any line
        // arrives, or after about 25 seconds with an empty string.
        String response = sendStringAndWait(cmd, "");
        boolean result = false;

        if ((response != null) && (response.contains("200 CONNECTED"))) {
            AppLogger.writeLog("[BAGWTCPCom] - CAUTH - Success");
            result = true;
        }
        return result;
    }

    //COPEN
    private boolean openConnection() {

        // Sends COPEN with the session code. A reply of "200 CONNECTED" succeeds directly, "401
        // AUTH_REQ_CHLNG" runs the challenge exchange and returns its result, and any other reply
        // or no reply returns false.
        AppLogger.writeLog("[BAGWTCPCom] - COPEN");

        String openCmd = "COPEN " + this.sessionCode + "\n";

        // When a server ID signature is present, the command becomes "COPEN <code> SSIGN MSPA
        // <signature>"; otherwise the plain form above is sent. serverIdSignature must not be null
        // here because isEmpty is called on it.
        if (!(serverIdSignature.isEmpty())) {
            openCmd = "COPEN " + this.sessionCode + " SSIGN MSPA " + serverIdSignature + "\n";
        }

        String response = sendStringAndWait(openCmd, "");
        boolean result = false;

        if ((response != null) && (response.contains("200 CONNECTED"))) {
            AppLogger.writeLog("[BAGWTCPCom] - COPEN - Success");
            result = true;
        }
        // This test runs after the success test, so a reply containing both strings still goes
        // through handleAuthChallenge, and that result replaces the earlier true.
        if ((response != null) && (response.contains("401 AUTH_REQ_CHLNG"))) {
            AppLogger.writeLog("[BAGWTCPCom] - COPEN - Auth requires");
            result = handleAuthChallenge(response);
        }
        return result;
    }

    private boolean performHandshake() {
        // Runs the binary handshake on the connection thread: HELLO, the stage-one request and its
        // validation, the stage-two request, then a START loop that may prompt the user, and
        // finally READY. Each step sends one frame and takes one reply frame. A failure sets
        // errorCode and errorOccurred, usually also retryable, and leads to false. After a success
        // the method may offer to store the entered credentials for fingerprint login. An
        // exception anywhere in the handshake returns false and leaves the error fields as they
        // were.
        AppLogger.writeLog("[BAGWTCPCom] - HELLO");

        boolean result = true;
        // Holds extra XML fragments appended to every later START, keyed "CRED" and "TWOFA". A
        // second entry of the same kind therefore replaces the first instead of being sent twice.
        Map<String, String> extraAuthenticCommands = new HashMap<String, String>();
        try {
            // Each handshake stage gets its own packet type value, one higher than the previous
            // stage, beginning with HELLO here.
            byte[] helloPacket = this.packetFramer.encodeString("<HELLO/>", -2147483647);

            // Start timestamp for the agent connection time. It becomes elapsed milliseconds only
            // after READY completes.
            this.agentConnectTime = System.currentTimeMillis();

            // exchangeBytes returns the first frame that arrives, whatever its type, or null after
            // about 25 seconds without one.
            byte[] helloReply = exchangeBytes(helloPacket);
            String helloResponse = this.packetCodec.decodeString(helloReply);
            // The HELLO reply must contain hello, challenge and sid tags. If any is missing, the
            // result is error 16 with a retry allowed.
            if (
                    !(MessageParser.hasTag(helloResponse, "hello")) ||
                    (!(MessageParser.hasTag(helloResponse, "challenge"))) ||
                    (!(MessageParser.hasTag(helloResponse, "sid")))
            ) {
                AppLogger.writeLog("[BAGWTCPCom] - HELLO - Not found");
                this.errorCode = 16;
                this.errorOccurred = true;
                result = false;

                this.retryable = true;
            } else { //HELLO FOUND

                String challenge = MessageParser.getTagValue(helloResponse, "challenge");
                MessageParser.getTagValue(helloResponse, "sid");
                String rfv = MessageParser.getTagValue(helloResponse, "rfv");
                String salt = MessageParser.getTagValue(helloResponse, "salt");
                // The server session's public key is the fallback key material whenever the
                // authenticator has no derivedKey. Every stage call below repeats the same choice.
                byte[] publicKeyBytes = viewer.serverSession.publicKey.getBytes();
                String user = "Administrator";
                int loginFlags = -1;
                int drvVerFlags = -1;
                int reportVerFlags = 6;
                // AES support is advertised in stage one only when the HELLO reply's rfv value is
                // exactly "1".
                boolean supportAES = rfv.equals("1");

                AppLogger.writeLog("[BAGWTCPCom] - HELLO - GenStage1Request");
                String genStage1Request = this.authenticator.genStage1Request(challenge, user, this.authenticator.derivedKey != null ? this.authenticator.derivedKey : publicKeyBytes, "", loginFlags, drvVerFlags, reportVerFlags, supportAES, salt);

                byte[] stage1Reply = exchangeBytes(this.packetFramer.encodeString(genStage1Request, -2147483646));
                String genStage1Response = this.packetCodec.decodeString(stage1Reply);
                // TOO_MANY_SESSIONS gives error 8 and leaves retryable unchanged. Any other reply
                // that lacks <validated/> gives error 9 with no retry.
                if (genStage1Response.contains("<TOO_MANY_SESSIONS/>")) {
                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - TOO_MANY_SESSIONS");
                    this.errorCode = 8;
                    this.errorOccurred = true;
                    result = false;
                } else if (!(genStage1Response.contains("<validated/>"))) {
                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Invalid response");
                    this.errorCode = 9;
                    this.errorOccurred = true;
                    result = false;

                    this.retryable = false;
                } else {
                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Validated");

                    // The server version from the validated reply is stored on the viewer's server
                    // session before stage one is processed.
                    String version = MessageParser.getTagValue(genStage1Response, "version");

                    this.viewer.serverSession.setServerVersion(version);
                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Server Version: " + version);

                    // handleStage1Authentication receives the framer and codec and fills the
                    // authenticator fields read next, such as sessionKey, derivedKey and
                    // remoteServerId. A false return gives error 16 with no retry.
                    if (this.authenticator.handleStage1Authentication(
                            genStage1Response,
                            user,
                            this.authenticator.derivedKey != null ? this.authenticator.derivedKey : publicKeyBytes,
                            this.viewer.serverSession.publicKey,
                            this.packetFramer,
                            this.packetCodec)
                    ) {
                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - HandleStage1Authentication");

                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - isMac - " + this.viewer.isAdminSession);
                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - VoIP - " + this.voipActive);
                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Disable VoIP - " + this.voipDisabled);
                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - True Color - " + this.trueColor);
                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Monitor Preview - " + this.monitorPreview);

                        byte[] sessionKey = this.authenticator.sessionKey;
                        // The desktop processor gets the same session key that the codec later
                        // uses for incoming frames.
                        this.desktopProcessor.imageBuffer = sessionKey;
                        // A fresh 256-character random nonce goes into both the stage-two request
                        // and genSessionEncryptKey.
                        String stage2Nonce = AppUtils.randomString(256);

                        String remoteServerId = this.authenticator.remoteServerId;
                        byte[] derivedKey = this.authenticator.derivedKey;
                        String genStage2Request = this.authenticator.genStage2Request(stage2Nonce, user, derivedKey != null ? derivedKey : publicKeyBytes, remoteServerId);
                        // genSessionEncryptKey returns the derived outgoing key through
                        // saltHolder.salt; its boolean return only signals success, and false
                        // gives error 16 with no retry.
                        SaltHolder saltHolder = new SaltHolder();
                        if (!(this.authenticator.genSessionEncryptKey(user.getBytes(), this.authenticator.derivedKey != null ? this.authenticator.derivedKey : publicKeyBytes, stage2Nonce.getBytes(), saltHolder))) {
                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - GenSessionEncryptKey Error");

                            this.errorCode = 16;
                            this.errorOccurred = true;
                            result = false;

                            this.retryable = false;
                        } else {
                            // sessionEncryptKey is for outgoing frames and sessionKey for incoming
                            // ones. Both are set on the framer and codec only inside the START
                            // loop below, after stage two.
                            byte[] sessionEncryptKey = saltHolder.salt;
                            byte[] stage2Reply = exchangeBytes(this.packetFramer.encodeString(genStage2Request, -2147483645));
                            String stage2Response = this.packetCodec.decodeString(stage2Reply);
                            // Stage two succeeds only when the reply equals <OK/>, ignoring case.
                            // Anything else gives error 16 with no retry.
                            if (stage2Response.equalsIgnoreCase("<OK/>")) {
                                AppLogger.writeLog("[BAGWTCPCom] - HELLO - HandleStage2Authentication");

                                // handshakeComplete becomes false on any cancel or failure and
                                // then ends the loop, while retry keeps it going. Inside a
                                // do-while, continue jumps straight to the while test, so the
                                // value of retry set before each continue decides whether START is
                                // sent again.
                                boolean handshakeComplete = true;
                                //encryption keys already installed
                                boolean ok = false;
                                // ok and secondaryAuthRequired make the key installation below run
                                // only once. After the first AUTH_REQUIRED round both are true, so
                                // a later reply carrying OK does not install the keys again.
                                boolean secondaryAuthRequired = false;
                                //send START again with the collected credentials
                                boolean retry = false;

                                do {
                                    // Rebuilt on every pass so that newly collected CRED or TWOFA
                                    // fragments follow <START/>. Their relative order comes from
                                    // HashMap iteration.
                                    String additionalConfigCommands = "";
                                    for (Map.Entry<String, String> entry : extraAuthenticCommands.entrySet()) {
                                        String extraAuthCommand = entry.getValue();
                                        additionalConfigCommands += extraAuthCommand;
                                    }

                                    String startCmd = "<START/>" + additionalConfigCommands;

                                    byte[] startReply = exchangeBytes(this.packetFramer.encodeString(startCmd, -2147483644));
                                    String startResponse = this.packetCodec.decodeString(startReply);
                                    // Keys are installed on the first START reply carrying OK, or
                                    // the first carrying AUTH_REQUIRED, so any START sent after
                                    // that is encoded with them.
                                    if (
                                            (
                                                MessageParser.hasTag(startResponse, "OK") &&
                                                (!(ok))
                                            )
                                                    ||
                                            (
                                                MessageParser.hasTag(startResponse, "AUTH_REQUIRED") &&
                                                (!(secondaryAuthRequired))
                                            )
                                    ) {
                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - AUTH");
                                        if (this.authenticator.aesSupported) { //AES is supported

                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Encrypt - AES");
                                            int aesEncryptionMode;

                                            // The AES key size picks the mode: 256 gives 3, 192
                                            // gives 2, and anything else, such as 128, gives 1.
                                            // Without AES, mode 4 is used with key size 0 and no
                                            // HMAC.
                                            if (this.authenticator.aesKeySize == 256) {
                                                aesEncryptionMode = 3;
                                            } else if (this.authenticator.aesKeySize == 192) {
                                                aesEncryptionMode = 2;
                                            } else {
                                                aesEncryptionMode = 1;
                                            }

                                            // Outgoing frames use sessionEncryptKey from
                                            // genSessionEncryptKey and incoming frames use the
                                            // authenticator's sessionKey, so each direction has
                                            // its own key.
                                            this.packetFramer.setEncryptionKey(sessionEncryptKey, aesEncryptionMode, this.authenticator.aesKeySize, this.authenticator.aesHmacSupported);

                                            this.packetCodec.setEncryptionKey(sessionKey, aesEncryptionMode, this.authenticator.aesKeySize, this.authenticator.aesHmacSupported);

                                        } else {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Encrypt");

                                            this.packetFramer.setEncryptionKey(sessionEncryptKey, 4, 0, false);
                                            this.packetCodec.setEncryptionKey(sessionKey, 4, 0, false);
                                        }
                                    }
                                    // A reply without OK is either a prompt or a failure. The
                                    // branches below are tested in order, and every one that
                                    // matches ends the pass with continue.
                                    if (!MessageParser.hasTag(startResponse, "OK")) {
                                        if (MessageParser.hasTag(startResponse, "AUTH_REQUIRED")) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - AUTH_REQUIRED");

                                            this.viewer.setReconnectStatus(viewer.getString(ResourceIds2.statusAuthRequired));

                                            // The AUTH_TYPE value picks the prompt: "1" asks for
                                            // the master password, "2" asks for an OS user name
                                            // and password, and anything else is error 12.
                                            String authTypeTag = MessageParser.getTagValue(startResponse, "AUTH_TYPE");

                                            secondaryAuthRequired = true;
                                            // Start timestamp for the secondary authentication
                                            // time. It becomes the elapsed dialog time once the
                                            // user answers.
                                            this.authTime = System.currentTimeMillis();
                                            //Authentication required -> dialog to ask for credentials
                                            int authType;
                                            // This is a switch on the string's hashCode. A
                                            // one-character string hashes to its char code, so "1"
                                            // gives 49 and "2" gives 50, and the equals check then
                                            // rules out any other string with the same hash.
                                            switch (authTypeTag.hashCode()) {
                                                case 49:
                                                    if (authTypeTag.equals("1")) {
                                                        authType = 0;
                                                        break;
                                                    }
                                                    authType = -1;
                                                    break;

                                                case 50:
                                                    if (authTypeTag.equals("2")) {
                                                        authType = 1;
                                                        break;
                                                    }
                                                    authType = -1;
                                                    break;

                                                default:
                                                    authType = -1;
                                                    break;
                                            }

                                            switch (authType) {
                                                case 0:
                                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Master Password");

                                                    this.viewer.setReconnectStatus(viewer.getString(ResourceIds2.statusMasterPasswordRequired));

                                                    final boolean[] result2 = {false};
                                                    // Fingerprint quick login needs API 23 or later, the
                                                    // USE_FINGERPRINT permission, a FingerprintManager
                                                    // and detected hardware. If any of these is missing,
                                                    // result2 stays false and the password dialog is
                                                    // shown instead.
                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                        if (ContextCompat.checkSelfPermission(viewer, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                                                            FingerprintManager fingerPrintManager = viewer.getSystemService(FingerprintManager.class);

                                                            if (fingerPrintManager == null) {
                                                                result2[0] = false;
                                                            } else if (!fingerPrintManager.isHardwareDetected()) {
                                                                result2[0] = false;
                                                            } else {
                                                                // Saved entries are keyed by the stored login user
                                                                // name and the host id, joined by a colon. An empty
                                                                // value means nothing is stored and "0" means the
                                                                // user declined; both skip the fingerprint dialog.
                                                                String savedFinger = viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "");

                                                                if (
                                                                    (!(savedFinger.equals(""))) &&
                                                                    (!(savedFinger.equals("0")))
                                                                    ) {
                                                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Fingerprint login");

                                                                    // The latch blocks this connection thread until the
                                                                    // dialog callback answers. Result 1 takes the saved
                                                                    // password, result 2 clears credentialsEntered, and
                                                                    // every result releases the latch.
                                                                    final CountDownLatch dialogAnswer = new CountDownLatch(1);
                                                                    final FingerprintDialogFragment fingerprint = new FingerprintDialogFragment();
                                                                    fingerprint.setActivity(viewer);
                                                                    fingerprint.setFingerprintEnabled(false);
                                                                    fingerprint.setNotConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintNotConfiguredMessage));
                                                                    fingerprint.setConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintConfiguredMessage));
                                                                    fingerprint.setCallback(new AuthCallback() {
                                                                        @Override
                                                                        public void onResult(int r) {
                                                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Fingerprint login result: " + r);

                                                                            if (r == 1) {
                                                                                String savedFinger = viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "");

                                                                                // The stored value is used as the master password
                                                                                // exactly as saved, and is hashed below in the same
                                                                                // way as a typed password.
                                                                                password = savedFinger;
                                                                                result2[0] = true;
                                                                                credentialsEntered = true;
                                                                                dialogAnswer.countDown();

                                                                                fingerprint.dismiss();

                                                                            } else if (r == 2) {
                                                                                credentialsEntered = false;
                                                                                result2[0] = false;
                                                                            }
                                                                            dialogAnswer.countDown();
                                                                        }
                                                                    });
                                                                    fingerprint.show(viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment");

                                                                    dialogAnswer.await();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // If fingerprint login did not succeed, the
                                                    // reconnect fragment is shown in mode 0 on the UI
                                                    // thread, and this thread waits until a password is
                                                    // entered or the dialog is cancelled.
                                                    if (!(result2[0])) {
                                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Master login");

                                                        final CountDownLatch latch = new CountDownLatch(1);

                                                        viewer.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                viewer.reconnectFragment.showWithMode(0, new ReconnectFragment.ReconnectCallback() {
                                                                    @Override
                                                                    public void onPasswordEntered(String pass) {
                                                                        password = pass;

                                                                        credentialsEntered = true;

                                                                        latch.countDown();
                                                                    }

                                                                    @Override
                                                                    public void onCredentialsEntered(String username, String password) {
                                                                    }

                                                                    @Override
                                                                    public void cancel() {
                                                                        // Cancel switches the fragment back to its first
                                                                        // child and leaves credentialsEntered false, which
                                                                        // ends the handshake as cancelled.
                                                                        viewer.reconnectFragment.viewFlipper.setDisplayedChild(0);
                                                                        credentialsEntered = false;
                                                                        latch.countDown();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                        latch.await();

                                                        viewer.invalidateOptionsMenu();
                                                    }

                                                    // Example: a start timestamp of 10,000 ms and an
                                                    // answer at 14,500 ms leave authTime at 4,500 ms,
                                                    // which run() subtracts from the reported connection
                                                    // time.
                                                    this.authTime = (System.currentTimeMillis() - this.authTime);

                                                    if (this.credentialsEntered) {
                                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Master Password - Do Auth");

                                                        String masterPassword = this.password;
                                                        // The master password is not sent as typed: the
                                                        // CRED/PASS element carries Sha256Hasher's hash of
                                                        // its bytes.
                                                        String authenticationPayload = "<CRED><PASS>" + new Sha256Hasher().hash(masterPassword.getBytes()) + "</PASS></CRED>";
                                                        extraAuthenticCommands.put("CRED", authenticationPayload);
                                                        retry = true;
                                                    } else {
                                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Master Password - Cancel Auth");
                                                        // A cancel is not reported as an error.
                                                        // errorOccurred is cleared and retry is refused, and
                                                        // handshakeComplete set to false ends the loop even
                                                        // though retry is true.
                                                        this.errorOccurred = false;
                                                        this.retryable = false;
                                                        retry = true;
                                                        handshakeComplete = false;
                                                    }
                                                    break;
                                                case 1:
                                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Username/Password");

                                                    // The status text depends on isAdminSession; the
                                                    // prompt that follows is the same in both cases.
                                                    if (this.viewer.isAdminSession) {
                                                        this.viewer.setReconnectStatus(viewer.getString(ResourceIds2.statusMacCredentialsRequired));
                                                    } else {
                                                        this.viewer.setReconnectStatus(viewer.getString(ResourceIds2.statusOsCredentialsRequired));
                                                    }

                                                    // The same fingerprint checks as in the
                                                    // master-password case, but using the fingerprint_os
                                                    // preferences, whose entries hold both the user name
                                                    // and the password.
                                                    final boolean[] result3 = {false};
                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                        if (ContextCompat.checkSelfPermission(viewer, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                                                            FingerprintManager fingerPrintManager = viewer.getSystemService(FingerprintManager.class);
                                                            if (fingerPrintManager == null) {
                                                                result3[0] = false;
                                                            } else if (!fingerPrintManager.isHardwareDetected()) {
                                                                result3[0] = false;
                                                            } else {
                                                                String savedCredentials = viewer.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "");
                                                                if (
                                                                    (!(savedCredentials.equals(""))) &&
                                                                    (!(savedCredentials.equals("0")))
                                                                    ) {
                                                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Fingerprint login OS");

                                                                    final CountDownLatch dialogAnswer = new CountDownLatch(1);
                                                                    final FingerprintDialogFragment fingerprint = new FingerprintDialogFragment();
                                                                    fingerprint.setActivity(viewer);
                                                                    fingerprint.setFingerprintEnabled(false);
                                                                    fingerprint.setNotConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintNotConfiguredMessage));
                                                                    fingerprint.setConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintConfiguredMessage));
                                                                    fingerprint.setCallback(new AuthCallback() {
                                                                        @Override
                                                                        public void onResult(int r) {
                                                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Fingerprint login OS result: " + r);

                                                                            if (r == 1) {
                                                                                //stored as "user:<name>pass:<password>"
                                                                                String savedCredentials = viewer.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "");

                                                                                // Example: a saved value of "user:adminpass:pw"
                                                                                // yields userName "admin" and password "pw".
                                                                                userName = savedCredentials.substring(savedCredentials.indexOf("user:") + 5, savedCredentials.indexOf("pass:"));
                                                                                password = savedCredentials.substring(savedCredentials.indexOf("pass:") + 5);

                                                                                result3[0] = true;
                                                                                credentialsEntered = true;
                                                                                dialogAnswer.countDown();

                                                                                fingerprint.dismiss();

                                                                            } else if (r == 2) {
                                                                                credentialsEntered = false;
                                                                                result3[0] = false;
                                                                            }
                                                                            dialogAnswer.countDown();
                                                                        }
                                                                    });
                                                                    fingerprint.show(viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment");

                                                                    dialogAnswer.await();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // If fingerprint login did not succeed, the
                                                    // reconnect fragment is shown in mode 1 on the UI
                                                    // thread to ask for a user name and password, and
                                                    // this thread blocks until an answer arrives.
                                                    if (!(result3[0])) {
                                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - OS login");

                                                        final CountDownLatch latch = new CountDownLatch(1);

                                                        viewer.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                viewer.reconnectFragment.showWithMode(1, new ReconnectFragment.ReconnectCallback() {
                                                                    @Override
                                                                    public void onPasswordEntered(String password) {
                                                                    }

                                                                    @Override
                                                                    public void onCredentialsEntered(String username, String password) {
                                                                        userName = username;
                                                                        // The outer class is named explicitly because the
                                                                        // callback parameter password hides the field of the
                                                                        // same name.
                                                                        GatewayConnection.this.password = password;

                                                                        credentialsEntered = true;

                                                                        latch.countDown();
                                                                    }

                                                                    @Override
                                                                    public void cancel() {
                                                                        viewer.reconnectFragment.viewFlipper.setDisplayedChild(0);

                                                                        credentialsEntered = false;
                                                                        latch.countDown();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                        latch.await();

                                                        viewer.invalidateOptionsMenu();
                                                    }

                                                    this.authTime = (System.currentTimeMillis() - this.authTime);

                                                    if (this.credentialsEntered) {
                                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Username/Password - Do Auth");

                                                        String userPass = this.password;
                                                        String userName = this.userName;

                                                        //DOMAIN\\user is sent as user@DOMAIN
                                                        if (userName.contains("\\")) {
                                                            // Example: "CORP\admin" becomes "admin@CORP". Only
                                                            // the first backslash splits the name.
                                                            userName = userName.substring(userName.indexOf("\\") + 1) + "@" + userName.substring(0, userName.indexOf("\\"));
                                                        }

                                                        // The OS user name and password are placed in the
                                                        // payload as entered, not hashed.
                                                        String authenticationPayload = "<CRED><USER>" + userName + "</USER><PASS>" + userPass + "</PASS></CRED>";
                                                        extraAuthenticCommands.put("CRED", authenticationPayload);

                                                        retry = true;
                                                    } else {
                                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Username/Password - Cancelled");
                                                        this.errorOccurred = false;
                                                        this.retryable = false;
                                                        retry = true;
                                                        handshakeComplete = false;
                                                    }
                                                    break;
                                                default:
                                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Authentication Required : Unknown authentication type");

                                                    // An unknown AUTH_TYPE gives error 12 and ends the
                                                    // loop with no retry.
                                                    this.errorCode = 12;
                                                    this.errorOccurred = true;
                                                    this.retryable = false;
                                                    retry = false;
                                                    handshakeComplete = false;
                                                    break;
                                            }

                                            // ok is set after any AUTH_REQUIRED round, so the key
                                            // block above is skipped when a later reply carries
                                            // OK.
                                            ok = true;
                                            continue;
                                        }
                                        // A two-factor prompt reuses the reconnect fragment in
                                        // mode 2, and either callback form stores the code. The
                                        // code is sent as <TWOFA> on the next START, which still
                                        // carries any earlier CRED fragment.
                                        if (MessageParser.hasTag(startResponse, "TWOFA_REQUIRED")) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - TWOFA_REQUIRED");

                                            final CountDownLatch latch = new CountDownLatch(1);

                                            viewer.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    viewer.reconnectFragment.showWithMode(2, new ReconnectFragment.ReconnectCallback() {
                                                        @Override
                                                        public void onPasswordEntered(String code) {
                                                            twoFactorCode = code;

                                                            credentialsEntered = true;

                                                            latch.countDown();
                                                        }

                                                        @Override
                                                        public void onCredentialsEntered(String username, String code) {
                                                            twoFactorCode = code;

                                                            credentialsEntered = true;

                                                            latch.countDown();
                                                        }

                                                        @Override
                                                        public void cancel() {
                                                            viewer.reconnectFragment.viewFlipper.setDisplayedChild(0);

                                                            credentialsEntered = false;
                                                            latch.countDown();
                                                        }
                                                    });
                                                }
                                            });
                                            latch.await();

                                            viewer.invalidateOptionsMenu();

                                            if (this.credentialsEntered) {
                                                AppLogger.writeLog("[BAGWTCPCom] - HELLO - TFA Required : Code");

                                                String authenticationPayload = "<TWOFA>" + this.twoFactorCode + "</TWOFA>";
                                                extraAuthenticCommands.put("TWOFA", authenticationPayload);
                                            } else {
                                                AppLogger.writeLog("[BAGWTCPCom] - HELLO - TFA Required : Code - Cancelled");
                                                this.errorOccurred = false;
                                                this.retryable = false;
                                                handshakeComplete = false;
                                            }
                                            // retry is set even after a cancel; in that case
                                            // handshakeComplete being false is what stops the
                                            // loop.
                                            retry = true;
                                            continue;
                                        }
                                        if (MessageParser.hasTag(startResponse, "TOO_MANY_RETRIES")) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - TOO_MANY_RETRIES");

                                            // TOO_MANY_RETRIES records error 13 but clears
                                            // errorOccurred. FAILED (14), BUSY (15) and an empty
                                            // reply (22) all set it. None of these four cases
                                            // retries.
                                            this.errorCode = 13;
                                            this.errorOccurred = false;
                                            this.retryable = false;
                                            retry = false;
                                            handshakeComplete = false;
                                            continue;
                                        }
                                        if (MessageParser.hasTag(startResponse, "FAILED")) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - FAILED");

                                            this.errorCode = 14;
                                            this.errorOccurred = true;
                                            this.retryable = false;
                                            retry = false;
                                            handshakeComplete = false;
                                            continue;
                                        }
                                        if (MessageParser.hasTag(startResponse, "BUSY")) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - BUSY");

                                            this.errorCode = 15;
                                            this.errorOccurred = true;
                                            this.retryable = false;
                                            retry = false;
                                            handshakeComplete = false;
                                            continue;
                                        }
                                        if (startResponse.isEmpty()) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Empty");

                                            this.errorCode = 22;
                                            this.errorOccurred = true;
                                            this.retryable = false;
                                            retry = false;
                                            handshakeComplete = false;
                                            continue;
                                        }
                                    } else {
                                        // Reached when the reply carries OK. STEALTH_MODE is only
                                        // logged.
                                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - Secondary Auth OK");

                                        if (MessageParser.hasTag(startResponse, "STEALTH_MODE")) {
                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - STEALTH_MODE");
                                        }

                                        //Wait READY
                                        byte[] readyPacket = this.packetFramer.encodeString("<READY/>", -2147483631);

                                        // remoteConfirmTime measures the wait for the remote user
                                        // to accept. sendAndAwaitReply keeps reading until a
                                        // non-WAITING reply of the READY type arrives or the
                                        // viewer cancels.
                                        this.remoteConfirmTime = System.currentTimeMillis();

                                        String readyResponse = sendAndAwaitReply(readyPacket, -2147483631);

                                        this.remoteConfirmTime = (System.currentTimeMillis() - this.remoteConfirmTime);
                                        // Waits of 1,000 ms or less count as no wait: 800 ms
                                        // becomes 0, while 2,500 ms stays 2,500.
                                        this.remoteConfirmTime = ((int) this.remoteConfirmTime > 1000) ? (int) this.remoteConfirmTime : 0;

                                        // agentConnectTime now covers the span from the HELLO send
                                        // to the end of READY.
                                        this.agentConnectTime = (System.currentTimeMillis() - this.agentConnectTime);
                                        // A null reply, from a cancel or an I/O error, is tested
                                        // as an empty string. It therefore fails like any reply
                                        // without OK and gives error 11.
                                        if (!(MessageParser.hasTag((readyResponse == null) ? "" : readyResponse, "OK"))) {

                                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - The remote user has not authorized the session");

                                            this.errorCode = 11;
                                            this.errorOccurred = true;
                                            this.retryable = false;
                                            retry = false;
                                            handshakeComplete = false;
                                            continue;
                                        }
                                    }
                                    // A pass that gets here without a continue, usually after
                                    // READY succeeds, ends the loop.
                                    retry = false;
                                } while ((retry) && (handshakeComplete));

                                if (handshakeComplete) {
                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Ok");

                                    viewer.setReconnectStatus(viewer.getString(ResourceIds2.statusConnected));

                                } else {
                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Cancelled");
                                    // At this point the error fields hold whatever the branch that
                                    // stopped the loop set; only the return value is changed here.
                                    result = false;
                                }
                            } else {
                                AppLogger.writeLog("[BAGWTCPCom] - HELLO - HandleStage2Authentication Error");

                                this.errorCode = 16;
                                this.errorOccurred = true;
                                result = false;

                                this.retryable = false;
                            }
                        }
                    } else {
                        AppLogger.writeLog("[BAGWTCPCom] - HELLO - HandleStage1Authentication Error");

                        this.errorCode = 16;
                        this.errorOccurred = true;
                        result = false;

                        this.retryable = false;
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Exception: " + ex.getLocalizedMessage());
            // Returning here skips the fingerprint offer below, so only a handshake that ran to
            // the end can reach it.
            return false;
        }

        //offer to store the entered credentials for fingerprint login
        try {
            // The offer appears only when result is still true and a CRED payload containing PASS
            // was sent. CRED without USER is the master-password case and is saved in the
            // fingerprint preferences; CRED with USER goes to fingerprint_os. It is shown only
            // while nothing is stored under that key, so a stored "0" prevents it from being asked
            // again. An exception here is logged and does not change result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerPrintManager = viewer.getSystemService(FingerprintManager.class);
                if (
                    (fingerPrintManager != null) &&
                        (ContextCompat.checkSelfPermission(viewer, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) &&
                        (fingerPrintManager.isHardwareDetected())
                    ) {
                    String credPayload = extraAuthenticCommands.get("CRED");

                    if (
                        (result) &&
                        (MessageParser.hasTag(credPayload, "PASS")) &&
                        (!(MessageParser.hasTag(credPayload, "USER")))
                        ) {
                        String savedFingerprint = viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + this.viewer.serverSession.hostId, "");
                        if (savedFingerprint.equals("")) {
                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Ask fingerprint login");

                            final CountDownLatch dialogAnswer = new CountDownLatch(1);
                            final FingerprintDialogFragment fingerprint = new FingerprintDialogFragment();

                            fingerprint.setActivity(this.viewer);
                            fingerprint.setNotConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintNotConfiguredMessage));
                            fingerprint.setConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintConfiguredMessage));
                            // This branch runs only when the stored value is empty, so this call
                            // receives true.
                            fingerprint.setFingerprintEnabled(viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + this.viewer.serverSession.hostId, "").equals(""));

                            fingerprint.setCallback(new AuthCallback() {
                                @Override
                                public void onResult(int r) {
                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Ask fingerprint login result: " + r);
                                    // Result 1 stores the master password for the next fingerprint
                                    // login. Results 0 and 2 store "0", which the quick-login path
                                    // later reads as declined.
                                    switch (r) {
                                        case 0:
                                            viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).edit().putString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "0").apply();
                                            break;
                                        case 1:
                                            viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).edit().putString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, password).apply();
                                            break;
                                        case 2:
                                            viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).edit().putString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "0").apply();
                                            break;
                                    }
                                    dialogAnswer.countDown();
                                    fingerprint.dismiss();
                                }
                            });

                            fingerprint.show(viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment");
                            dialogAnswer.await();
                        }
                    } else if (
                            (result) &&
                            (MessageParser.hasTag(credPayload, "PASS")) &&
                            (MessageParser.hasTag(credPayload, "USER"))
                    ) {
                        String savedFingerprint = viewer.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + this.viewer.serverSession.hostId, "");
                        if (savedFingerprint.equals("")) {
                            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Ask fingerprint OS login");

                            final CountDownLatch dialogAnswer = new CountDownLatch(1);
                            final FingerprintDialogFragment fingerprint = new FingerprintDialogFragment();

                            fingerprint.setActivity(this.viewer);
                            fingerprint.setNotConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintNotConfiguredMessage));
                            fingerprint.setConfiguredText(viewer.getString(ResourceIds2.fingerprintDialogTitle), viewer.getString(ResourceIds2.fingerprintConfiguredMessage));
                            fingerprint.setFingerprintEnabled(viewer.getSharedPreferences("fingerprint", Context.MODE_PRIVATE).getString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + this.viewer.serverSession.hostId, "").equals(""));

                            fingerprint.setCallback(new AuthCallback() {
                                @Override
                                public void onResult(int r) {
                                    AppLogger.writeLog("[BAGWTCPCom] - HELLO - Ask fingerprint OS login result: " + r);
                                    switch (r) {
                                        case 0:
                                            viewer.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).edit()
                                                    .putString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "0").apply();
                                            break;
                                        case 1:
                                            // Stored as "user:<name>pass:<password>", the format
                                            // that the OS quick-login path parses back with
                                            // indexOf.
                                            viewer.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).edit()
                                                    .putString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "user:" + userName + "pass:" + password).apply();
                                            break;
                                        case 2:
                                            viewer.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).edit()
                                                    .putString(viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "") + ":" + viewer.serverSession.hostId, "0").apply();
                                            break;
                                    }
                                    dialogAnswer.countDown();
                                    fingerprint.dismiss();
                                }
                            });
                            fingerprint.show(viewer.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment");
                            dialogAnswer.await();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.writeLog("[BAGWTCPCom] - HELLO - Exception: " + ex.getLocalizedMessage());
        }
        // True only when every handshake stage passed and the START loop ended with
        // handshakeComplete still true.
        return result;
    }

    //SINFO
    private boolean querySystemInfo() {
        // Sends SINFO for the session code, collects reply lines until one contains "200 OK" or
        // about 25 seconds pass, then reads five tags into serverInfo. Returns true only when all
        // five are present; run() checks their values afterwards.
        AppLogger.writeLog("[BAGWTCPCom] - SINFO");

        boolean result;
        this.sysInfoTime = System.currentTimeMillis();
        String response = sendStringAndWait("SINFO " + this.sessionCode + "\n", "200 OK");
        this.sysInfoTime = (System.currentTimeMillis() - this.sysInfoTime);
        // viewer.lastAttemptTime holds a start timestamp and is turned here into elapsed
        // milliseconds, measured up to the SINFO reply.
        this.viewer.lastAttemptTime = (System.currentTimeMillis() - this.viewer.lastAttemptTime);
        this.serverInfo.available = MessageParser.getTagValue(response, "AVAILABLE");
        this.serverInfo.p2p = MessageParser.getTagValue(response, "P2P");
        this.serverInfo.p2pPort = MessageParser.getTagValue(response, "P2PPORT");
        this.serverInfo.tcp = MessageParser.getTagValue(response, "TCP");
        this.serverInfo.http = MessageParser.getTagValue(response, "HTTP");
        if (
                (this.serverInfo.available != null) &&
                        (this.serverInfo.p2p != null) &&
                        (this.serverInfo.p2pPort != null) &&
                        (this.serverInfo.tcp != null) &&
                        (this.serverInfo.http != null)
                ) {
            AppLogger.writeLog("[BAGWTCPCom] - SINFO - Success");
            result = true;
        } else {
            AppLogger.writeLog("[BAGWTCPCom] - SINFO - Failed");
            result = false;
        }
        return result;
    }

    //Sends a length-prefixed frame and waits until a reply of the expected type arrives; null once the user cancels
    private String sendAndAwaitReply(byte[] data, int expectedReplyCommand) {
        try {
            // Each frame is a 4-byte big-endian length, which is ByteBuffer's default order,
            // followed by the data. For example, a 300-byte packet is preceded by 00 00 01 2C.
            byte[] lengthHeader = ByteBuffer.allocate(4).putInt(data.length).array();
            this.outputStream.write(lengthHeader);
            this.outputStream.write(data);
            this.outputStream.flush();
            String reply = null;
            // This loop has no attempt limit. It ends on a matching reply, when the viewer cancels
            // (returning null), or through an IOException, which also returns null.
            while (reply == null && !this.viewer.isCancelled) {
                // Reading starts only once a complete length header is available.
                if (this.inputStream.available() >= 4) {
                    byte[] header = new byte[4];
                    // Repeats until all four header bytes are in, because read may return fewer
                    // bytes than requested.
                    for (int headerRead = 0; headerRead < 4; headerRead += this.inputStream.read(header, headerRead, 4 - headerRead)) {
                    }
                    byte[] frame = readFrameBody(header);
                    Packet packet = this.packetCodec.decodeResult(frame);
                    // Frames of other types are decoded and dropped. A <WAITING/> payload of the
                    // right type keeps the loop going while the status shows that the remote user
                    // is being awaited.
                    if ((packet.type == expectedReplyCommand) && !(new String(packet.payload).equals("<WAITING/>"))) {
                        reply = new String(packet.payload);
                    }
                }

                // The waiting status is set again on every 50 ms pass, whether or not a frame
                // arrived.
                this.viewer.setReconnectStatus(this.viewer.getString(ResourceIds2.statusWaitingForRemoteUser));
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                }
            }
            return reply;
        } catch (IOException ex) {
            return null;
        }
    }

    private void beforeSessionEnd() {
        // Stops the session event recorder. onWindowClosing calls this before cleanUp, which then
        // also cleans the recorder up.
        AppLogger.writeLog("[BAGWTCPCom] - beforeSessionEnd");
        this.sessionRecorder.stop();
    }

    private boolean handleAuthChallenge(String authChallengeRequest) {
        // Takes the gateway's "401 AUTH_REQ_CHLNG" reply, signs its third space-separated word
        // with the viewer private key, and passes the signature to authenticateGateway. For
        // example, "401 AUTH_REQ_CHLNG abc" signs "abc". Fewer than three words, an empty
        // challenge, a null signature or an exception all return false.
        AppLogger.writeLog("[BAGWTCPCom] - handleAuthChallengeRequest");

        try {
            String[] parts = authChallengeRequest.split(" ");
            if (parts.length >= 3) {

                // split(" ") splits at every single space, so a doubled space produces an empty
                // word; an empty third word is rejected below.
                String gatewayChallenge = authChallengeRequest.split(" ")[2];
                if (!gatewayChallenge.isEmpty()) {

                    String challengeSignature = EccSignatureGenerator.sign(viewerPrivateKeyPem, gatewayChallenge);

                    if (challengeSignature != null) {
                        return authenticateGateway(challengeSignature);
                    }
                } else {
                    AppLogger.writeLog("[BAGWTCPCom] - handleAuthChallengeRequest - Missing gateway challenge");
                    return false;
                }

            } else {
                AppLogger.writeLog("[BAGWTCPCom] - handleAuthChallengeRequest - Unexpected number of arguments - Count: " + authChallengeRequest.split(" ").length);
                return false;

            }
        } catch (Exception ex) {
            AppLogger.writeLog("[BAGWTCPCom] - handleAuthChallengeRequest - Exception: " + ex.getLocalizedMessage());
        }
        return false;
    }

    //Sends a length-prefixed frame and returns the first frame received, or null on timeout
    private byte[] exchangeBytes(byte[] sendData) {
        try {
            // Sends one length-prefixed frame, then polls every 50 ms for a reply header.
            byte[] lengthHeader = ByteBuffer.allocate(4).putInt(sendData.length).array();
            this.outputStream.write(lengthHeader);
            this.outputStream.write(sendData);
            this.outputStream.flush();
            // 0x1388 is 5000 and each pass subtracts 10, giving at most 500 passes of about 50 ms
            // each, roughly 25 seconds before null is returned.
            int maxAttempts = 0x1388;
            while (maxAttempts > 0) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                }
                maxAttempts -= 10;

                if (this.inputStream.available() >= 4) {
                    byte[] header = new byte[4];
                    for (int headerRead = 0; headerRead < 4; headerRead += this.inputStream.read(header, headerRead, 4 - headerRead)) {
                    }
                    // The first complete frame is returned whatever its type; the caller decodes
                    // and checks it.
                    return readFrameBody(header);
                }
            }
        } catch (IOException ex) {
        }
        // Also reached after an IOException, which is swallowed, so callers cannot tell a timeout
        // from an I/O failure.
        return null;
    }

    //Reads the frame body announced by the header, growing the buffer only as data arrives
    private byte[] readFrameBody(byte[] header) throws IOException {
        // The header's four bytes give the body length. The returned array holds the header
        // followed by exactly that many body bytes, which is the form the decoders receive.
        int length = this.byteReader.unsignedBytesToInt(header);
        // Negative lengths, and lengths that would overflow once the 4-byte header is added, are
        // refused before any buffer is allocated.
        if ((length < 0) || (length > Integer.MAX_VALUE - 4)) {
            throw new IOException("Invalid frame length: " + length);
        }
        // The read buffer is capped at 8192 bytes and the output starts small, so a large
        // announced length costs memory only as bytes actually arrive. Example: a length of 20,000
        // uses an 8192-byte chunk and needs at least three reads.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream frame = new ByteArrayOutputStream(chunk.length + 4);
        frame.write(header, 0, 4);
        int remaining = length;
        while (remaining > 0) {
            int read = this.inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
            // End of stream before all body bytes have arrived raises an IOException instead of
            // returning a short frame.
            if (read < 0) {
                throw new IOException("Connection closed while reading frame");
            }
            frame.write(chunk, 0, read);
            remaining -= read;
        }
        return frame.toByteArray();
    }

    private String sendStringAndWait(String str, String reply) {
        // Writes a text command and appends every non-empty line read, joined with no separator.
        // With an empty reply argument it returns once anything has been read; otherwise it
        // returns once the gathered text contains reply. After about 25 seconds (500 passes of 50
        // ms) it returns whatever it has, possibly an empty string.
        String received = "";
        try {
            this.outputStream.write(str.getBytes());
            this.outputStream.flush();
            int maxAttempts = 0x1388;
            do {
                if (maxAttempts <= 0) {
                    return received;
                }
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                }
                maxAttempts -= 10;
                // Drains every line the reader already holds, so a single pass can pick up several
                // reply lines.
                while (this.lineReader.ready()) {
                    String line = this.lineReader.readLine();
                    if ((line != null) && (line.length() != 0)) {
                        received = received + line;
                    }
                }
            } while ((received.isEmpty() || !reply.isEmpty()) && (reply.isEmpty() || !received.contains(reply)));

        } catch (Exception ex) {
            AppLogger.writeLog("[BAGWTCPCom] - sendStringAndWaitForString - Exception: " + ex.getLocalizedMessage());
        }
        return received;
    }

    public void onWindowClosing(int flag) {
        // Ends the session at the user's request. windowClosing keeps the resulting socket close
        // quiet, and errorCode 0 makes run() report with no retry. Flag 0 sends
        // SESSION_ENDED_BY_TECH and keeps errorOccurred true; flags 1 and 2 send the suspended or
        // paused message and clear it; any other flag sends nothing. The recorder is then stopped
        // and cleanUp releases run().
        AppLogger.writeLog("[BAGWTCPCom] - windowClosingEvent");
        this.windowClosing = true;
        this.errorCode = 0;
        this.errorOccurred = true;
        this.retryable = false;

        switch (flag) {
            default:
                break;

            case 0:
                this.controlChannel.sendRawMessage(
                        "<SESSION_ENDED_BY_TECH>" + "true" + "</SESSION_ENDED_BY_TECH>"
                );
                break;
            case 1:
                this.controlChannel.sendRawMessage(
                        "<SESSION_SUSPENDED_BY_TECH>" + "true" + "</SESSION_SUSPENDED_BY_TECH>"
                );
                this.errorOccurred = false;
                break;
            case 2:
                this.controlChannel.sendRawMessage(
                        "<SESSION_PAUSED_BY_TECH>" + "true" + "</SESSION_PAUSED_BY_TECH>"
                );
                this.errorOccurred = false;
                break;
        }
        beforeSessionEnd();
        cleanUp();
    }

    public void recordSimpleEvent(int code) {
        // Records an event that has only a code: empty name, zero values and the current time.
        recordEvent(code, "", 0, 0, new Date());
    }

    public void recordEvent(int code, String name, int intValue, int doubleValue, Date date) {
        // Forwards the event to the session recorder, which run() starts on its own thread after
        // the handshake.
        this.sessionRecorder.addEvent(code, name, intValue, doubleValue, date);
    }

    public void onAppletClosed() {
        // Marks the applet as closed, records error 18 without retry, and calls cleanUp so that
        // run() closes the socket and reports.
        AppLogger.writeLog("[BAGWTCPCom] - appletClosedByClient");

        this.appletClosed = true;
        this.errorCode = 18;
        this.errorOccurred = true;
        this.retryable = false;

        cleanUp();
    }

    public void cleanUp() {
        // Stops every component that exists. Each is null-checked because tcpReader is created
        // only after a successful handshake and keepAlive only on the first successful one. It
        // then cancels the chat timer and sets finished, which lets run() leave its wait loop,
        // close the socket and report the error fields. Several callbacks call this method.
        AppLogger.writeLog("[BAGWTCPCom] - cleanUpAndDie");
        if (this.keepAlive != null) {
            this.keepAlive.stop();
        }
        if (this.desktopProcessor != null) {
            this.desktopProcessor.stop();
        }
        if (this.cursorProcessor != null) {
            this.cursorProcessor.cleanUp();
        }
        if (this.fileTransferProcessor != null) {
            this.fileTransferProcessor.cleanUp();
        }
        if (this.registryProcessor != null) {
            this.registryProcessor.cleanUp();
        }
        if (this.voipManager != null) {
            this.voipManager.stop();
        }
        if (this.fileClipboardProcessor != null) {
            this.fileClipboardProcessor.cleanUp();
        }
        if (this.videoChatProcessor != null) {
            this.videoChatProcessor.cleanUp();
        }
        if (this.sessionRecorder != null) {
            this.sessionRecorder.cleanUp();
        }
        if (this.tcpReader != null) {
            this.tcpReader.stop();
        }
        if (this.tcpWriter != null) {
            this.tcpWriter.stop();
        }
        if (this.remoteAudioProcessor != null) {
            this.remoteAudioProcessor.cleanUp();
        }

        this.viewer.chatFragment.cancelTimer();

        this.finished = true;
    }

    public void connectToGateway(String hostname, String port) {
        // Stores the gateway address and runs run() on a new thread. Integer.valueOf throws
        // NumberFormatException for a non-numeric port before any thread starts.
        AppLogger.writeLog("[BAGWTCPCom] - connectToGW - " + hostname + ":" + port);

        this.gatewayHost = hostname;
        this.gatewayPort = Integer.valueOf(port);

        new Thread(this).start();
    }

    @Override
    public void run() {
        // Body of the connection thread. It opens the socket, queries system info, opens the
        // gateway connection and performs the handshake, then starts the session threads and waits
        // until finished is set. Any failure skips straight to that wait, which ends at once
        // because finished is still true from initialize; the error fields then decide between
        // reconnecting and closing.
        AppLogger.writeLog("[BAGWTCPCom] - run");
        try {
            // The Socket constructor connects before returning and throws IOException on failure,
            // which reaches the catch at the end and is reported as an error with retry.
            Socket localSocket = new Socket(this.gatewayHost, this.gatewayPort.intValue());
            
            // Under the standard Socket API these relative preferences rank bandwidth highest,
            // then latency, and connection time lowest.
            localSocket.setPerformancePreferences(0, 1, 2);
            // SO_LINGER with 5 seconds makes close wait up to that long for unsent data.
            localSocket.setSoLinger(true, 5);
            localSocket.setTrafficClass(24);
            
            // lineReader serves the text commands sent before the handshake; inputStream serves
            // the binary frames from HELLO onward.
            this.lineReader = new BufferedReader(new InputStreamReader(localSocket.getInputStream()));
            this.inputStream = new BufferedInputStream(localSocket.getInputStream());
            this.outputStream = new BufferedOutputStream(localSocket.getOutputStream());

            while (!(localSocket.isConnected()) && (!(this.viewer.isCancelled))) {
                AppLogger.writeLog("[BAGWTCPCom] - run - Socket not connected");
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                }
            }

            if ((querySystemInfo()) && (!(this.viewer.isCancelled))) {
                // The gateway must report the PC as available ("1") and, on the next line, as
                // accepting TCP. Otherwise the session ends with error 7 or error 6.
                if (this.serverInfo.available.equals("1")) {
                    if (this.serverInfo.tcp.equals("1")) {
                        this.viewer.setReconnectStatus(viewer.getString(ResourceIds2.statusConnecting));

                        // COPEN failure gives error 4. A handshake failure keeps the error fields
                        // that performHandshake set.
                        if ((openConnection()) && (!(this.viewer.isCancelled))) {
                            if ((performHandshake()) && (!(this.viewer.isCancelled))) {
                                
                                // Cleared only here, so run() waits for cleanUp only after a
                                // successful handshake.
                                this.finished = false;
                                
                                AppLogger.writeLog("[BAGWTCPCom] - run - Init Viewer Threads");

                                // The writer receives the socket output only now, after the
                                // handshake frames have been written to it directly.
                                this.tcpWriter.setOutput(this.outputStream);

                                new Thread(this.tcpWriter, "TCPWriter").start();
                                new Thread(this.sessionRecorder, "SessionEventRecorder").start();

                                // tunnelStat and tunnelStatNum label the connection mode in the
                                // log and in the CONNECTION_MODE event. The second part shows the
                                // AES key size when AES was agreed, for example " | AES-256".
                                String tunnelStat = "???";
                                String secondTunnelStat = " | Secure";
                                
                                if (this.authenticator.aesSupported) {
                                    secondTunnelStat = " | AES-" + this.authenticator.aesKeySize;
                                }

                                int tunnelStatNum;
                                
                                if (this.serverInfo.tcp.equals("1")) {
                                    tunnelStat = "TCP";
                                    tunnelStatNum = 257;
                                } else if (this.serverInfo.http.equals("1")) {
                                    tunnelStat = "HTTP";
                                    tunnelStatNum = 513;
                                } else {
                                    tunnelStatNum = 65281;
                                }

                                AppLogger.writeLog("[BAGWTCPCom] - run - Init Viewer Threads - Connection mode is [GW TCP <-> " + tunnelStat + secondTunnelStat + "]");
                                this.sessionRecorder.addEvent(SessionEvent.SESSION_CONNECTED, "", 0, 0.0D, new Date());
                                this.sessionRecorder.addEvent(SessionEvent.CONNECTION_MODE, "GW TCP <-> " + tunnelStat + secondTunnelStat, tunnelStatNum, 0.0D, new Date());

                                // viewer.connectStartTime holds a start timestamp and becomes the
                                // total elapsed milliseconds.
                                this.viewer.connectStartTime = (System.currentTimeMillis() - this.viewer.connectStartTime);

                                // The reported connection time leaves out time spent in the
                                // credentials dialog and waiting for the remote user. Example:
                                // 9,000 ms total, 4,500 ms of authentication and 2,500 ms of
                                // confirmation give 2,000 ms.
                                AppLogger.writeLog("[BAGWTCPCom] - run - Connection Time: " + (int) (this.viewer.connectStartTime - this.authTime - this.remoteConfirmTime) + " ms");
                                AppLogger.writeLog("[BAGWTCPCom] - run - Secondary Auth Time: " + (int) this.authTime + " ms");
                                AppLogger.writeLog("[BAGWTCPCom] - run - Wait Remote User Confirmation Time: " + (int) this.remoteConfirmTime + " ms");
                                AppLogger.writeLog("[BAGWTCPCom] - run - Connect to Agent Time: " + (int) this.agentConnectTime + " ms");
                                AppLogger.writeLog("[BAGWTCPCom] - run - GW Query Time: " + (int) this.viewer.lastAttemptTime + " ms");
                                AppLogger.writeLog("[BAGWTCPCom] - run - GW System Info Time: " + (int) this.sysInfoTime + " ms");
                                
                                this.sessionRecorder.addEvent(SessionEvent.CONNECTION_TIME, "GW TCP <-> " + tunnelStat + secondTunnelStat, (int) (this.viewer.connectStartTime - this.authTime - this.remoteConfirmTime), 0.0D, new Date());
                                this.sessionRecorder.addEvent(SessionEvent.SECONDARY_AUTH_TIME, "", (int) this.authTime, 0.0D, new Date());
                                this.sessionRecorder.addEvent(SessionEvent.REMOTE_CONFIRM_TIME, "", (int) this.remoteConfirmTime, 0.0D, new Date());
                                this.sessionRecorder.addEvent(SessionEvent.AGENT_CONNECT_TIME, "", (int) this.agentConnectTime, 0.0D, new Date());
                                this.sessionRecorder.addEvent(SessionEvent.GATEWAY_QUERY_TIME, "", (int) this.viewer.lastAttemptTime, this.sysInfoTime, new Date());

                                String versionName = "";
                                try {
                                    versionName = this.viewer.getPackageManager().getPackageInfo(this.viewer.getPackageName(), 0).versionName;
                                } catch (PackageManager.NameNotFoundException ex) {
                                    AppLogger.writeLog("[BAGWTCPCom] - run - Init Viewer Threads - get android version exception: " + ex.getLocalizedMessage());
                                }
                                
                                AppLogger.writeLog("[BAGWTCPCom] - run - Info: VIEWER ANDROID v. " + versionName + " | AGENT v. " + this.viewer.serverSession.agentVersion);
                                this.sessionRecorder.addEvent(SessionEvent.VERSION_INFO, "VIEWER ANDROID v. " + versionName + " | AGENT v. " + this.viewer.serverSession.agentVersion, 0, 0.0D, new Date());

                                // The keep-alive thread is created only when none exists yet, and
                                // sends through the shared writer.
                                if (this.keepAlive == null) {
                                    this.keepAlive = new KeepAliveThread(this.tcpWriter, this);
                                    new Thread(this.keepAlive, "KeepAliveThread").start();
                                }
                                new Thread(this.desktopProcessor, "RDProcessor").start();
                                new Thread(this.cursorProcessor, "RemoteCursorProcessor").start();
                                new Thread(this.fileTransferProcessor, "FileTransferProcessor").start();
                                new Thread(this.registryProcessor, "RemoteRegistryProcessor").start();

                                this.controlChannel.setChatText(this.viewer.techName);
                                this.controlChannel.sendChatText();
                                // ALLOW_USER_TO_BLOCK_FEATURES is true only when the server
                                // response's disableClientPermissions equals "1".
                                this.controlChannel.sendRawMessage(
                                        "<ALLOW_USER_TO_BLOCK_FEATURES>" + (this.viewer.serverResponse.disableClientPermissions.equals("1") ? "true" : "false") + "</ALLOW_USER_TO_BLOCK_FEATURES>"
                                );

                                new Thread(this.fileClipboardProcessor, "FileClipboardProcessor").start();

                                //activate the incoming data interpreter
                                this.tcpReader = new TcpReader(this.inputStream, this.packetCodec, this, this.tcpWriter);
                                new Thread(this.tcpReader, "TCPReader").start();

                                // The viewer mode is chosen from the serviceEnabled value that the
                                // authenticator filled during the handshake.
                                this.viewer.initViewerMode(this.authenticator.serviceEnabled);
                                
                            } else {
                                AppLogger.writeLog("[BAGWTCPCom] - run - Hello error");
                            }
                        } else {
                            AppLogger.writeLog("[BAGWTCPCom] - run - Cannot Open Connection");
                            this.errorCode = 4;
                        }
                    } else {
                        AppLogger.writeLog("[BAGWTCPCom] - run - Pc is not available to receive TCP connections");
                        this.errorCode = 6;
                    }
                } else {
                    AppLogger.writeLog("[BAGWTCPCom] - run - Pc is not available to receive connections");
                    // error 17 set earlier by onPrivilegeElevation is kept; any other code is
                    // replaced by 7 with retry.
                    if (this.errorCode != 17) {
                        AppLogger.writeLog("[BAGWTCPCom] - run - Pc is not available to receive connections - Sinfo not available");
                        this.errorCode = 7;
                        this.errorOccurred = true;
                        this.retryable = true;
                    }
                }

            } else {
                AppLogger.writeLog("[BAGWTCPCom] - run - Cannot call system info");
                this.errorCode = 5;
            }
            
            // Polls every 100 ms until cleanUp sets finished. An interrupt logs, sets code 0 and
            // runs cleanUp itself.
            while (this.finished != true) {
                try {
                    Thread.sleep(100L);

                } catch (InterruptedException ex) {
                    AppLogger.writeLog("[BAGWTCPCom] - run - General Exception While: " + ex.getLocalizedMessage());
                    this.errorCode = 0;

                    cleanUp();
                }
            }

            localSocket.close();
            AppLogger.writeLog("[BAGWTCPCom] - run - Die");

            // A user cancel overrides any error code, so no reconnect reason is reported.
            if (this.viewer.isCancelled) {
                this.errorCode = 0;
            }

            // With a code above 0, the recorded retry choice is passed on; with code 0, retry is
            // always refused.
            if (this.errorCode > 0) {
                this.viewer.tryReconnectOrClose(errorOccurred, retryable, this.errorCode);
            } else {
                this.viewer.tryReconnectOrClose(errorOccurred, false, 0);
            }
            
        } catch (IOException ex) {
            AppLogger.writeLog("[BAGWTCPCom] - run - General Exception: " + ex.getLocalizedMessage());
            // I/O failures, including a failed connect, are reported as an error with retry and
            // code 0.
            this.viewer.tryReconnectOrClose(true, true, 0);
        }
    }

    public void initialize(String sessionCode, CallServerResponse callResponse, Viewer viewer) {
        // Must be called before connectToGateway. It builds the framer and codec, the
        // authenticator, the writer and every processor, and resets the credential and error
        // state. finished starts true so that a failed run() does not wait, and retryable starts
        // true so that errors which leave it unchanged allow a reconnect.
        this.viewer = viewer;
        this.sessionCode = sessionCode;

        this.finished = true;
        this.windowClosing = false;

        this.serverInfo = new ServerInfo();

        // The same framer instance serves the handshake and tcpWriter, so keys set during the
        // handshake also apply to every later write.
        this.packetFramer = new PacketEncoder();
        this.packetCodec = new PacketDecoder();

        this.byteReader = new BufferTools();
        this.authenticator = new ClientConnection(this);

        this.userName = "";
        this.password = "";
        this.credentialsEntered = false;

        this.sessionStarted = false;
        this.sessionPaused = false;
        this.savedUserCredentials = false;

        this.errorCode = 0;
        this.errorOccurred = false;
        this.retryable = true;
        
        this.appletClosed = false;
        this.statusText = "";

        // Every processor built below except the cursor processor and the session recorder
        // receives this writer.
        this.tcpWriter = new TcpWriter(this.packetFramer, this);

        this.controlChannel = new ChatProcessor(this, this.tcpWriter);
        this.viewChannel = new SystemInfoProcessor(this, this.tcpWriter);

        this.desktopProcessor = new RdProcessor(this, this.tcpWriter);
        this.cursorProcessor = new RemoteCursorProcessor(this);
        this.commandLineProcessor = new CommandLineProcessor(this, this.tcpWriter);
        this.fileTransferProcessor = new FileTransferProcessor(this, this.tcpWriter);
        this.registryProcessor = new RemoteRegistryProcessor(this, this.tcpWriter);
        this.voipManager = new VoipManager(this, this.tcpWriter);
        this.fileClipboardProcessor = new FileClipboardProcessor(this, this.tcpWriter);

        this.sessionRecorder = new SessionEventRecorder(viewer);
        this.videoChatProcessor = new VideoChatProcessor(this, this.tcpWriter);
        this.remoteAudioProcessor = new RemoteAudioProcessor(this, this.tcpWriter);
        
        this.controlChannel.setTechPhotoUrl(callResponse.techPhotoURL);
        
        // Key material used by COPEN, CAUTH and the challenge signature.
        this.serverIdSignature = callResponse.serverIDSignatureNode;
        this.viewerPublicKeyPem = callResponse.viewerPublicKeyPEMBase64;
        this.viewerPublicKeySignature = callResponse.viewerPublicKeySignature;
        this.viewerPrivateKeyPem = callResponse.viewerPrivateKeyPEMBase64;
    }

    public boolean isFinished() {
        // True before a successful handshake and again after cleanUp.
        return this.finished;
    }

    public void onKeepAliveReceived() {
        // Logs the round trip since the most recent send and clears the pending count.
        AppLogger.writeLog("[BAGWTCPCom] - keepAliveReceived - Ping: " + (System.currentTimeMillis() - this.keepAliveSentTime));
        this.pendingKeepAlives = 0;
    }

    public void onKeepAliveSent() {
        // Called once for each keep-alive sent, to count unanswered ones. Five or more pending
        // ends the session with error 2 and retry; more than one pending with no network ends it
        // with error 1; otherwise the count goes up. Example with no replies and the network up:
        // pending goes 0, 1, 2, 3, 4, 5 over five sends, and the sixth send fails. With the
        // network down, the third unanswered send fails.
        AppLogger.writeLog("[BAGWTCPCom] - keepAliveSent - Pending: " + this.pendingKeepAlives);

        // The timestamp is taken before the checks, so the ping logged on the next reply measures
        // from the latest send.
        this.keepAliveSentTime = System.currentTimeMillis();
        if (this.pendingKeepAlives >= 5) {
            AppLogger.writeLog("[BAGWTCPCom] - keepAliveSent Failed");
            
            this.errorOccurred = true;
            this.retryable = true;
            this.errorCode = 2;
            
            cleanUp();
        } else if (
            (this.pendingKeepAlives > 1) &&
                (!(AppUtils.isNetworkAvailable(this.viewer)))
                ) {
            AppLogger.writeLog("[BAGWTCPCom] - keepAliveSent - No network connection");
            
            this.errorOccurred = true;
            this.retryable = true;
            this.errorCode = 1;
            cleanUp();
        } else {
            this.pendingKeepAlives += 1;
        }
    }

    public void onPrivilegeElevation() {
        // Ends the session with error 17 and retry allowed. run() does not overwrite 17 with 7
        // when the PC is then reported unavailable.
        AppLogger.writeLog("[BAGWTCPCom] - privilegeElevation");

        this.errorCode = 17;
        this.errorOccurred = true;
        this.retryable = true;
        cleanUp();
    }

    public void onSocketClosed() {
        // Reports an unexpected socket close as error 20 with retry and cleans up.
        AppLogger.writeLog("[BAGWTCPCom] - socketClosed");
        //an expected disconnection is not reported as an error
        if (!(this.windowClosing)) {
            this.errorCode = 20;
            this.errorOccurred = true;
            this.retryable = true;
            cleanUp();
        }
    }
}
