package app.processor;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.io.XmlProcessor;
import app.remote.GatewayConnection;
import app.remote.SizedBytes;
import app.voip.SessionEvent;
import app.voip.TcpWriter;
import logging.AppLogger;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folders;

/**
 * Handles file-browser and transfer packets on its own thread, and sends listing and transfer
 * requests. A folder listing is always followed by a file listing, and the two are shown together.
 */
public class FileTransferProcessor implements Runnable {

    private Folders folders;
    private Files files;
    /**
     * The path given to the last accepted listFolders call, used as the prefix for listFiles.
     */
    private String currentPath;
    private volatile boolean terminated;
    private BlockingQueue<SizedBytes> pendingPackets;
    private final GatewayConnection context;
    private final TcpWriter connection;

    public FileTransferProcessor(GatewayConnection session, TcpWriter tcpWriter){
        this.context = session;
        this.connection = tcpWriter;
        this.currentPath = "";
        this.terminated = false;
        this.pendingPackets = new LinkedBlockingQueue<>();
    }

    /**
     * For transfer packets, the second argument passed to the handler is 0, 1 or 2, meaning
     * request, transfer or end.
     */
    private void dispatchPacket(byte[] packetData, int packeType){
        if (packeType == 4) {
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_LIST_DRIVES");
            Drives xmlObject = XmlProcessor.parseFtpDrives(new String(packetData));
            context.viewer.fileTransferFragment.remoteTab.showDrives(xmlObject);
        } else if (packeType == 5) {
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_LIST_FOLDERS");
            // The folder result is kept so it can be shown together with the file listing
            // requested next.
            folders = XmlProcessor.parseFtpFolders(new String(packetData));
            listFiles();
        } else if (packeType == 6) {
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_LIST_FILES");
            files = XmlProcessor.parseFtpFiles(new String(packetData));
            // This shows the most recently stored folders, which are null if no folder packet has
            // arrived yet.
            context.viewer.fileTransferFragment.remoteTab.showListing(folders, files);
        } else if (packeType == 16){
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_UPLOAD_REQ");
            context.viewer.fileTransferFragment.folderTab.ftpWorker.onResponse(packetData, 0);
        } else if (packeType == 17){
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_UPLOAD_TRANSF");
            context.viewer.fileTransferFragment.folderTab.ftpWorker.onResponse(packetData, 1);
        } else if (packeType == 18){
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_UPLOAD_END");
            context.viewer.fileTransferFragment.folderTab.ftpWorker.onResponse(packetData, 2);
        } else if (packeType == 32){
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_DOWNLOAD_REQ");
            context.viewer.fileTransferFragment.folderTab.localWorker.processDownloadReceivedPacket(packetData, 0);
        } else if (packeType == 33){
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_DOWNLOAD_TRANSF");
            context.viewer.fileTransferFragment.folderTab.localWorker.processDownloadReceivedPacket(packetData, 1);
        } else if (packeType == 34){
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_DOWNLOAD_END");
            context.viewer.fileTransferFragment.folderTab.localWorker.processDownloadReceivedPacket(packetData, 2);
        } else if (packeType == 7) {
            AppLogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_SYS_CMDS");
            context.viewer.fileTransferFragment.remoteTab.handleSystemCommand(packetData);
        }
    }

    /**
     * This only sets the flag. The run loop stops after its current packet or sleep.
     */
    public void cleanUp() {
        AppLogger.writeLog("[FileTransferProcessor] - cleanUpAndDie");
        terminated = true;
    }

    public void queuePacket(SizedBytes packet) {
        try {
            this.pendingPackets.put(packet);
        } catch(InterruptedException e) {}
    }

    public void listFiles(){
        // The stored path is used as it is, so the caller must end it with a separator. For
        // example, "c:\\dir\\" gives "c:\\dir\\*.*".
        String fullPath = this.currentPath + "*.*";
        connection.sendMessage(6, fullPath.getBytes(), true);
    }

    public boolean listFolders(String path){
        // An empty path is rejected and leaves currentPath unchanged.
        if(!(path.isEmpty())) {

            this.currentPath = path;

            AppLogger.writeLog("[FileTransferProcessor] - getFolders - Path: " + path);

            String fullPath;

            fullPath = path + "*.*";

            connection.sendMessage(5, fullPath.getBytes(), true);
            return true;
        }else{
            AppLogger.writeLog("[FileTransferProcessor] - getFolders - Path is empty");
            return false;
        }
    }

    public void initialize(){
        AppLogger.writeLog("[FileTransferProcessor] - initializeFileTransfer");
        context.recordEvent(SessionEvent.EVENT_CODE_200, "", 0, 0, new Date());
    }

    public void listDrives(){
        AppLogger.writeLog("[FileTransferProcessor] - listDrives");
        // The drive request always sends "c:\\" as its payload.
        connection.sendMessage(4, "c:\\".getBytes(), true);
    }

    public void sendPacket(int type, byte[] payload){
        connection.sendMessage(type, payload, true);
    }

    @Override
    public void run() {
        try{
            while(!(terminated)) {
                if(!pendingPackets.isEmpty()) {
                    SizedBytes sizedBytes = pendingPackets.take();
                    dispatchPacket(sizedBytes.data, sizedBytes.type);
                } else {
                    try {
                        Thread.sleep(10);
                    } catch(InterruptedException e) {}
                }
            }
        }catch(InterruptedException e) {}
    }
}
