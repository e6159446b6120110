package app.voip;

import android.annotation.SuppressLint;

import com.loopj.android.http.RequestParams;

import app.remote.SessionEventPoster;

import java.text.Format;
import java.text.SimpleDateFormat;

import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.PostSessionEventsResponse;

/**
 * Sends the recorder's non-null events in one request. Events are marked sent as they are added,
 * and removed only after the server reports success.
 */
public class SessionEventsDispatcher
        implements Runnable {
    private final SessionEventRecorder recorder;
    private final long durationSeconds;
    private final Viewer viewer;
    private final Format dateFormat;

    @SuppressLint("SimpleDateFormat")
    public SessionEventsDispatcher(final SessionEventRecorder recorder, final long durationSeconds, final Viewer mainActivity) {
        this.recorder = recorder;
        this.durationSeconds = durationSeconds;
        this.viewer = mainActivity;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void run() {
        if (this.recorder.events == null) {
            AppLogger.writeLog("[DispatchSessionEvents] run - Sessions event list is null");
        }
        else {
            final RequestParams requestParams = new RequestParams();
            boolean sent = false;
            if (this.recorder.events.size() > 0) {
                int eventIndex = 0;
                // eventIndex counts only non-null events, so the numbered keys stay contiguous
                // from 0. i is still the list position given to setEventStatus.
                for (int i = 0; i < this.recorder.events.size(); ++i) {
                    final SessionEvent sessionEvent = this.recorder.events.get(i);
                    if (sessionEvent != null) {
                        sent = true;
                        requestParams.put("cmdtype" + eventIndex, sessionEvent.eventType);
                        requestParams.put("txtvalue" + eventIndex, sessionEvent.text);
                        requestParams.put("intvalue" + eventIndex, sessionEvent.intValue);
                        requestParams.put("dblvalue" + eventIndex, Double.valueOf(sessionEvent.doubleValue));
                        requestParams.put("date" + eventIndex, this.dateFormat.format(sessionEvent.timestamp));
                        requestParams.put("dtvalue" + eventIndex, this.dateFormat.format(sessionEvent.dateValue));
                        ++eventIndex;
                        this.recorder.setEventStatus(i, SessionEvent.EVENT_STATUS_SENT);
                    }
                }
                // A request goes out only if at least one event was added. ncmds tells the server
                // how many numbered key groups to read.
                if (sent) {
                    requestParams.put("ncmds", eventIndex);
                    requestParams.put("username", this.recorder.username);
                    requestParams.put("md5passwd", this.recorder.password);
                    requestParams.put("idrequest", this.recorder.requestId);
                    requestParams.put("action", "save_session_cmds");
                    requestParams.put("tinsession", this.durationSeconds);
                    requestParams.put("loginkey", this.viewer.loginKey);
                    final SessionEventPoster sessionEventPoster = new SessionEventPoster(requestParams, viewer);
                    final PostSessionEventsResponse sessionEventPosterResult = sessionEventPoster.send();
                    if (sessionEventPosterResult.getResult()) {
                        AppLogger.writeLog("[DispatchSessionEvents] run - Call success");
                        this.recorder.removeSentEvents();
                        // While file transfer is blocked, the server's interval, cycle and
                        // disconnect settings are all ignored.
                        if (!this.viewer.fileTransferBlocked) {
                            if (sessionEventPosterResult.getEventListSendInterval() > 0L) {
                                // The interval is in milliseconds with a floor of 15000. For
                                // example, a server value of 5000 becomes 15000 and 30000 stays
                                // 30000.
                                this.recorder.sendInterval = Math.max(SessionEvent.EVENT_CODE_15000, sessionEventPosterResult.getEventListSendInterval());
                            }
                            if (sessionEventPosterResult.getNullEventCycles() > 0L) {
                                this.recorder.nullEventCycles = sessionEventPosterResult.getNullEventCycles();
                            }
                            if (sessionEventPosterResult.isDisconnect()) {
                                AppLogger.writeLog("[DispatchSessionEvents] run - Disconnect");
                                this.viewer.disconnect(sessionEventPosterResult.getSessionDisconnectMsg(), sessionEventPosterResult.getClosePopupUrl(), sessionEventPosterResult.getClosePopupTimeout());
                            }
                        }
                    }
                    else {
                        AppLogger.writeLog("[DispatchSessionEvents] run - Call failed");
                    }
                }
                else {
                    AppLogger.writeLog("[DispatchSessionEvents] run - No parameters");
                }
            }
        }
    }
}
