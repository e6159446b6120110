/*
 * Downloads one remote file block by block into a local file, driven by packets passed to
 * processDownloadReceivedPacket with state 0 (initialize reply), 1 (data block) or 2 (finalize).
 * processFileInitialize sends the remote path, the name and the current local length, and the
 * reply sets the size and session id and then starts, resumes, overwrites or skips the download,
 * or shows the overwrite screen. Each block is checked against the session id, the expected
 * number, the length and a checksum, is appended to the local file, and is answered by a request
 * for the next block until the remote size is reached, when a close request is sent. A timer that
 * fires once a second shares blockBytes with the receive path under the object lock and reports
 * progress and speed to the controller.
 */
package app.filebrowser;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.codec.Checksum;
import app.io.BufferTools;
import app.resources2.ResourceIds;
import app.transfer.BlockPacket;
import app.transfer.CloseRequestPacket;
import app.transfer.FileInitPacket;
import app.transfer.FinalizePacket;
import app.transfer.InitializePacket;
import app.transfer.RequestBlockPacket;
import transfer.TransferItem;
import utils.AppUtils;
import app.voip.SessionEvent;
import logging.AppLogger;

import sw.viewer.utils.xml.ftp.File;

/**
 * Holds the state of one download at a time. processFileInitialize must run before any packet for
 * an item arrives, because it sets transfer, remoteFile, localFile and the block counters.
 */
public class FileDownloader {

    private final TransferQueueFragment controller;

    private TransferItem transfer;

    /**
     * Destination file, built from the item's local path plus the remote name; renameLocalFile
     * replaces it with a file in the same folder.
     */
    java.io.File localFile;

    /**
     * The append-mode streams are opened lazily on the first good block and set back to null on
     * close or on a failed write. receiveFileBlock reads a null stream after writeBlock as a
     * failed write.
     */
    private FileOutputStream fileStream;
    private BufferedOutputStream bufferedStream;

    /**
     * Non-null while speed reporting runs. processDownloadReceivedPacket starts it on the first
     * block packet and resetTransfer cancels it.
     */
    private Timer speedTimer;

    private File remoteFile;

    /**
     * Magic id taken from the initialize reply. Block and finalize packets must carry it, and the
     * request and close packets send it back.
     */
    private int sessionId;
    /**
     * Byte offset of the next block in the remote file: 0 for a fresh or overwritten file, the
     * local length when resuming.
     */
    private long currentPosition;
    /**
     * blockNumber is sent in the next request, starts at 1 and rises by one per accepted block.
     * lastBlockNumber is the last accepted number, and a block is accepted only if its number is
     * exactly one higher.
     */
    private int blockNumber;
    private int lastBlockNumber;
    /**
     * Permissions from the initialize reply; any positive value makes the local file readable,
     * writable and executable.
     */
    private int fileMode;

    /**
     * Size reported when the remote file exists; while it stays 0 no block is requested.
     */
    private long remoteSize;
    private long totalSize;

    /**
     * Ring of five per-tick byte counts. sampleIndex is the next slot and samplesFilled tells
     * whether all five slots hold data.
     */
    private long[] speedSamples;
    /**
     * Bytes received since the timer last sampled. The receive path adds to it and the timer
     * thread reads and reduces it, both under the object lock.
     */
    private long blockBytes;
    /**
     * Bytes present locally, including a resumed prefix; resetTransfer seeds it with
     * currentPosition.
     */
    private long receivedBytes;

    private boolean samplesFilled;

    private int sampleIndex;

    /**
     * Set by cancel and checked only when the next block would be requested, so the block in
     * flight is still written before the close request goes out.
     */
    private boolean cancelRequested;

    /**
     * Largest block requested. A 100000-byte file is fetched as 32768, 32768, 32768 and 1696
     * bytes.
     */
    private long blockSize = 32768;

    /**
     * Only the counters and the sample array are set here; the transfer, the files and the block
     * numbering come from processFileInitialize.
     */
    public FileDownloader(TransferQueueFragment controller) {

        this.controller = controller;

        this.sessionId = 0;
        this.currentPosition = 0;
        this.blockNumber = 0;
        this.lastBlockNumber = 0;
        this.remoteSize = 0;

        this.speedSamples = new long[5];

        this.cancelRequested = false;

    }

    // START SPEED TIMER

    private void startSpeedTimer() {

        // Cancels any running timer and restarts the counters from currentPosition before a new
        // timer is created.
        resetTransfer();

        speedTimer = new Timer();
        // Runs on the Timer's own thread, first at once and then every 1000 ms, so each sample is
        // roughly bytes per second.
        speedTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                int samplesSize;

                int average;
                int progress;

                long left, speedRaw, speedAverage;

                long sampledBytes;

                // Snapshot under the lock that receiveFileBlock uses when adding to blockBytes.
                synchronized (FileDownloader.this) {
                    sampledBytes = blockBytes;
                }

                speedSamples[sampleIndex] = sampledBytes;

                // Before the ring wraps, only the filled slots are averaged: after three ticks of
                // 30000, 20000 and 40000 bytes the average is 90000 / 3 = 30000.
                if (samplesFilled) {
                    samplesSize = 5;
                }
                else {
                    samplesSize = sampleIndex + 1;
                }

                average = 0;

                for (int i = 0; i < samplesSize; i++) {
                    average += speedSamples[i];
                }

                average = average / samplesSize;

                left = totalSize - receivedBytes;

                // A zero average means every averaged sample is zero. Returning here avoids
                // dividing by zero below, leaves the index where it is so the slot is rewritten
                // next tick, and skips the progress update while the transfer stalls.
                if (average == 0) {
                    return;
                }

                speedAverage = average;
                // Remaining seconds: 1000000 bytes left at 250000 bytes per second gives 4.
                speedRaw = left / speedAverage;
                // Percentage by long integer division: 49152 of 131072 bytes gives 4915200 /
                // 131072 = 37.
                progress = Math.round(receivedBytes * 100 / totalSize);

                // After slot 4 the index wraps to 0 and the ring counts as full, so later ticks
                // average all five slots.
                if (sampleIndex >= 4) {
                    sampleIndex = 0;
                    samplesFilled = true;
                }
                else {
                    sampleIndex++;
                }

                AppLogger.writeLog("[FileReceive] - startSpeedTimer Task - " + progress + "% Speed: " + AppUtils.formatSize(speedAverage) + "/s " + speedRaw);

                // Subtracts the snapshot instead of zeroing, so bytes added between the snapshot
                // and this point are counted in the next sample.
                synchronized (FileDownloader.this) {
                    blockBytes = blockBytes - sampledBytes;
                }

                controller.updateCurrentProgress(progress, AppUtils.formatSize(speedAverage), AppUtils.formatDuration(speedRaw));

            }
        }, 0, 1000);
    }

    // END SPEED TIMER

    // START WRITE BLOCK

    private void writeBlock(byte[] bytes) {

        // Flushing after every block pushes the data to the file stream before the next block is
        // requested.
        try {
            bufferedStream.write(bytes);
            bufferedStream.flush();
        }
        catch (Exception e) {
            AppLogger.writeLog("[FileReceive] - writeBlock - Exception: " + e.getLocalizedMessage());
            // The fields are nulled here as well because closeFileStream leaves them set when
            // close throws; receiveFileBlock needs the null to stop requesting blocks.
            closeFileStream();
            fileStream = null;
            bufferedStream = null;
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();
        }

    }

    // END WRITE BLOCK

    // START CLOSE DOWNLOAD

    private void closeDownload() {

        byte[] packet;

        AppLogger.writeLog("[FileReceive] - closeDownload");

        // The close request carries the session id and status 0.
        CloseRequestPacket closePacketHeader = new CloseRequestPacket();
        closePacketHeader.magicId = sessionId;
        closePacketHeader.status = 0;

        packet = new byte[CloseRequestPacket.SIZE];

        // The header is written once so that fillChecksum can run over the whole packet, then
        // written again so the bytes reflect the header after that call.
        System.arraycopy(closePacketHeader.toBytes(), 0, packet, 0, CloseRequestPacket.SIZE);
        closePacketHeader.fillChecksum(packet);
        System.arraycopy(closePacketHeader.toBytes(), 0, packet, 0, CloseRequestPacket.SIZE);

        controller.viewer.viewerConnection.fileTransferProcessor.sendPacket(34, packet);

    }

    // END CLOSE DOWNLOAD

    // START CLOSE FILE STREAM

    private void closeFileStream() {

        AppLogger.writeLog("[FileReceive] - closeFileStream");

        // A null stream means nothing was opened, for example when the item failed before its
        // first block.
        if (fileStream != null) {

            try {
                // The file stream is closed before the buffered one. This causes no loss because
                // writeBlock flushes after each write, so the buffer holds nothing. If close
                // throws, both fields stay set.
                fileStream.close();
                bufferedStream.close();
                fileStream = null;
                bufferedStream = null;
            }
            catch (Exception e) {
                AppLogger.writeLog("[FileReceive] - closeFileStream - Exception: " + e.getLocalizedMessage());
            }

        }
        else {

            AppLogger.writeLog("[FileReceive] - closeFileStream - Stream is null");

        }

    }

    // END CLOSE FILE STREAM

    // START DOWNLOAD FILE

    private void downloadFile(java.io.File localFile) {

        // Starting at 0 means a zero remoteSize, or a position beyond it, ends in the no-bytes
        // branch.
        long bytesLeftToRead = 0;

        AppLogger.writeLog("[FileReceive] - downloadFile");

        // getFreeSpace returns 0 for a path that names no existing partition, so the argument must
        // exist. Callers pass the newly created parent folder, or the local file after it has been
        // created or kept for resume.
        if (localFile.getFreeSpace() > 0) {

            if (remoteSize > 0 && remoteSize >= currentPosition) {

                // Remote size 100000 at position 98304 gives 1696 bytes; at position 100000 it
                // gives 0.
                bytesLeftToRead = Math.min(remoteSize - currentPosition, blockSize);

                if (currentPosition + bytesLeftToRead == remoteSize) {
                    AppLogger.writeLog("[FileReceive] - downloadFile - is last block");
                }

            }

            if (bytesLeftToRead > 0) {

                String xml;

                // Records the start event with the size narrowed to int, then sends an XML notice
                // on the control channel before the first block request.
                controller.viewer.viewerConnection.recordEvent(SessionEvent.FILE_DOWNLOAD_START, transfer.remotePath + remoteFile.getName(), (int) remoteSize, 0, new Date());

                xml = "<FILE_DOWNLOAD_START><NAME>" + remoteFile.getName() + "</NAME><PATH>" + transfer.remotePath + "</PATH></FILE_DOWNLOAD_START>";
                controller.viewer.viewerConnection.controlChannel.sendRawMessage(xml);

                requestFileBlock();

            }
            else {

                // Reached, for example, when resuming a local file that is already as long as the
                // remote one. The item is removed without sending a close request.
                AppLogger.writeLog("[FileReceive] - downloadFile - No bytes to read");
                controller.showNoticeSnackbar();
                controller.removeCurrentItem();

            }

        }
        else {

            AppLogger.writeLog("[FileReceive] - downloadFile - No disk space available");
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();

        }

    }

    // END DOWNLOAD FILE

    // START FINALIZE DOWNLOAD

    private void finalizeDownload(byte[] packet) {

        AppLogger.writeLog("[FileReceive] - finalizeDownload");

        FinalizePacket finalizePacketHeader = new FinalizePacket();
        ByteBuffer byteBuffer = ByteBuffer.wrap(packet);

        BufferTools bufferTools = new BufferTools();

        // Only a packet of exactly FinalizePacket.SIZE bytes is parsed; the magic id and the
        // status are read in that order.
        if (packet.length == FinalizePacket.SIZE) {

            finalizePacketHeader.magicId = bufferTools.getInt2(byteBuffer);
            finalizePacketHeader.status = bufferTools.getShort2(byteBuffer);

            if (finalizePacketHeader.status == 0) {

                if (finalizePacketHeader.magicId == sessionId) {

                    // Completion is recorded only when the status is 0 and the id matches this
                    // session.
                    controller.viewer.viewerConnection.recordEvent(SessionEvent.FILE_DOWNLOAD_COMPLETE, transfer.remotePath, (int) remoteSize, 0, new Date());
                    controller.requestNotifyOnFinish();

                }
                else {

                    AppLogger.writeLog("[FileReceive] - finalizeDownload - Wrong magicID");
                    controller.showNoticeSnackbar();
                    controller.removeCurrentItem();

                }

                // The stream is closed whether or not the id matched;
                // processDownloadReceivedPacket then removes the item in every case.
                closeFileStream();

            }
            else {

                AppLogger.writeLog("[FileReceive] - finalizeDownload - Ftp not ok - " + (int) finalizePacketHeader.status);
                controller.showNoticeSnackbar();
                controller.removeCurrentItem();

            }

        }
        else {

            AppLogger.writeLog("[FileReceive] - finalizeDownload - Invalid packet size - Size: " + packet.length + " != " + FinalizePacket.SIZE);
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();

        }

    }

    // END FINALIZE DOWNLOAD

    // START INITIALIZE DOWNLOAD

    private void initializeDownload(byte[] packet) {

        AppLogger.writeLog("[FileReceive] - initializeDownload");

        InitializePacket initializePacketHeader = new InitializePacket();
        ByteBuffer byteBuffer = ByteBuffer.wrap(packet);

        BufferTools bufferTools = new BufferTools();

        // Only a 48-byte reply is parsed, with its fields read in wire order.
        if (packet.length == 48) {

            initializePacketHeader.magicId = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.fileExists = bufferTools.getBoolean(byteBuffer);
            initializePacketHeader.fileSize = bufferTools.getLong2(byteBuffer);
            initializePacketHeader.accessTimeLow = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.accessTimeHigh = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.creationTimeLow = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.creationTimeHigh = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.modifiedTimeLow = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.modifiedTimeHigh = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.permissions = bufferTools.getInt2(byteBuffer);
            initializePacketHeader.status = (short) bufferTools.getInt2(byteBuffer);

            fileMode = initializePacketHeader.permissions;

        }
        else {

            AppLogger.writeLog("[FileReceive] - initializeDownload - invalid packet length: " + packet.length);

        }

        // Formats the creation time, built from its high and low halves, in the device's local
        // zone for the overwrite screen.
        DateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");

        transfer.remoteDate = sdf.format(AppUtils.toDate(initializePacketHeader.creationTimeHigh, initializePacketHeader.creationTimeLow));
        transfer.remoteSize = initializePacketHeader.fileSize;

        // The session id is taken before the status is checked, so later packets are compared
        // against this reply's id.
        sessionId = initializePacketHeader.magicId;

        if (initializePacketHeader.status == 0) {

            if (initializePacketHeader.fileExists) {

                remoteSize = initializePacketHeader.fileSize;
                // Kept as long, so sizes above 2^31-1 bytes do not wrap in the progress total.
                totalSize = initializePacketHeader.fileSize;

                // For an existing local file, a choice already made with apply-to-all is reused
                // from controller.selectedIndex. Otherwise the overwrite screen is shown, and the
                // download waits until it calls overwriteLocalFile, resumeLocalFile or
                // renameLocalFile.
                if (localFile.exists()) {

                    AppLogger.writeLog("[FileReceive] - initializeDownload - file exists");

                    if (transfer.applyToAll) {

                        int command = controller.selectedIndex;

                        if (command == ResourceIds.actionOverwrite) {
                            overwriteLocalFile();
                        }
                        else if (command == ResourceIds.actionResume) {
                            resumeLocalFile();
                        }
                        else if (command == ResourceIds.actionSkip) {
                            // Skipping removes the item without sending a close request.
                            controller.removeCurrentItem();
                        }

                    }
                    else {

                        // The screen is posted to the UI thread because this method runs on the
                        // packet path.
                        controller.viewer.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                controller.viewer.showFileOverwriteFragment(transfer);
                            }
                        });

                    }

                }
                else {

                    java.io.File parentPath = localFile.getParentFile();

                    // mkdirs returns false when the folder already exists, so the isDirectory
                    // check lets an existing folder through.
                    if (!parentPath.mkdirs() && !parentPath.isDirectory()) {

                        AppLogger.writeLog("[FileReceive] - initializeDownload - can't create directory: " + parentPath.toString());
                        controller.showNoticeSnackbar();
                        controller.removeCurrentItem();

                    }
                    else {

                        // The folder is passed because the file does not exist yet and
                        // getFreeSpace needs an existing path; the file is created when the first
                        // block arrives.
                        downloadFile(parentPath);

                    }

                }

            }
            else {

                AppLogger.writeLog("[FileReceive] - initializeDownload - files doesn't exist");
                controller.showNoticeSnackbar();
                controller.removeCurrentItem();

            }

        }
        else {

            AppLogger.writeLog("[FileReceive] - initializeDownload - ftp not ok - " + initializePacketHeader.status);
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();

        }

    }

    // END INITIALIZE DOWNLOAD

    // START OPEN FILE STREAM

    private void openFileStream() {

        AppLogger.writeLog("[FileReceive] - openFileStream");

        try {

            // Opened in append mode, so a resumed download writes after the existing bytes; after
            // overwrite or rename the file is new and empty. On failure the fields stay null and
            // receiveFileBlock reports it.
            fileStream = new FileOutputStream(localFile, true);
            bufferedStream = new BufferedOutputStream(fileStream);

        }
        catch (Exception e) {

            AppLogger.writeLog("[FileReceive] - openFileStream - Exception: " + e.getLocalizedMessage());

        }

    }

    // END OPEN FILE STREAM

    // START RECEIVE FILE BLOCK

    private void receiveFileBlock(byte[] packet) throws IOException {

        AppLogger.writeLog("[FileReceive] - receiveFileBlock");

        // The header holds five int fields: magic id, block number, block length, CRC and status.
        if (packet.length >= BlockPacket.HEADER_SIZE) {

            BlockPacket blockPacket = new BlockPacket();
            ByteBuffer byteBuffer = ByteBuffer.wrap(packet);

            BufferTools bufferTools = new BufferTools();

            blockPacket.magicId = bufferTools.getInt2(byteBuffer); //MagicID
            blockPacket.blockNumber = bufferTools.getInt2(byteBuffer); //BlockNumber
            blockPacket.blockLength = bufferTools.getInt2(byteBuffer); //BlockLength
            blockPacket.crc = bufferTools.getInt2(byteBuffer); //Crc32
            blockPacket.status = (short) bufferTools.getInt2(byteBuffer); //FtpNotOk

            if (blockPacket.status == 0) {

                if (blockPacket.magicId == sessionId) {

                    // The packet must be exactly the header plus the declared block length, no
                    // more and no less.
                    if (BlockPacket.HEADER_SIZE + blockPacket.blockLength == packet.length) {

                        // Blocks must arrive in sequence: after block 3, only block 4 is accepted.
                        if (blockPacket.blockNumber == lastBlockNumber + 1) {

                            // The counter moves forward before the checksum is checked; every
                            // later failure removes the item.
                            lastBlockNumber++;

                            byte[] fileBlock;

                            fileBlock = new byte[blockPacket.blockLength];
                            System.arraycopy(packet, BlockPacket.HEADER_SIZE, fileBlock, 0, blockPacket.blockLength);

                            Checksum Crc = new Checksum();
                            long crcRaw = Crc.compute(fileBlock);

                            if (blockPacket.crc == crcRaw) {

                                // The file is created if missing. The next check decides whether
                                // writing can go on.
                                if (!localFile.exists() && !localFile.createNewFile()) {

                                    AppLogger.writeLog("[FileReceive] - receiveFileBlock - Can't create file: " + localFile.toString());
                                    controller.showNoticeSnackbar();
                                    controller.removeCurrentItem();

                                }

                                if (localFile.exists()) {

                                    if(fileMode > 0) {
                                        localFile.setReadable(true);
                                        localFile.setExecutable(true);
                                        localFile.setWritable(true);
                                    }

                                    // The stream is opened on the first block of the item and
                                    // reused for later blocks.
                                    if (fileStream == null) {

                                        openFileStream();

                                    }

                                    if (fileStream != null) {

                                        writeBlock(fileBlock);

                                        // writeBlock has already reported the failure and removed
                                        // the item, so no further block is requested.
                                        if (fileStream == null) {
                                            return;
                                        }

                                        // Only blockBytes is shared with the timer thread under
                                        // the lock; the other counters move here.
                                        synchronized (this) {
                                            blockBytes = blockBytes + blockPacket.blockLength;
                                        }
                                        receivedBytes = receivedBytes + blockPacket.blockLength;

                                        currentPosition = currentPosition + blockPacket.blockLength;

                                        blockNumber++;

                                        long bytesLeftToRead = 0;

                                        AppLogger.writeLog("[FileReceive] - receiveFileBlock - remoteFileSize: " + remoteSize);
                                        AppLogger.writeLog("[FileReceive] - receiveFileBlock - currentPosition: " + currentPosition);

                                        // Same next-size calculation as in downloadFile. Zero
                                        // bytes left means currentPosition has reached remoteSize.
                                        if (remoteSize > 0 && remoteSize >= currentPosition) {

                                            bytesLeftToRead = Math.min(remoteSize - currentPosition, blockSize);
                                            AppLogger.writeLog("[FileReceive] - receiveFileBlock - bytesLeftToRead: " + bytesLeftToRead);

                                            if (currentPosition + bytesLeftToRead == remoteSize) {
                                                AppLogger.writeLog("[FileReceive] - receiveFileBlock - is last block");
                                            }

                                        }

                                        if (bytesLeftToRead > 0) {

                                            requestFileBlock();

                                        }
                                        else {

                                            // After the last block a close request ends the
                                            // exchange instead of another block request.
                                            closeDownload();

                                        }

                                    }
                                    else {

                                        AppLogger.writeLog("[FileReceive] - receiveFileBlock - Fileoutput stream is null");
                                        controller.showNoticeSnackbar();
                                        controller.removeCurrentItem();

                                    }

                                }
                                else {

                                    AppLogger.writeLog("[FileReceive] - receiveFileBlock - File does not exist: " + localFile.toString());
                                    controller.showNoticeSnackbar();
                                    controller.removeCurrentItem();

                                }

                            }
                            else {

                                AppLogger.writeLog("[FileReceive] - receiveFileBlock - Wrong crc");
                                controller.showNoticeSnackbar();
                                controller.removeCurrentItem();

                            }

                        }
                        else {

                            AppLogger.writeLog("[FileReceive] - receiveFileBlock - Wrong block number");
                            controller.showNoticeSnackbar();
                            controller.removeCurrentItem();

                        }

                    }
                    else {

                        AppLogger.writeLog("[FileReceive] - receiveFileBlock - Invalid packet size - Expected: " + (BlockPacket.HEADER_SIZE + blockPacket.blockLength) + " Size: " + packet.length);
                        controller.showNoticeSnackbar();
                        controller.removeCurrentItem();

                    }

                }
                else {

                    AppLogger.writeLog("[FileReceive] - receiveFileBlock - Wrong magicID");
                    controller.showNoticeSnackbar();
                    controller.removeCurrentItem();

                }

            }
            else {

                AppLogger.writeLog("[FileReceive] - receiveFileBlock - Ftp not ok - " + blockPacket.status);
                controller.showNoticeSnackbar();
                controller.removeCurrentItem();

            }

        }
        else {

            AppLogger.writeLog("[FileReceive] - receiveFileBlock - Invalid packet size - Size: " + packet.length + " < " + BlockPacket.HEADER_SIZE);
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();

        }

    }

    // END RECEIVE FILE BLOCK

    // START REQUEST FILE BLOCK

    private void requestFileBlock() {

        byte[] packet;

        AppLogger.writeLog("[FileReceive] - requestFileBlock");

        // A pending cancel turns the next request into a close request and clears the flag, so the
        // next item starts uncancelled.
        if (cancelRequested) {

            AppLogger.writeLog("[FileReceive] - requestFileBlock - Cancel");

            closeDownload();

            cancelRequested = false;

        }
        else {

            RequestBlockPacket requestBlockPacketHeader = new RequestBlockPacket();

            requestBlockPacketHeader.magicId = sessionId;
            requestBlockPacketHeader.blockNumber = blockNumber;
            // Offset and length are narrowed to int for the packet. For example, the second block
            // of a fresh download is block 2 at offset 32768.
            requestBlockPacketHeader.offset = (int) currentPosition;
            requestBlockPacketHeader.length = (int) Math.min(remoteSize - currentPosition, blockSize);
            requestBlockPacketHeader.status = 0;

            packet = new byte[RequestBlockPacket.SIZE];

            System.arraycopy(requestBlockPacketHeader.toBytes(), 0, packet, 0, RequestBlockPacket.SIZE);
            // As in closeDownload, the header is rewritten after fillChecksum has run over the
            // packet.
            requestBlockPacketHeader.fillChecksum(packet);
            System.arraycopy(requestBlockPacketHeader.toBytes(), 0, packet, 0, RequestBlockPacket.SIZE);

            controller.viewer.viewerConnection.fileTransferProcessor.sendPacket(33, packet);

        }

    }

    // END REQUEST FILE BLOCK

    // START RESET TRANSFER

    public void resetTransfer() {

        // cancel stops later ticks and purge drops the cancelled task from the timer's queue.
        if (speedTimer != null) {

            speedTimer.cancel();
            speedTimer.purge();
            speedTimer = null;

        }

        blockBytes = 0;
        // Progress includes bytes already on disk: resuming at 50000 of 200000 bytes shows 25% at
        // the first tick.
        receivedBytes = currentPosition;

        sampleIndex = 0;

        for (int i = 0; i < 3; i++) {
            speedSamples[i] = 0;
        }

        samplesFilled = false;

    }

    // END RESET TRANSFER

    // START CANCEL

    public void cancel() {
        // Only raises the flag; the effect comes at the next requestFileBlock.
        cancelRequested = true;
    }

    // END CANCEL

    // START OVERWRITE LOCAL FILE

    public void overwriteLocalFile() {

        // The file is deleted and recreated empty, so the download starts at offset 0. A failure
        // in either step removes the item.
        if (localFile.delete()) {

            try {

                if (localFile.createNewFile()) {

                    currentPosition = 0;
                    downloadFile(localFile);

                }
                else {

                    AppLogger.writeLog("[FileReceive] - overwriteLocalFile - Error creating file");
                    controller.showNoticeSnackbar();
                    controller.removeCurrentItem();

                }

            }
            catch (Exception e) {

                AppLogger.writeLog("[FileReceive] - overwriteLocalFile - Error creating file: " + e.getLocalizedMessage());
                controller.showNoticeSnackbar();
                controller.removeCurrentItem();

            }

        }
        else {

            AppLogger.writeLog("[FileReceive] - overwriteLocalFile - Error deleting file");
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();

        }

    }

    // END OVERWRITE LOCAL FILE

    // START PROCESS DOWNLOAD RECEIVED PACKET

    public void processDownloadReceivedPacket(byte[] packet, int state) {

        // The state picks the handler; any other value is ignored.
        switch (state) {

            // initializing
            case 0:
                initializeDownload(packet);
                break;
            // receiving
            case 1:

                // The timer starts with the first block packet, so time spent initializing or
                // waiting on the overwrite screen is not sampled.
                if(speedTimer == null) {
                    startSpeedTimer();
                }

                try {
                    receiveFileBlock(packet);
                }
                catch (IOException e) {
                    AppLogger.writeLog("[FileReceive] - processDownloadReceivedPacket - TransferQueue.RECEIVING - Exception: " + e.getLocalizedMessage());
                    controller.showNoticeSnackbar();
                    controller.removeCurrentItem();
                }

                break;
            // finalizing
            case 2:
                // resetTransfer stops the timer and removeCurrentItem runs whatever
                // finalizeDownload decided.
                finalizeDownload(packet);
                resetTransfer();
                controller.removeCurrentItem();
                break;

        }

    }

    // END PROCESS DOWNLOAD RECEIVED PACKET

    // START PROCESS FILE INITIALIZE

    public void processFileInitialize(TransferItem transferItem) throws java.io.UnsupportedEncodingException {

        byte[] packet;

        AppLogger.writeLog("[FileReceive] - processFileInitialize");

        // Closes any stream left from the previous item and stops its timer before this item's
        // state is set.
        closeFileStream();
        resetTransfer();

        transfer = transferItem;

        remoteFile = (File) transferItem.file;

        // A cancel-all also arms this worker when the other one runs; a new item starts uncancelled.
        cancelRequested = false;
        currentPosition = 0;
        blockNumber = 1;
        lastBlockNumber = 0;
        remoteSize = 0;

        FileInitPacket fileInitPacketHeader = new FileInitPacket();

        // Null terminators are included in the encoded lengths: "a.txt\0" is 6 characters, or 12
        // bytes in UTF-16LE.
        String remotePath = transferItem.remotePath + "\0";
        String fileName = remoteFile.getName() + "\0";

        // The local path and the name are joined without a separator, so localPath must end with
        // one for the file to land inside that folder.
        localFile = new java.io.File(transferItem.localPath + remoteFile.getName());

        // Rejects remote names that resolve outside the target folder, such as "../x".
        if (!isInsideFolder(transferItem.localPath, localFile)) {

            AppLogger.writeLog("[FileReceive] - processFileInitialize - Invalid file name: " + remoteFile.getName());
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();
            return;

        }

        // The current local length goes into the request, and the local size and date are kept for
        // the overwrite screen.
        if (localFile.exists()) {

            fileInitPacketHeader.fileSize = localFile.length();

            transferItem.localSize = localFile.length();
            // The formatter applies the local zone, so the displayed time is local time.
            transferItem.localDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss").format(new Date(localFile.lastModified()));

        }
        else {

            fileInitPacketHeader.fileSize = 0;

        }

        AppLogger.writeLog("[FileReceive] - processFileInitialize - LocalPath: " + transferItem.localPath);
        AppLogger.writeLog("[FileReceive] - processFileInitialize - RemotePath: " + transferItem.remotePath);

        fileInitPacketHeader.nameBytesLength = fileName.getBytes(StandardCharsets.UTF_16LE).length;
        fileInitPacketHeader.pathBytesLength = remotePath.getBytes(StandardCharsets.UTF_16LE).length;
        fileInitPacketHeader.status = 0;

        // Header followed by the null-terminated UTF-16LE path and name; written again once the checksum is set
        packet = new byte[FileInitPacket.HEADER_SIZE + fileInitPacketHeader.pathBytesLength + fileInitPacketHeader.nameBytesLength];

        System.arraycopy(fileInitPacketHeader.toBytes(), 0, packet, 0, FileInitPacket.HEADER_SIZE);
        System.arraycopy(remotePath.getBytes(StandardCharsets.UTF_16LE), 0, packet, FileInitPacket.HEADER_SIZE, fileInitPacketHeader.pathBytesLength);
        System.arraycopy(fileName.getBytes(StandardCharsets.UTF_16LE), 0, packet, FileInitPacket.HEADER_SIZE + fileInitPacketHeader.pathBytesLength, fileInitPacketHeader.nameBytesLength);

        fileInitPacketHeader.fillChecksum(packet);

        System.arraycopy(fileInitPacketHeader.toBytes(), 0, packet, 0, FileInitPacket.HEADER_SIZE);
        System.arraycopy(remotePath.getBytes(StandardCharsets.UTF_16LE), 0, packet, FileInitPacket.HEADER_SIZE, fileInitPacketHeader.pathBytesLength);
        System.arraycopy(fileName.getBytes(StandardCharsets.UTF_16LE), 0, packet, FileInitPacket.HEADER_SIZE + fileInitPacketHeader.pathBytesLength, fileInitPacketHeader.nameBytesLength);

        // The reply comes back as state 0 in processDownloadReceivedPacket.
        controller.viewer.viewerConnection.fileTransferProcessor.sendPacket(32, packet);

    }

    // END PROCESS FILE INITIALIZE

    private static boolean isInsideFolder(String folderPath, java.io.File file) {

        try {

            // An empty folder path means the working directory.
            java.io.File folder = new java.io.File(folderPath.isEmpty() ? "." : folderPath).getAbsoluteFile();

            // A path without a trailing separator is treated as a name prefix inside its parent:
            // "/sdcard/Download/a" with name "b" gives "/sdcard/Download/ab", which is checked
            // against "/sdcard/Download".
            if (!folderPath.isEmpty() && !folderPath.endsWith("/") && !folderPath.endsWith(java.io.File.separator) && folder.getParentFile() != null) {
                folder = folder.getParentFile();
            }

            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();

            // Canonical paths resolve ".." and links. The separator is appended so a base of
            // "/data/app" does not accept "/data/apple/x". An IOException counts as outside.
            return target.startsWith(base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator);

        }
        catch (IOException e) {

            return false;

        }

    }

    // START RENAME LOCAL FILE

    public void renameLocalFile(String newFileName) {

        // The new file goes in the same folder as the old one.
        localFile = new java.io.File(localFile.getParent() + "/" + newFileName);

        try {

            // createNewFile returns false when a file with that name already exists, and the item
            // is then removed.
            if (localFile.createNewFile()) {

                currentPosition = 0;
                downloadFile(localFile);

            }
            else {

                AppLogger.writeLog("[FileReceive] - renameLocalFile - Error creating file");
                controller.showNoticeSnackbar();
                controller.removeCurrentItem();

            }

        }
        catch (Exception e) {

            AppLogger.writeLog("[FileReceive] - renameLocalFile - Error creating file: " + e.getLocalizedMessage());
            controller.showNoticeSnackbar();
            controller.removeCurrentItem();

        }

    }

    // END RENAME LOCAL FILE

    // START RESUME LOCAL FILE

    public void resumeLocalFile() {

        // Resumes from the local length.
        currentPosition = localFile.length();
        // For a local 65536 bytes of a 100000-byte remote file, the first request asks for offset
        // 65536 and 32768 bytes; block numbering still starts at 1.
        downloadFile(localFile);

    }

    // END RESUME LOCAL FILE

}
