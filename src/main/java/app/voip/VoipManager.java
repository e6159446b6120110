package app.voip;

import logging.AppLogger;
import app.remote.GatewayConnection;
import app.remote.SizedBytes;

import java.util.Date;

import sw.viewer.connection.threads.VoipDecoder;
import sw.viewer.connection.threads.VoipEncoder;

public class VoipManager {

    private VoipEncoder encoder;
    private VoipDecoder dec;
    private VoipRecorder rec;
    private VoipPlayer play;

    public final GatewayConnection session;
    private final TcpWriter tcpWriter;
    public boolean stopped;
    public boolean muted;

    //region Constructor

    public VoipManager(GatewayConnection session, TcpWriter tcpWriter) {
        this.session = session;
        this.tcpWriter = tcpWriter;
        this.stopped = false;
        this.muted = false;

        if (session.viewer.isInitialized) {
            startVoip();
        }

    }// end public VoipManager(GatewayConnection session, TcpWriter tcpWriter)

    //endregion

    /*
     * begin functional methods
     */
    //region Functional Methods

    private void initVoip() {
        AppLogger.writeLog("[VoipProcessor] - initVoip");
        stopped = false;

        play = new VoipPlayer(this);
        dec = new VoipDecoder(play);
        encoder = new VoipEncoder(tcpWriter);
        rec = new VoipRecorder(encoder, this);

        (new Thread(encoder, "VoipEncoder")).start();
        (new Thread(dec, "VoipDecoder")).start();
        (new Thread(rec, "VoipRecorder")).start();
        (new Thread(play, "VoipPlay")).start();

        session.viewer.voipFragment.onVoipStarted();
        session.recordEvent(SessionEvent.EVENT_CODE_2048, "", 0, 0, new Date());
    }

    public void stop() {
        AppLogger.writeLog("[VoipProcessor] - cleanUpAndDie");
        stopped = true;
        // Kill all the VOIP threads
        if (rec != null) {
            rec.stopped = true;
        }
        if (play != null) {
            play.stopped = true;
        }
        if (encoder != null) {
            encoder.stopped = true;
        }
        if (dec != null) {
            dec.stopped = true;
        }
    }

    public void routePacket(SizedBytes so) {

        switch (so.type) {
            case 288:
                session.viewer.isInitialized = true;
                initVoip();
                break;
            case 289:

                if (!stopped) {
                    dec.enqueuePacket(so);
                }

                break;

            case 290:
                // Disconnect VOIP Request
                encoder.stop();
                dec.stop();

                play.stopped = true;
                rec.stopped = true;
                encoder.stopped = true;
                dec.stopped = true;

                play.stopPlaying();
                rec.stopRecording();
                session.recordEvent(SessionEvent.EVENT_CODE_2049, "", 0, 0, new Date());
                session.viewer.isInitialized = false;
                break;

            case 291:
                AppLogger.writeLog("[VoipProcessor] - RoutePacket - Error");
                break;
            default:
                break;
        }

    }// end public void routePacket(SizedBytes so)

    public void endVoip() {
        AppLogger.writeLog("[VoipProcessor] - endVoip");
        tcpWriter.sendMessage(290, "<STOP_VOIP_CALL/>".getBytes(), true);
    }

    public void reportInputLevel(double level) {
        session.viewer.voipFragment.showInputLevel(level);
    }

    public void reportOutputLevel(double level) {
        session.viewer.voipFragment.showOutputLevel(level);
    }

    public void setVolume(int value) {
        play.setVolume(value);
    }

    public void setSpeakerMode(boolean value) {
        play.setSpeakerMode(value);
    }

    public void startVoip() {
        AppLogger.writeLog("[VoipProcessor] - startVoip");
        tcpWriter.sendMessage(288, "<START_VOIP_CALL/>".getBytes(), true);
    }
}
