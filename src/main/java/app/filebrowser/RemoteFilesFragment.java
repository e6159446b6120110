package app.filebrowser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.resources2.AppResources;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.File;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folder;
import sw.viewer.utils.xml.ftp.Folders;
import transfer.TransferItem;
import utils.AppUtils;
import utils.MessageParser;

/**
 * Remote pane of the file transfer tab (tab 1): the remote drives, then the folders and files of
 * currentPath ("C:\dir\", always ending in "\"; "" is the drive list), listed through
 * FileTransferProcessor. Its calls come on the processor's thread.
 *
 * File system commands, packet 7, one per entry, text:
 * out "<cmd>rename|move|mkdir|delete|details</cmd><path>folder\</path><name>entry</name>" plus
 * "<newname>n</newname>" (rename) or "<newpath>target folder\</newpath>" (move);
 * in  the same cmd and name, "<retcode>0</retcode>" when done (anything else failed), and for details
 * "<size>bytes</size><date>modified</date>".
 */
public class RemoteFilesFragment extends Fragment implements TransferActionSheet.TransferActionListener {

    /**
     * An entry picked by the first Move, with the folder it is in.
     */
    public static class MoveItem {
        public Object entry;
        public String path;
        public String parentPath;
    }

    private Viewer viewer;
    private TransferTabsFragment host;

    public RemoteFileAdapter fileAdapter;
    public List<MoveItem> moveQueue = new ArrayList<>();

    private String currentPath = "";
    private TextView pathText;
    private SwipeRefreshLayout refreshLayout;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setHost(TransferTabsFragment host) {
        this.host = host;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public boolean canUpload() {
        return !currentPath.isEmpty();
    }

    public void openFolder(String path) {
        AppLogger.writeLog("[RemoteFiles] - openFolder - Path: " + path);
        currentPath = path;
        pathText.setText(path);
        refresh();
    }

    private void refresh() {
        if (currentPath.isEmpty()) {
            viewer.viewerConnection.fileTransferProcessor.listDrives();
        } else {
            viewer.viewerConnection.fileTransferProcessor.listFolders(currentPath);
        }
    }

    public void onUploadsFinished() {
        // Shows the uploaded files; the queue may finish before this pane has its view.
        if (fileAdapter != null && !currentPath.isEmpty()) {
            refresh();
        }
    }

    public void cancelUploads() {
        onUploadsFinished();
    }

    public void showDrives(final Drives drives) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileAdapter.showDrives(drives);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showListing(final Folders folders, final Files files) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileAdapter.showListing(folders, files);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void handleSystemCommand(byte[] data) {
        final String reply = new String(data);
        AppLogger.writeLog("[RemoteFiles] - handleSystemCommand - " + reply);
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MessageParser.extractValue(reply, "retcode").equals("0")) {
                    Snackbar.make(getView(), AppResources.ResourceIds2.commandFailed, Snackbar.LENGTH_SHORT).show();
                } else if (MessageParser.extractValue(reply, "cmd").equals("details")) {
                    new AlertDialog.Builder(viewer).setTitle(MessageParser.extractValue(reply, "name"))
                            .setMessage(AppUtils.formatSize(Long.parseLong(MessageParser.extractValue(reply, "size"))) + "\n" + MessageParser.extractValue(reply, "date"))
                            .setPositiveButton(AppResources.ResourceIds2.confirm, null).show();
                } else {
                    refresh();
                }
            }
        });
    }

    private void sendCommand(String command, String path, Object entry, String extra) {
        String message = "<cmd>" + command + "</cmd><path>" + path + "</path><name>" + RemoteFileAdapter.getName(entry) + "</name>" + extra;
        AppLogger.writeLog("[RemoteFiles] - sendCommand - " + message);
        viewer.viewerConnection.fileTransferProcessor.sendPacket(7, message.getBytes());
    }

    public boolean handleBackPressed() {
        if (!fileAdapter.getSelectedItems().isEmpty()) {
            fileAdapter.clearSelection();
            return true;
        }
        if (currentPath.isEmpty()) {
            return false;
        }
        // "C:\dir\sub\" goes to "C:\dir\", and a drive root to the drive list.
        openFolder(currentPath.substring(0, currentPath.lastIndexOf('\\', currentPath.length() - 2) + 1));
        return true;
    }

    public void showTransferSettings() {
        TransferActionSheet actionSheet = new TransferActionSheet();
        actionSheet.setViewer(viewer);
        actionSheet.setFtpBrowser(this);
        actionSheet.setListener(this);
        actionSheet.show(getChildFragmentManager(), "TransferActionSheet");
    }

    /**
     * Queues the selected files for download into the local folder shown; folders are left out.
     */
    public void startDownload() {
        LocalFilesFragment localTab = viewer.fileTransferFragment.localTab;
        if (!localTab.canDownload()) {
            Snackbar.make(getView(), AppResources.ResourceIds2.openLocalFolder, Snackbar.LENGTH_SHORT).show();
            return;
        }
        for (Object entry : fileAdapter.getSelectedItems()) {
            if (entry instanceof File) {
                AppLogger.writeLog("[RemoteFiles] - startDownload - File: " + currentPath + ((File) entry).getName());
                viewer.fileTransferFragment.folderTab.enqueueItem(new TransferItem(0, entry, ((File) entry).getName(), localTab.getCurrentPath() + "/", currentPath));
            }
        }
        fileAdapter.clearSelection();
        host.showFolderTab();
    }

    @Override
    public void onDownload() {
        startDownload();
    }

    @Override
    public void onUpload() {
        viewer.fileTransferFragment.localTab.startUpload();
    }

    @Override
    public void onRename() {
        if (fileAdapter.getSelectedItems().size() != 1) {
            return;
        }
        final Object entry = fileAdapter.getSelectedItems().get(0);
        LocalFilesFragment.askName(viewer, AppResources.ResourceIds2.transferRename, RemoteFileAdapter.getName(entry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = LocalFilesFragment.nameOf(dialog);
                if (AppUtils.isValidFileName(name)) {
                    sendCommand("rename", currentPath, entry, "<newname>" + name + "</newname>");
                }
                fileAdapter.clearSelection();
            }
        });
    }

    @Override
    public void onMove() {
        if (moveQueue.isEmpty()) {
            for (Object entry : fileAdapter.getSelectedItems()) {
                MoveItem moveItem = new MoveItem();
                moveItem.entry = entry;
                moveItem.parentPath = currentPath;
                moveItem.path = currentPath + RemoteFileAdapter.getName(entry) + (entry instanceof Folder ? "\\" : "");
                moveQueue.add(moveItem);
            }
            fileAdapter.clearSelection();
            Snackbar.make(getView(), AppResources.ResourceIds2.moveHint, Snackbar.LENGTH_SHORT).show();
            return;
        }
        for (MoveItem moveItem : moveQueue) {
            sendCommand("move", moveItem.parentPath, moveItem.entry, "<newpath>" + currentPath + "</newpath>");
        }
        moveQueue.clear();
    }

    @Override
    public void onDetails() {
        sendCommand("details", currentPath, fileAdapter.getSelectedItems().get(0), "");
    }

    @Override
    public void onNewFolder() {
        LocalFilesFragment.askName(viewer, AppResources.ResourceIds2.transferNewFolder, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Folder folder = new Folder();
                folder.name = LocalFilesFragment.nameOf(dialog);
                if (AppUtils.isValidFileName(folder.name)) {
                    sendCommand("mkdir", currentPath, folder, "");
                }
            }
        });
    }

    @Override
    public void onDelete() {
        for (Object entry : fileAdapter.getSelectedItems()) {
            sendCommand("delete", currentPath, entry, "");
        }
        fileAdapter.clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.transferPane, container, false);

        pathText = view.findViewById(ResourceIds.pathText);
        refreshLayout = view.findViewById(ResourceIds.refreshLayout);
        RecyclerView recyclerView = view.findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));

        fileAdapter = new RemoteFileAdapter(viewer, this);
        recyclerView.setAdapter(fileAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        view.findViewById(ResourceIds.helpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.showFileTransferHelp();
            }
        });

        openFolder(currentPath);

        return view;
    }
}
