package app.voip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import logging.AppLogger;
import sw.viewer.Viewer;

/**
 * Collects session events and, on each cycle of sendInterval ms, starts a dispatcher thread to
 * post them.
 */
public class SessionEventRecorder implements Runnable {
    public static int defaultNullEventCycles;
    public static int defaultSendInterval;
    Thread thread;
    private int nullCycleCounter;
    long sendInterval;
    public volatile boolean stopped;
    private final Semaphore lock;
    public List<SessionEvent> events;
    public String username;
    public String password;
    public String requestId;
    private long lastTickMillis;
    public long nullEventCycles;
    private final Viewer viewer;

    static {
        SessionEventRecorder.defaultNullEventCycles = 4;
        SessionEventRecorder.defaultSendInterval = 15000;
    }

    public SessionEventRecorder(final Viewer viewer) {
        this.nullCycleCounter = 0;
        this.sendInterval = SessionEventRecorder.defaultSendInterval;
        this.stopped = false;
        // Every mutator also holds the object monitor, so the semaphore's 10 permits are never all
        // in use.
        this.lock = new Semaphore(10, true);
        this.events = new ArrayList<SessionEvent>();
        this.username = viewer.serverSession.username;
        this.password = viewer.serverSession.md5Password;
        this.requestId = viewer.serverSession.requestId;
        this.lastTickMillis = System.currentTimeMillis();
        this.nullEventCycles = SessionEventRecorder.defaultNullEventCycles;
        this.viewer = viewer;
    }

    public synchronized void addEvent(final int eventType, final String text, final int intValue, final double doubleValue, final Date dateValue) {
        try {
            // The permit is released in finally even if acquire was interrupted. While stopped,
            // new events are dropped.
            this.lock.acquire();
            if (!this.stopped) {
                final SessionEvent sessionEvent = new SessionEvent();
                sessionEvent.eventType = eventType;
                sessionEvent.text = text;
                sessionEvent.intValue = intValue;
                sessionEvent.doubleValue = doubleValue;
                sessionEvent.dateValue = dateValue;
                if (this.events != null) {
                    this.events.add(sessionEvent);
                }
            }
        }
        catch (InterruptedException ex) {}
        finally {
            this.lock.release();
        }
    }

    public void cleanUp() {
        AppLogger.writeLog("[SessionEventRecorder] - cleanUpAndDie");
        this.stop();
    }

    public synchronized void removeSentEvents() {
        try {
            this.lock.acquire();
            if (this.events.size() > 0) {
                // Walking from the end means a removal never shifts an index that has not been
                // visited yet.
                for (int i = this.events.size() - 1; i >= 0; --i) {
                    final SessionEvent sessionEvent = this.events.get(i);
                    if (sessionEvent != null) {
                        if (sessionEvent.status == SessionEvent.EVENT_STATUS_SENT) {
                            this.events.remove(i);
                        }
                    }
                }
            }
        }
        catch (InterruptedException ex) {}
        finally {
            this.lock.release();
        }
    }

    public synchronized void sendEvents() {
        final long now = System.currentTimeMillis();
        // Whole seconds since the previous call. The mark is reset even when no new thread starts,
        // so that time is not reported again.
        final long elapsedSeconds = (now - this.lastTickMillis) / 1000L;
        this.lastTickMillis = now;
        final SessionEventsDispatcher sessionEventsDispatcher = new SessionEventsDispatcher(this, elapsedSeconds, viewer);
        // At most one dispatcher runs at a time. If one is still alive, this round is skipped and
        // its events wait for the next.
        if (this.thread == null) {
            (this.thread = new Thread(sessionEventsDispatcher)).start();
        }
        else if (!this.thread.isAlive()) {
            (this.thread = new Thread(sessionEventsDispatcher)).start();
        }
    }

    public synchronized void setEventStatus(final int eventIndex, final int status) {
        try {
            this.lock.acquire();
            // An out-of-range index is ignored rather than thrown.
            if (this.events.size() > eventIndex) {
                final SessionEvent sessionEvent = this.events.get(eventIndex);
                sessionEvent.status = status;
                this.events.set(eventIndex, sessionEvent);
            }
        }
        catch (InterruptedException ex) {}
        finally {
            this.lock.release();
        }
    }

    /**
     * Flags stop first, so no further events are recorded, then flushes once and waits up to 5 s
     * before interrupting the dispatcher.
     */
    public void stop() {
        this.stopped = true;
        this.sendEvents();
        if (this.thread != null) {
            if (this.thread.isAlive()) {
                try {
                    this.thread.join(5000L);
                }
                catch (InterruptedException ex) {}
                if (this.thread.isAlive()) {
                    this.thread.interrupt();
                }
            }
        }
    }

    @Override
    public void run() {
        while (!this.stopped) {
            ++this.nullCycleCounter;
            if (this.events.isEmpty()) {
                // Records an empty event every few idle cycles so the server still hears from the session.
                if (this.nullCycleCounter % this.nullEventCycles == 0L) {
                    this.nullCycleCounter = 0;
                    this.addEvent(SessionEvent.EVENT_CODE_1024, "", 0, 0.0, new Date());
                }
            }
            if (!this.events.isEmpty()) {
                this.sendEvents();
            }
            try {
                Thread.sleep(this.sendInterval);
            }
            catch (InterruptedException ex) {}
        }
    }
}
