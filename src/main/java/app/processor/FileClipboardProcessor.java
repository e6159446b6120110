package app.processor;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import protocol.PacketHeader;
import protocol.PacketPayload;
import app.remote.GatewayConnection;
import app.voip.TcpWriter;
import logging.AppLogger;
import sw.viewer.connection.structs.FileClipboardDownload;
import sw.viewer.connection.structs.FileClipboardUpload;

/**
 * Queues file-clipboard packets and handles them on its own thread. Each packet is sent to the
 * download or upload side according to its header type.
 */
public class FileClipboardProcessor implements Runnable{

    public FileClipboardDownload download;
    private FileClipboardUpload upload;
    private BlockingQueue<byte[]> pending;
    /**
     * This flag is written by cleanUp and read by the run loop on another thread, so it is
     * volatile.
     */
    private volatile boolean terminated;

    public FileClipboardProcessor(GatewayConnection session, TcpWriter tcpWriter){
        this.download = new FileClipboardDownload(session, tcpWriter);
        this.upload = new FileClipboardUpload(session, tcpWriter);
        this.pending = new LinkedBlockingDeque<>();
    }

    public void cleanUp(){
        AppLogger.writeLog("[FileClipboardProcessor] - cleanUpAndDie");
        try {
            terminated = true;
            download.cleanUpAndDie();
            upload.cleanUpAndDie();
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardProcessor] - cleanUpAndDie - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * An interrupt while queueing drops the packet without any log entry.
     */
    public void queueData(byte[] data) {
        try{
            pending.put(data);
        }catch (InterruptedException e) {}
    }

    public void processClipboardData(byte[] data){
        AppLogger.writeLog("[FileClipboardProcessor] - processClipboardModuleData");
        try{
            // Once terminated, packets still in the queue are logged and discarded.
            if(!(terminated)) {

                PacketHeader ph = new PacketHeader();
                        ph.parse(data);

                // Type 6 opens a transfer, type 8 carries a download chunk, and type 7 carries
                // upload transfer data. Other types are ignored.
                if (ph.type == 6) {
                    // The payload follows the 12-byte header
                    PacketPayload pp = new PacketPayload();
                            pp.parse(Arrays.copyOfRange(data, 12, data.length));

                    if (pp.isDownload) {
                        download.processOpen(data, pp);
                    } else {
                        upload.processOpen(data, pp);
                    }
                } else if (ph.type == 8) {
                    download.processChunk(data);
                } else if (ph.type == 7) {
                    upload.processTransfer(data);
                }
            }else{
                AppLogger.writeLog("[FileClipboardProcessor] - processClipboardModuleData - Die");
            }
        }catch (Exception e) {
            AppLogger.writeLog("[FileClipboardProcessor] - processClipboardModuleData - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * upload.initialize runs on this thread before any queued packet is handled. The loop polls
     * every 10 ms instead of blocking in take, so that it checks terminated regularly.
     */
    @Override
    public void run() {
        try {
            upload.initialize();

            while (!(this.terminated)) {
                if (!(pending.isEmpty())) {
                    processClipboardData(pending.take());
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {}
                }
            }
        }catch (InterruptedException e) {}
    }
}
