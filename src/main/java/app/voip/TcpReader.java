package app.voip;

import app.io.BufferTools;
import logging.AppLogger;
import logging.BufferIo;
import app.remote.GatewayConnection;
import app.remote.Packet;
import app.remote.PacketDecoder;
import app.remote.SizedBytes;
import app.resources2.AppResources;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

public class TcpReader implements Runnable {

    private final BufferTools bufferSync = new BufferTools();
    private final BufferedInputStream bis;
    private final PacketDecoder transport;
    private final GatewayConnection session;
    private final TcpWriter tcpWriter;
    private volatile Boolean cleanUpAndDie;
    private boolean processing;
    public boolean remoteSysCmd;
    public int remoteSysCmdType;
    private long totalBytesReceived;

    //region Constructor

    public TcpReader(BufferedInputStream bis, PacketDecoder tcpDecoder, GatewayConnection session,
                     TcpWriter tcpWriter) {
        this.bis = bis;
        this.transport = tcpDecoder;
        this.session = session;
        this.tcpWriter = tcpWriter;
        this.cleanUpAndDie = Boolean.FALSE;
        this.processing = false;
        this.remoteSysCmd = false;
        this.remoteSysCmdType = -1;
        this.totalBytesReceived = 0L;
    }// end public TcpReader()

    //endregion

    /*
     * begin functional methods
     */
    //region Functional Methods

    private void processQueue() throws IOException {
        if (!processing) {
            processing = true;
            while (bis.available() > 0 && !cleanUpAndDie) {
                if (bis.available() >= 4) {
                    /*
                     * read the 4 byte integer header
                     */
                    byte[] packetHeader = new byte[4];

                    int bytesRead = 0;

                    while (bytesRead < 4 && !cleanUpAndDie) {

                        bytesRead += bis.read(packetHeader, bytesRead,
                                4 - bytesRead);

                    }

                    int streamLen = bufferSync.unsignedBytesToInt(packetHeader);

                    if (streamLen < 0 || streamLen > Integer.MAX_VALUE - 4) {
                        throw new IOException("Invalid packet length: " + streamLen);
                    }

                    byte[] readChunk = new byte[8192];
                    ByteArrayOutputStream packetStream =
                            new ByteArrayOutputStream(Math.min(streamLen, readChunk.length) + 4);
                    packetStream.write(packetHeader, 0, 4);

                    bytesRead = 0;

                    /*
                     * read in the rest of the message
                     */
                    while (bytesRead < streamLen && !cleanUpAndDie) {

                        int n = bis.read(readChunk, 0,
                                Math.min(readChunk.length, streamLen - bytesRead));

                        if (n < 0) {
                            throw new EOFException("Stream closed while reading packet");
                        }

                        packetStream.write(readChunk, 0, n);
                        bytesRead += n;

                    }

                    byte[] currentBytes = packetStream.toByteArray();

                    Packet pr = null;

                    try {
                        pr = transport.decodeResult(currentBytes);
                    } catch (Exception ignored) {
                    }

                    int opType = -1;

                    if (pr != null) {
                        opType = pr.type;
                    }

                    if (pr != null && pr.data != null) {

                        if (pr.data.length == 4 && remoteSysCmd) {
                            AppLogger.writeLog("[TCPReader] - readAll - RemoteSysCmdsResponse");

                            int result = BufferIo.readInt(ByteBuffer.wrap(pr.data));

                            if (session.tcpReader.remoteSysCmdType == 7) {

                                AppLogger.writeLog("[TCPReader] - readAll - RemoteSysCmdsResponse - SYS_STARTASSERVICEEX" + " - Result: " + result);

                                if (result == 0) {
                                    session.viewer.chatFragment.addMessage(session.viewer.getString(AppResources.startAsServiceSucceeded));
                                } else {
                                    session.recordEvent(SessionEvent.EVENT_CODE_500, "", 0, 0, new Date());
                                    session.viewer.chatFragment.addMessage(session.viewer.getString(AppResources.startAsServiceFailed));
                                }

                                if (session.viewer.privilegeElevationFragment.isShowing()) {
                                    session.viewer.privilegeElevationFragment.onStartAsServiceResult(result);
                                }

                                remoteSysCmd = false;
                                remoteSysCmdType = -1;

                            }

                            if (session.tcpReader.remoteSysCmdType == 8) {

                                AppLogger.writeLog("[TCPReader] - readAll - RemoteSysCmdsResponse - SYS_CHECK_USER_CREDENTIALS" + " - Result: " + result);

                                if (session.viewer.systemCredentialsFragment.isShowing()) {
                                    session.viewer.systemCredentialsFragment.onCheckCredentialsResult(result);
                                }

                                remoteSysCmd = false;
                                remoteSysCmdType = -1;

                            }

                        }

                        switch (opType) {
                            case 96:
                            case 97:
                            case 98:
                            case 99:
                            case 100:
                            case 101:
                            case 102:
                            case 103:
                            case 105:
                            case 106:
                                session.controlChannel.routePacket(new String(pr.data, "Windows-1252"), opType);
                                break;

                            // keep-alive packet
                            case -2130706432:
                                session.onKeepAliveReceived();
                                break;

                            case 144:
                            case 145:
                            case 146:
                            case 147:
                            case 148:
                            case 149:
                            case 150:
                                session.viewChannel.handleResponse(new String(pr.data), opType);
                                break;

                            case 1:
                            case 80:
                            case 81:
                            case 82:
                            case 83:
                            case 84:
                            case 85:
                            case 9:
                            case 3:
                            case 305:
                            case 306:
                            case 368:
                                if (opType == 1) {
                                    // acknowledge the total number of bytes received so far
                                    totalBytesReceived += pr.size;
                                    byte[] statsData = new byte[8];
                                    ByteBuffer bb = ByteBuffer.wrap(statsData);
                                    bufferSync.putLong2(bb, totalBytesReceived);
                                    tcpWriter.sendMessage(-2113929213, statsData, true);
                                }
                                session.desktopProcessor.enqueuePacket(new SizedBytes(pr.data, opType));
                                break;

                            case 336:
                                session.fileClipboardProcessor.queueData(pr.data);
                                break;

                            case 113:
                            case 114:
                            case 112:
                                session.cursorProcessor.queuePacket(new SizedBytes(pr.data, opType));
                                break;

                            case 272:
                            case 273:
                            case 274:
                            case 275:
                            case 276:
                                session.commandLineProcessor.routePacket(new String(pr.data, "Windows-1252"), opType);
                                break;

                            case 4:
                            case 5:
                            case 6:
                            case 16:
                            case 17:
                            case 18:
                            case 32:
                            case 33:
                            case 34:
                            case 7:
                                session.fileTransferProcessor.queuePacket(new SizedBytes(pr.data, opType));
                                break;

                            case 89:
                            case 90:
                            case 91:
                            case 88:
                                session.desktopProcessor.enqueuePacket(new SizedBytes(pr.data, opType));
                                break;

                            // VOIP
                            case 289:
                            case 290:
                            case 291:
                            case 288:
                                session.voipManager.routePacket(new SizedBytes(pr.data, opType));
                                break;

                            case 352:
                            case 353:
                            case 354:
                                session.registryProcessor.routePacket(new SizedBytes(pr.data, opType));
                                break;

                            case 384:
                            case 385:
                            case 386:
                            case 387:
                            case 388:
                            case 389:
                            case 390:
                            case 391:
                            case 392:
                            case 393:
                            case 400:
                            case 401:
                            case 4102:
                                session.videoChatProcessor.routePacket(new SizedBytes(pr.data, opType));
                                break;

                            case 512:
                            case 513:
                            case 514:
                                session.remoteAudioProcessor.routePacket(new SizedBytes(pr.data, opType));
                                break;
                        }
                    }
                }
            }

            processing = false;
        }

    }// end private void processQueue() throws IOException

    public void stop() {
        AppLogger.writeLog("[TCPReader] - cleanUpAndDie");
        cleanUpAndDie = Boolean.TRUE;
    }// end public void stop()

    public void run() {
        /*
         * start operating
         */
        if (bis != null) {
            try {

                while (!cleanUpAndDie) {

                    bis.mark(1);

                    int data = bis.read();

                    if (data < 0) {
                        cleanUpAndDie = Boolean.TRUE;
                        session.onSocketClosed();
                    } else {
                        bis.reset();
                        this.processQueue();
                    }

                }// end while (!cleanUpAndDie)

            } catch (Exception e) {
                AppLogger.writeLog("[TCPReader] - run - Exception: " + e.getLocalizedMessage());
                /*
                 * only report the closed socket if the session has not already finished
                 */
                if (!session.isFinished()) {
                    session.onSocketClosed();
                }

            }// end catch (Exception e)
        }// end if (bis != null)
    } // end public void run()

    //endregion
}// end public class TcpReader implements Runnable
