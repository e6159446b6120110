package app.voip;

import logging.AppLogger;
import app.remote.GatewayConnection;
import app.remote.PacketEncoder;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpWriter implements Runnable {

    private BufferedOutputStream bos;
    private final PacketEncoder transport;
    private final GatewayConnection session;
    public BlockingQueue<Message> encodedObjects;
    private volatile boolean cleanUpAndDie;

    //region Constructor

    public TcpWriter(PacketEncoder pe, GatewayConnection session) {
        this.transport = pe;
        this.session = session;
        this.encodedObjects = new LinkedBlockingQueue<>();
        this.cleanUpAndDie = false;
    }// end public TcpWriter(PacketEncoder pe, GatewayConnection session)

    //endregion

    private void writeMessage(Message m) {
        if (bos != null) {
            try {
                byte[] encodedMessage = transport.encode(m.payload, m.type);
                byte[] prefixBytes = ByteBuffer.allocate(4).putInt(encodedMessage.length).array();
                bos.write(prefixBytes);
                bos.write(encodedMessage);
                bos.flush();
            } catch (IOException ex) {
                AppLogger.writeLog("[TCPWriter] writeMessage - Exception: " + ex.getLocalizedMessage());
                session.onSocketClosed();
            }
        }
    }// end private void writeMessage(Message m)

    public void stop() {
        AppLogger.writeLog("[TCPWriter] cleanUpAndDie");
        cleanUpAndDie = true;
    }// end public void stop()

    /*
     * begin functional methods
     */
    //region Functional Methods

    public void sendMessage(int type, byte[] payload, boolean safe) {
        try {
            encodedObjects.put(new Message(type, payload, safe));
        } catch (InterruptedException e) {
            AppLogger.writeLog("[TCPWriter] sendMessage - Exception: " + e.getLocalizedMessage());
        }
    }// end public void sendMessage(int type, byte[] payload, boolean safe)

    public void setOutput(BufferedOutputStream bos) {
        this.bos = bos;
    }// end public void setOutput(BufferedOutputStream bos)

    public void run() {
        if (bos != null) {
            try {
                // Messages queued before stop, such as the session end, are still written
                while (!cleanUpAndDie || !encodedObjects.isEmpty()) {
                    if (!encodedObjects.isEmpty()) {
                        Message m = encodedObjects.take();
                        writeMessage(m);
                    } else {
                        Thread.sleep(10);
                    }

                }
            } catch (InterruptedException e) {
                AppLogger.writeLog("[TCPWriter] run - Exception: " + e.getLocalizedMessage());
            }
        }
    }// end public void run()

    //endregion

    //region Classes

    private class Message {

        private final int type;
        private final byte[] payload;
        private final boolean encrypted;

        public Message(int type, byte[] payload, boolean encrypted) {
            this.type = type;
            this.payload = payload;
            this.encrypted = encrypted;
        }
    } // end private class Message

    //endregion

}// end public class TcpWriter implements Runnable
