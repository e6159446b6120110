/*
 * Handles the audio channel of a remote session. routePacket reads the 12-byte SimpleHeader of
 * each frame and then does one of three things: it builds a new RemoteAudioPlayer from a format
 * packet, feeds sample payloads to that player's queue, or stores the endpoint list parsed from
 * XML. Outgoing requests are XML strings wrapped in a SimpleHeader and sent on the session's
 * TcpWriter as message kind 512. Start and stop notices go out as kinds 513 and 514. The player
 * field is shared by packet routing, state notices, cleanUp and isPlaying, so a format packet has
 * to arrive before any sample packet.
 */
package app.processor;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.io.XmlProcessor;
import app.remote.GatewayConnection;
import app.remote.PacketHeader2;
import app.remote.SizedBytes;
import app.remote.SimpleHeader;
import app.resources2.AppResources;
import utils.AppUtils;
import app.voip.RemoteAudioPlayer;
import app.voip.SessionEvent;
import app.voip.TcpWriter;

import logging.AppLogger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import sw.viewer.utils.xml.RemoteAudioEndpoint;
import sw.viewer.utils.xml.RemoteAudioEndpoints;

//class used to process received audio from service
public class RemoteAudioProcessor {
    /**
     * Null until the first format packet arrives, and replaced by each later one.
     */
    private RemoteAudioPlayer player;
    /**
     * Set once the driver prompt has been shown and never cleared, so the prompt appears at most
     * once per processor.
     */
    private boolean audioDialogShown;

    /**
     * Replaced by each device-list packet; selectEndpoint indexes into it, so a list must have
     * arrived before that call.
     */
    public RemoteAudioEndpoints endpoints;
    public RemoteAudioEndpoint selectedEndpoint;

    private final GatewayConnection session;
    private final TcpWriter tcpWriter;

    public RemoteAudioProcessor(GatewayConnection session, TcpWriter tcpWriter) {
        this.session = session;
        this.tcpWriter = tcpWriter;
    }

    /**
     * The first endpoint with selected "true" wins and ends the scan. Without one, the last
     * endpoint with isDefault "1" and mode "0" is kept. If neither exists, selectedEndpoint stays
     * null.
     */
    private void parseDeviceList(byte[] byts) {
        AppLogger.writeLog("[RemoteAudioProcessor] - parseDeviceList");
        endpoints = XmlProcessor.parseRemoteAudioEndpoints(new String(byts, StandardCharsets.UTF_8));
        selectedEndpoint = null;
        for (RemoteAudioEndpoint rep : endpoints.remoteAudioEndpoints) {
            if (rep.selected.equalsIgnoreCase("true")) {
                selectedEndpoint = rep;
                break;
            } else if (rep.isDefault.equals("1") && rep.mode.equalsIgnoreCase("0"))
                selectedEndpoint = rep;
        }
    }

    /**
     * The seq argument goes in the header's length field.
     */
    private void sendPacket(int pType, byte[] byts, int seq) {
        SimpleHeader hdr = new SimpleHeader();
        hdr.payloadLength = byts.length;
        hdr.packetType = pType;
        hdr.length = seq;
        // The buffer is the payload plus 12 bytes for the header, so a 30-byte payload gives a
        // 42-byte frame.
        ByteBuffer sbf = ByteBuffer.wrap(new byte[byts.length + 12]);
        sbf.put(hdr.toBytes());
        sbf.put(byts);
        session.tcpWriter.sendMessage(512,sbf.array(),true);
    }

    private void notifyStateChanged(boolean isStart) {
        if (isStart) {
            session.tcpWriter.sendMessage(513,"<VIEWER_MODULE_STARTED/>".getBytes(StandardCharsets.UTF_8), true);
            //record event
            session.recordEvent(SessionEvent.VIEWER_MODULE_STARTED, "", 0, 0, new Date());
        } else {
            session.tcpWriter.sendMessage(514,"<VIEWER_MODULE_TERMINATED/>".getBytes(StandardCharsets.UTF_8),true);
            session.recordEvent(SessionEvent.VIEWER_MODULE_TERMINATED, "", 0, 0, new Date());
            // Copied into a local so the null check and the stop call act on the same player.
            RemoteAudioPlayer rap = player;
            if (rap != null)
                rap.stopPlaying();
        }
    }
    /**
     * The constant 2 is passed as the header's length field.
     */
    private void sendStringPacket(int packetType, String xml) {
        sendPacket(packetType, xml.getBytes(StandardCharsets.UTF_8), 2);
    }

    /**
     * A fresh player and thread are created on every format packet; an earlier player is
     * stopped first.
     */
    private void setAudioFormat(byte[] fmt) {
        //create player
        AppLogger.writeLog("[RemoteAudioProcessor] - setAudioFormat");
        // The format payload is parsed into a PacketHeader2, and the new player is built from it.
        PacketHeader2 sc = new PacketHeader2();
        sc.read(fmt);
        RemoteAudioPlayer old = player;
        if (old != null)
            old.stopPlaying();
        player = new RemoteAudioPlayer(sc);
        // init runs before the thread starts, and the player then runs on its own maximum-priority
        // thread.
        player.init();
        Thread pt = new Thread(player, "RemoteAudioPlayer");
        pt.setPriority(Thread.MAX_PRIORITY);
        pt.start();
    }

    public void cleanUp() {
        AppLogger.writeLog("[RemoteAudioProcessor] - CleanUpAndDie");
        // A local copy keeps the null check and the stop call on one reference.
        RemoteAudioPlayer rap = player;
        if (rap != null)
            rap.stopPlaying();
    }

    public void routePacket(SizedBytes pr) {
        try {
            // The outer switch keys on the message kind; unknown kinds are ignored.
            switch (pr.type) {
                case 512:
                    SimpleHeader pc = new SimpleHeader();
                    pc.fromBytes(pr.data);
                    switch (pc.packetType) {
                        // The payload starts after the 12-byte header. Once the player is set up,
                        // a type 6 packet asks the remote side to begin sending audio.
                        case 2:
                            //set audio format
                            setAudioFormat(Arrays.copyOfRange(pr.data, 12, (pr.data.length)));
                            sendStringPacket(6, "<PCK_REMOTE_AUDIO_START_AUDIO_SEND/>");
                            break;
                        // Needs an earlier type 2 packet. Otherwise player is null and the
                        // resulting exception is logged by the catch below.
                        case 5:
                            //push data in to queue
                            player.enqueue(Arrays.copyOfRange(pr.data, 12, (pr.data.length)));//add to player
                            break;
                        // Types 18 and 19 are both handled as an endpoint list.
                        case 18:
                        case 19:
                            //parse device list
                            parseDeviceList(Arrays.copyOfRange(pr.data, 12, (pr.data.length)));
                            break;
                    }
                    break;
                case 513:
                    // A kind 513 message triggers a start request in mode 0 with no endpoint id,
                    // unlike selectEndpoint, which adds one.
                    sendStringPacket(3, "<start><mode>0</mode></start>");
                    break;
            }
        } catch (Exception ex) {
            AppLogger.writeLog("[RemoteAudioProcessor] RoutePacket - Exception: " + ex.getLocalizedMessage());
        }
    }

    public boolean isPlaying() {
        RemoteAudioPlayer rap = player;
        // Playing means a player exists and its stopped flag is clear.
        return rap != null && !rap.stopped;
    }

    /**
     * dId is an index into the last parsed list, not an endpoint id. An index out of range makes
     * List.get throw IndexOutOfBoundsException.
     */
    public void selectEndpoint(int dId) {
        AppLogger.writeLog("[RemoteAudioProcessor] - selectEndpoint: " + endpoints.remoteAudioEndpoints.get(dId).getDecodedName());
        sendStringPacket(3, "<start><mode>0</mode><id>" + endpoints.remoteAudioEndpoints.get(dId).id + "</id></start>");
    }

    /**
     * On the first call for a session that supports audio, a non-cancelable prompt is shown, and
     * the notice waits until Proceed is pressed. The help button opens a page and closes the
     * prompt without sending any notice. Every other call sends the notice at once.
     */
    public void startRemoteAudio(final boolean started) {
        AppLogger.writeLog("[RemoteAudioProcessor] - startRemoteAudio - " + started);
        if (session.audioSupported && !audioDialogShown) {
            audioDialogShown = true;
            AlertDialog.Builder ads = new AlertDialog.Builder(session.viewer);
            ads.setMessage(AppResources.ResourceIds2.audioDriverPromptMessage);
            ads.setCancelable(false);
            ads.setPositiveButton(AppResources.ResourceIds2.audioDriverPromptProceed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyStateChanged(started);
                    dialog.dismiss();
                }
            });
            ads.setNeutralButton(AppResources.ResourceIds2.audioDriverPromptHelp, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The help page chosen depends on the application's package name.
                    String address = "https://help.vendor.example/viewer/agent/mac_remote_audio_driver.html";
                    if (session.viewer.getPackageName().equals("org.nable.mspa.console.dameware"))
                        address = "https://help.vendor.example/console/agent/mac_remote_audio_driver.html";
                    AppUtils.openUrl(address, session.viewer);
                    dialog.dismiss();
                }
            });
            ads.create().show();
        } else {
            notifyStateChanged(started);
        }
    }
}
