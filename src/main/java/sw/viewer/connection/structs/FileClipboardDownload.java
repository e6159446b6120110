/*
 * Downloads the files listed in a remote clipboard into the public Downloads folder, one batch at
 * a time. setClipboard parses the remote listing, requestRemoteFileClipboard queues a copy of it,
 * and startDownload moves the oldest queued batch into currentFiles. For each file, openFile
 * checks the target and any overwrite choice, and sendOpenRequest asks the remote side to open it.
 * processOpen then receives the transfer id and opens the local file, and processChunk writes each
 * reply and requests more until the file ends. checkDownload picks what follows each file, while
 * one notification per batch shows progress and offers Cancel.
 */
package sw.viewer.connection.structs;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import app.io.XmlProcessor;
import app.remote.GatewayConnection;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.voip.TcpWriter;
import logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import sw.viewer.utils.xml.ClipboardRemoteFile;
import sw.viewer.utils.xml.ClipboardRemoteFiles;

import protocol.PacketHeader;
import protocol.PacketPayload;
import protocol.TransferHeader;

/**
 * One batch is worked at a time through currentFiles, currentFile, transferId and outputStream.
 * Replies must come as one open reply followed by chunk replies, because processChunk writes
 * through the stream that processOpen opened.
 */
public class FileClipboardDownload {
    /**
     * Latest listing parsed by setClipboard; each requestRemoteFileClipboard call queues a new
     * ClipboardRemoteFiles built from it.
     */
    public ClipboardRemoteFiles remoteClipboard;
    /**
     * True while a batch runs or is about to start; requestRemoteFileClipboard calls startDownload
     * only when this is false. The completion and hide paths set it back to false.
     */
    private boolean downloadActive;
    /**
     * Static, so every instance shares one writer and each constructor call replaces it.
     */
    private static TcpWriter connection;
    private GatewayConnection gateway;
    private ClipboardRemoteFiles currentFiles;
    private ClipboardRemoteFile currentFile;
    /**
     * Batches waiting their turn, in request order; startDownload always takes index 0.
     */
    private ArrayList<ClipboardRemoteFiles> pendingDownloads;
    /**
     * Id from the open reply; its Windows-1252 bytes follow the transfer header in every chunk
     * request.
     */
    private String transferId;
    private FileOutputStream outputStream;
    /**
     * Sum of file sizes in the current batch, used as the progress maximum; bytesTransferred
     * counts the file bytes written so far in that batch.
     */
    private int totalSize;
    private int bytesTransferred;
    /**
     * Largest chunk requested, 65536 bytes.
     */
    private static int chunkSize = 65536;

    /**
     * Static because the receiver below is created by Android with no reference to any instance.
     * The notification's Cancel action sets it, and the next processOpen or processChunk call acts
     * on it and clears it.
     */
    private static boolean cancelRequested;

    /**
     * Broadcast target of the Cancel action in the progress notification.
     */
    public static class CancelDownloadReceiver extends BroadcastReceiver {
        public CancelDownloadReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.writeLog("[FileClipboardDownload] - CancelDownloadReceiver");
            cancelRequested = true;
        }
    }

    /**
     * Starts with an empty current batch and file, no queued batches and an empty transfer id.
     */
    public FileClipboardDownload(GatewayConnection g, TcpWriter c) {
        gateway = g;
        connection = c;
        currentFiles = new ClipboardRemoteFiles();
        currentFile = new ClipboardRemoteFile();
        pendingDownloads = new ArrayList<ClipboardRemoteFiles>();
        transferId = "";
    }

    /**
     * Canonicalizes both paths, which resolves ".." and symbolic links, then checks a prefix that
     * ends in a separator. That separator stops a sibling folder whose name merely starts with the
     * same text from passing. For example, a relpath of "../x" canonicalizes outside Downloads and
     * returns false. Canonicalizing can throw IOException, which both callers catch.
     */
    private static boolean isInsideDownloads(String path) throws IOException {
        String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Decides what follows a finished or skipped file. If the batch has more entries, the next one
     * is opened. Otherwise, after 500 ms on the main thread, the batch's completion notification
     * is shown, followed by the next queued batch if there is one.
     */
    private void checkDownload() {
        AppLogger.writeLog("[FileClipboardDownload] - checkDownload");
        try {
            if (currentFiles.files.size() > 0) {
                openFile();
            } else if (pendingDownloads.size() > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadCompleteNotification(currentFiles.notificationID);
                        // Must come after the completion notification, which sets downloadActive
                        // to false; setting it here keeps the flag true while the next batch runs.
                        downloadActive = true;
                        startDownload();
                    }
                }, 500);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadCompleteNotification(currentFiles.notificationID);
                    }
                }, 500);
            }
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - checkDownload - Error: " + e.getLocalizedMessage());
        }

    }

    /**
     * Precondition: pendingDownloads is not empty, or remove(0) throws. totalSize is summed over
     * every entry of the new batch before any file is opened.
     */
    private void startDownload() {
        AppLogger.writeLog("[FileClipboardDownload] - download");

        currentFiles = pendingDownloads.remove(0);

        totalSize = 0;
        bytesTransferred = 0;
        for (ClipboardRemoteFile crf : currentFiles.files) {
            totalSize += crf.getFileSize();
        }

        // The bar stays indeterminate until processChunk posts its first byte count.
        showDownloadNotification("Opening", 0, 0, true, currentFiles.notificationID);

        openFile();
    }

    /**
     * Removes the batch's notification and clears downloadActive. On Android 8.0 and later it
     * first registers a channel under the batch id, as every notification path here does before
     * using the manager.
     */
    private void hideNotification() {
        AppLogger.writeLog("[FileClipboardDownload] - hideNotification");
        try {
            NotificationManager notificationManager = (NotificationManager) gateway.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "File Download";
                String description = "Clipboard file download";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(currentFiles.notificationID, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(ColorRes.accentColor);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            }
            // the numeric notification id follows an 8-character prefix
            if (notificationManager != null) notificationManager.cancel(Integer.parseInt(currentFiles.notificationID.substring(8)));
            downloadActive = false;
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - hideNotification - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Builds the open request for currentFile. The buffer holds a 12-byte packet header of type 6
     * at offset 0, an 8-byte payload descriptor at 12, and the Windows-1252 bytes of the full
     * remote path from 20. For a 5-byte name, the name fills offsets 20 to 24. The answer is
     * handled by processOpen.
     */
    private void sendOpenRequest() {
        AppLogger.writeLog("[FileClipboardDownload] - open");
        try {
            byte[] fileName = currentFile.fullpath.getBytes("Windows-1252");
            PacketPayload payload2 = new PacketPayload(false, true, fileName.length);
            PacketHeader header2 = new PacketHeader(6, payload2.length + 8, 0);
            byte[] bOpen = new byte[header2.length + 12];
            System.arraycopy(header2.toBytes(), 0, bOpen, 0, 12);
            System.arraycopy(payload2.toBytes(), 0, bOpen, 12, 8);
            System.arraycopy(fileName, 0, bOpen, 20, payload2.length);
            connection.sendMessage(336, bOpen, true);
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - open - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Drops leading entries whose dir field isn't "0", then takes the next entry as currentFile
     * and resolves its target as Downloads/relpath/name. A file that doesn't exist yet is
     * requested at once. An existing file is skipped or replaced according to the batch's flags;
     * otherwise a main-thread dialog asks, and its checkbox sets the flag for the rest of the
     * batch.
     */
    private void openFile() {
        AppLogger.writeLog("[FileClipboardDownload] - openFile");
        try {
            while (currentFiles.files.size() > 0 && !currentFiles.files.get(0).dir.equals("0")) currentFiles.files.remove(0);
            if (currentFiles.files.size() == 0) {
                checkDownload();
                return;
            }
            currentFile = currentFiles.files.remove(0);
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            if (currentFile.relpath != null) path += "/" + currentFile.relpath;
            path += "/" + currentFile.name;
            // A path outside Downloads is skipped the same way a Skip is: checkDownload moves on
            // to the next entry.
            if (!isInsideDownloads(path)) {
                AppLogger.writeLog("[FileClipboardDownload] - openFile - Invalid file path");
                checkDownload();
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                sendOpenRequest();
            } else if (currentFiles.skipAll) {
                checkDownload();
            } else if (currentFiles.replaceAll) {
                sendOpenRequest();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(gateway.viewer);
                        builder.setTitle("File Overwrite");
                        builder.setMessage("Replace file \"" + currentFile.name + "\" ?");
                        final LinearLayout linearLayout = (LinearLayout) gateway.viewer.getLayoutInflater().inflate(LayoutIds.fileOverwriteLayout, null);
                        final CheckBox checkBox = (CheckBox) linearLayout.findViewById(ResourceIds.applyToAllCheckBox);
                        checkBox.setText("Apply to all files");
                        builder.setView(linearLayout);
                        builder.setPositiveButton("Replace", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (checkBox.isChecked()) currentFiles.replaceAll = true;
                                sendOpenRequest();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (checkBox.isChecked()) currentFiles.skipAll = true;
                                checkDownload();
                                dialog.dismiss();
                            }
                        });
                        gateway.viewer.activeDialog = builder.show();
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - openFile - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends a chunk request made of the 24-byte transfer header from xfer, then the transfer id's
     * Windows-1252 bytes, wrapped in a 12-byte packet header of type 7. Both callers set
     * xfer.transferIdLength from that same encoding. With a 10-byte id, the body after the packet
     * header is 34 bytes.
     */
    private void requestNextDataChunk(TransferHeader xfer) {
        AppLogger.writeLog("[FileClipboardDownload] - requestNextDataChunk");
        try {
            byte[] request = new byte[24 + transferId.getBytes("Windows-1252").length];
            System.arraycopy(xfer.toBytes(), 0, request, 0, 24);
            System.arraycopy(transferId.getBytes("Windows-1252"), 0, request, 24, transferId.getBytes("Windows-1252").length);

            PacketHeader header2 = new PacketHeader(7, request.length, 0);
            byte[] bRequest = new byte[header2.length + 12];
            System.arraycopy(header2.toBytes(), 0, bRequest, 0, 12);
            System.arraycopy(request, 0, bRequest, 12, header2.length);
            connection.sendMessage(336, bRequest, true);
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - requestNextDataChunk - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Replaces the batch's progress notification with one that opens the system downloads view and
     * goes away when tapped. It also clears downloadActive.
     */
    private void showDownloadCompleteNotification(String id) {
        AppLogger.writeLog("[FileClipboardDownload] - showDownloadCompleteNotification");
        try {
            NotificationManager notificationManager = (NotificationManager) gateway.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
            AppLogger.writeLog("[FileClipboardDownload] - showDownloadCompleteNotification - ID: " + id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "File Download";
                String description = "Clipboard file download";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(ColorRes.accentColor);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            }

            int notificationIcon = DrawableRes.notificationIcon;
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            PendingIntent pIntent = PendingIntent.getActivity(gateway.viewer, 0, intent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(gateway.viewer, id)
                    .setSmallIcon(notificationIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(gateway.viewer.getResources(), notificationIcon))
                    .setContentTitle("File Download")
                    .setColor(ContextCompat.getColor(gateway.viewer, ColorRes.accentColor))
                    .setGroup(id)
                    .setContentText("See downloads")
                    .setContentIntent(pIntent);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posted under the same numeric id as the progress notification, so it takes that
            // notification's place instead of adding a second one.
            if (notificationManager != null) notificationManager.notify(Integer.parseInt(id.substring(8)), notification);
            downloadActive = false;
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - showDownloadCompleteNotification - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Posts or updates the batch's progress notification. It is ongoing and alerts only the first
     * time, so updates for each chunk stay silent, and its Cancel action broadcasts to
     * CancelDownloadReceiver. Indeterminate mode is used for the "Opening" and "Waiting" states.
     */
    private void showDownloadNotification(String progressText, int max, int current, boolean indeterminate, String id) {
        AppLogger.writeLog("[FileClipboardDownload] - showDownloadNotification");
        try {
            NotificationManager notificationManager = (NotificationManager) gateway.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
            AppLogger.writeLog("[FileClipboardDownload] - showDownloadNotification - ID: " + id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "File Download";
                String description = "Clipboard file download";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(ColorRes.accentColor);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            }

            int notificationIcon = DrawableRes.notificationIcon;

            Intent intent = new Intent(gateway.viewer, CancelDownloadReceiver.class);
            // The request code comes from the current time in milliseconds, cast to int, so
            // successive updates usually get separate PendingIntents.
            PendingIntent pIntent = PendingIntent.getBroadcast(gateway.viewer, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(gateway.viewer, id)
                    .setSmallIcon(notificationIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(gateway.viewer.getResources(), notificationIcon))
                    .setContentTitle("File Download")
                    .setColor(ContextCompat.getColor(gateway.viewer, ColorRes.accentColor))
                    .setGroup(id)
                    .setContentText(progressText)
                    .setProgress(max, current, indeterminate)
                    .addAction(DrawableRes.cancelIcon, "Cancel", pIntent);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
            if (notificationManager != null) notificationManager.notify(Integer.parseInt(id.substring(8)), notification);
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - showDownloadNotification - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Closes the stream processOpen last opened; closing a FileOutputStream that is already closed
     * has no effect, so repeat calls after a finished file do nothing.
     */
    private void closeOutputStream() {
        try {
            if (outputStream != null) outputStream.close();
        } catch (IOException e) {
            AppLogger.writeLog("[FileClipboardDownload] - closeOutputStream - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Tear-down for the downloader: closes the open file, then cancelAll removes every
     * notification the app has posted, not just this batch's. The queue and the flags are left as
     * they are.
     */
    public void cleanUpAndDie() {
        AppLogger.writeLog("[FileClipboardDownload] - cleanUpAndDie");
        closeOutputStream();
        try {
            NotificationManager notificationManager = (NotificationManager) gateway.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "File Download";
                String description = "Clipboard file download";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(currentFiles.notificationID, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(ColorRes.accentColor);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            }
            if (notificationManager != null) notificationManager.cancelAll();
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - cleanUpAndDie - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Handles one chunk reply. The data after the two headers is appended to the open file in
     * arrival order. The parsed transfer header's offset gives where this chunk began, and another
     * request follows only while that offset plus the remaining chunk size is short of the file
     * size.
     */
    public void processChunk(byte[] payload) {
        AppLogger.writeLog("[FileClipboardDownload] - processChunk");
        try {
            if (cancelRequested) {
                AppLogger.writeLog("[FileClipboardDownload] - processChunk - cancelDownload");
                cancelRequested = false;
                // Emptying the list makes checkDownload skip the rest of this batch and move on to
                // the next queued one. The open output stream is closed here.
                closeOutputStream();
                currentFiles.files.clear();
                hideNotification();
                if (pendingDownloads.size() > 0) checkDownload();
            } else {
                // 12-byte packet header, 24-byte transfer header, then file data
                TransferHeader xfer = new TransferHeader();
                xfer.fromBytes(Arrays.copyOfRange(payload, 12, 24+12));
                outputStream.write(Arrays.copyOfRange(payload, 12 + 24, payload.length));

                int cs = chunkSize;
                // cs is the bytes left from the offset, capped at 65536. For a 150000-byte file,
                // offset 0 leads to a request at 65536, and offset 65536 leads to one at 131072.
                // At offset 131072, cs is 18928 and reaches 150000, so the file is closed.
                if (xfer.offset + chunkSize > currentFile.getFileSize()) cs = (int)(currentFile.getFileSize() - xfer.offset);

                if (xfer.offset + cs < currentFile.getFileSize()) {
                    xfer.chunkSize = cs;
                    xfer.offset += cs;

                    xfer.transferIdLength = transferId.getBytes("Windows-1252").length;
                    // This counts the file bytes written for this chunk.
                    bytesTransferred += (payload.length - 12 - 24);
                    // The bar spans the whole batch, while the text names the current file.
                    showDownloadNotification(currentFile.name, totalSize, bytesTransferred, false, currentFiles.notificationID);
                    requestNextDataChunk(xfer);
                } else {
                    // The stream is closed before checkDownload, so the file is complete on disk
                    // before the next file opens or the completion notice appears.
                    outputStream.flush();
                    outputStream.close();
                    checkDownload();
                }
            }
        } catch (Exception e) {
            // Any failure abandons the current file and closes its stream and notification. If
            // entries or batches remain, downloadActive is set back to true, since
            // hideNotification cleared it, and checkDownload continues; otherwise the downloader
            // stays idle.
            AppLogger.writeLog("[FileClipboardDownload] - processChunk - Error: " + e.getLocalizedMessage());
            closeOutputStream();
            hideNotification();
            if (currentFiles.files.size() > 0 || pendingDownloads.size() > 0) { downloadActive = true; checkDownload(); }
        }
    }

    /**
     * Handles the open reply. The transfer id is read from offset 20 (12 header bytes plus 8
     * descriptor bytes) for payload2.length bytes, as Windows-1252 text. An empty id shows an
     * error snackbar and moves on. Otherwise the path is checked again, the relpath folders are
     * created, the file is opened for writing and the first chunk is requested.
     */
    public void processOpen(byte[] payload, PacketPayload payload2) {
        AppLogger.writeLog("[FileClipboardDownload] - processOpen");
        try {
            if (cancelRequested) {
                AppLogger.writeLog("[FileClipboardDownload] - processOpen - cancelDownload");
                cancelRequested = false;
                currentFiles.files.clear();
                hideNotification();
                // The current file hasn't been opened yet at this point, so there is no new stream
                // to close.
                if (pendingDownloads.size() > 0) checkDownload();
            } else {
                transferId = new String(Arrays.copyOfRange(payload, 12+8, 12+8+payload2.length), "Windows-1252");
                if (transferId.length() == 0) {
                    AppLogger.writeLog("[FileClipboardDownload] - processClipboardModuleData - Invalid transferID");
                    Snackbar snackbar = Snackbar.make(gateway.viewer.getWindow().getDecorView().findViewById(android.R.id.content), "Error pasting file", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(ContextCompat.getColor(gateway.viewer.getApplicationContext(), ColorRes.errorColor));
                    snackbar.show();
                    hideNotification();
                    if (currentFiles.files.size() > 0 || pendingDownloads.size() > 0) { downloadActive = true; checkDownload(); }
                } else {
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                    String dirPath = null;
                    if (currentFile.relpath != null) {
                        path += "/" + currentFile.relpath;
                        dirPath = path;
                    }
                    path += "/" + currentFile.name;
                    // The path is rebuilt from currentFile and checked again because the file is
                    // actually opened here, not in openFile.
                    if (!isInsideDownloads(path)) {
                        AppLogger.writeLog("[FileClipboardDownload] - processOpen - Invalid file path");
                        checkDownload();
                        return;
                    }
                    if (dirPath != null) {
                        File dirs = new File(dirPath);
                        if (!dirs.mkdirs()) AppLogger.writeLog("[FileClipboardDownload] - processOpen - Error creating dir");
                    }
                    // Opened without append, so a replaced file is written over.
                    outputStream = new FileOutputStream(path, false);

                    int cs = chunkSize;
                    // A file under 65536 bytes is asked for whole; for example, 4000 bytes gives
                    // cs 4000. A 0-byte file gives cs 0, and its first reply already reaches the
                    // end in processChunk.
                    if (cs > currentFile.getFileSize()) cs = (int)currentFile.getFileSize();

                    requestNextDataChunk(new TransferHeader(0, cs, 0, transferId.getBytes("Windows-1252").length));
                }
            }
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - processOpen - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Queues a copy of the current listing as a new batch. If nothing is running it starts at
     * once; otherwise the batch shows a "Waiting" notification under its own id until
     * checkDownload reaches it.
     */
    public void requestRemoteFileClipboard() {
        AppLogger.writeLog("[FileClipboardDownload] - requestRemoteFileClipboard");
        try {
            pendingDownloads.add(new ClipboardRemoteFiles(remoteClipboard));
            if (!downloadActive) {
                downloadActive = true;
                startDownload();
            } else {
                showDownloadNotification("Waiting", 0, 0, true, remoteClipboard.notificationID);
            }
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardDownload] - requestRemoteFileClipboard - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Parses the listing from Windows-1252 XML, falling back to an empty listing if that charset
     * is unsupported. On the UI thread, the clipboard button is shown only when there is at least
     * one entry, and an open clipboard sheet is refreshed.
     */
    public void setClipboard(byte[] xml) {
        try {
            remoteClipboard = XmlProcessor.parseClipboardRemoteFiles(new String(xml, "Windows-1252"));
        } catch (UnsupportedEncodingException e) {
            AppLogger.writeLog("[FileClipboardDownload] - setClipboard - Error: " + e.getLocalizedMessage());
            remoteClipboard = new ClipboardRemoteFiles();
        }
        gateway.viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gateway.viewer.remoteDesktopFragment.clipboardButton.setVisibility(remoteClipboard.files.size() >= 1 ? View.VISIBLE : View.GONE);
                if (gateway.viewer.remoteDesktopFragment.clipboardSheet != null && gateway.viewer.remoteDesktopFragment.clipboardSheet.isVisible()) gateway.viewer.remoteDesktopFragment.clipboardSheet.bindFileInfo();
            }
        });
    }
}
