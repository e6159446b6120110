package app.voip;

import utils.AppUtils;

import app.remote.GatewayConnection;

import logging.AppLogger;

/**
 * Sends a keep-alive message about every 5 seconds until stop is called.
 */
public class KeepAliveThread
        implements Runnable {
    private volatile boolean stopped;
    private int sequence;
    private GatewayConnection connection;
    private TcpWriter sender;

    public KeepAliveThread(final TcpWriter sender, final GatewayConnection connection) {
        this.stopped = false;
        this.sender = sender;
        this.connection = connection;
        this.sequence = 0;
    }

    private String buildPayload() {
        final StringBuilder sb = new StringBuilder();
        sb.append("<P>").append(AppUtils.generateString(128)).append("</P>");
        sb.append("<ALIVE/>");
        sb.append("<SEQ>").append(this.sequence).append("</SEQ>");
        sb.append("<S>").append(AppUtils.generateString(128)).append("</S>");
        return sb.toString();
    }

    public void stop() {
        AppLogger.writeLog("[KeepAliveThread] - cleanUpAndDie");
        this.stopped = true;
    }

    @Override
    public void run() {
        int waitTimeMillis = 0;
        // Polls every 250 ms and sends a keep-alive once 5 seconds have passed.
        while (!this.stopped) {
            // 5000 / 250 = 20 polls between sends. Time spent sending is not counted, so the real
            // gap is a little longer.
            waitTimeMillis += 250;
            if (waitTimeMillis >= 5000) {
                AppLogger.writeLog("[KeepAliveThread] - Sending keep alive - " + this.sequence);
                final byte[] payload = this.buildPayload().getBytes();
                this.sender.sendMessage(-2130706432, payload, true);
                // The sequence number goes up only after a send, so the first message carries 0.
                ++this.sequence;
                this.connection.onKeepAliveSent();
                waitTimeMillis = 0;
            }
            try {
                Thread.sleep(250L);
            }
            catch (Exception ex) {
                AppLogger.writeLog("[KeepAliveThread] - run - Exception: " + ex.getLocalizedMessage());
            }
        }
    }
}
