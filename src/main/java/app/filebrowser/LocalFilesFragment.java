package app.filebrowser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.resources2.AppResources;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.sysinfo.LocalFileAdapter;
import logging.AppLogger;
import logging.FileUtils;
import sw.viewer.Viewer;
import transfer.TransferItem;
import utils.AppUtils;

/**
 * Local pane of the file transfer tab (tab 0): the device's storage, the source of uploads and the
 * target of downloads. "/" lists the storage roots.
 */
public class LocalFilesFragment extends Fragment implements TransferActionSheet.TransferActionListener {

    private Viewer viewer;
    private TransferTabsFragment actionListener;

    public LocalFileAdapter fileAdapter;
    public SwipeRefreshLayout refreshLayout;
    public File currentDir;
    /**
     * Files picked by the first Move; the second Move puts them into the folder shown then.
     */
    public List<File> moveSources = new ArrayList<>();

    private RecyclerView recyclerView;
    private TextView pathText;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setActionListener(TransferTabsFragment actionListener) {
        this.actionListener = actionListener;
    }

    public String getCurrentPath() {
        return currentDir.getPath();
    }

    public void refreshPathBar() {
        pathText.setText(currentDir.getPath());
    }

    /**
     * Downloads need a real folder, not the list of storage roots.
     */
    public boolean canDownload() {
        return currentDir != null && !currentDir.getPath().equals("/");
    }

    public void onDownloadsFinished() {
        // Shows the downloaded files; the queue may finish before this pane has its view.
        if (fileAdapter != null) {
            fileAdapter.loadDirectory(currentDir);
        }
    }

    public void cancelDownloads() {
        onDownloadsFinished();
    }

    public boolean handleBackPressed() {
        AppLogger.writeLog("[LocalFiles] - handleBackPressed - Path: " + currentDir.getPath());

        if (!fileAdapter.getSelectedPositions().isEmpty()) {
            fileAdapter.clearSelection();
            return true;
        }
        if (currentDir.getPath().equals("/")) {
            return false;
        }
        List<File> storageRoots = FileUtils.getStorageRoots(viewer);
        if (storageRoots.contains(currentDir)) {
            if (storageRoots.size() == 1) {
                return false;
            }
            currentDir = fileAdapter.loadDirectory(new File("/"));
        } else {
            currentDir = fileAdapter.loadDirectory(currentDir.getParentFile());
        }
        refreshPathBar();
        return true;
    }

    public void showFileMenu() {
        TransferActionSheet actionSheet = new TransferActionSheet();
        actionSheet.setViewer(viewer);
        actionSheet.setBrowser(this);
        actionSheet.setListener(this);
        actionSheet.show(getChildFragmentManager(), "TransferActionSheet");
    }

    /**
     * Queues the selected files for upload into the remote folder shown; folders are left out.
     */
    public void startUpload() {
        RemoteFilesFragment remoteTab = viewer.fileTransferFragment.remoteTab;
        if (!remoteTab.canUpload()) {
            Snackbar.make(getView(), AppResources.ResourceIds2.openRemoteFolder, Snackbar.LENGTH_SHORT).show();
            return;
        }
        for (int position : fileAdapter.getSelectedPositions()) {
            File file = fileAdapter.getFile(position);
            if (file.isFile()) {
                AppLogger.writeLog("[LocalFiles] - startUpload - File: " + file.getPath());
                viewer.fileTransferFragment.folderTab.enqueueItem(new TransferItem(1, file, file.getName(), currentDir.getPath() + "/", remoteTab.getCurrentPath()));
            }
        }
        fileAdapter.clearSelection();
        actionListener.showFolderTab();
    }

    @Override
    public void onDownload() {
        viewer.fileTransferFragment.remoteTab.startDownload();
    }

    @Override
    public void onUpload() {
        startUpload();
    }

    /**
     * Asks for a name; onOk reads it with nameOf(dialog).
     */
    static void askName(Viewer viewer, int title, String name, DialogInterface.OnClickListener onOk) {
        EditText nameEdit = new EditText(viewer);
        nameEdit.setId(ResourceIds.newNameEdit);
        nameEdit.setText(name);
        new AlertDialog.Builder(viewer).setTitle(title).setView(nameEdit)
                .setPositiveButton(AppResources.ResourceIds2.confirm, onOk).setNegativeButton(AppResources.ResourceIds2.cancel, null).show();
    }

    static String nameOf(DialogInterface dialog) {
        return ((EditText) ((AlertDialog) dialog).findViewById(ResourceIds.newNameEdit)).getText().toString().trim();
    }

    @Override
    public void onRename() {
        if (fileAdapter.getSelectedPositions().size() != 1) {
            return;
        }
        askName(viewer, AppResources.ResourceIds2.transferRename, fileAdapter.getFirstSelectedName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = fileAdapter.getFile(fileAdapter.getSelectedPositions().get(0));
                File target = new File(currentDir, nameOf(dialog));
                AppLogger.writeLog("[LocalFiles] - onRename - " + file.getPath() + " -> " + target.getPath());
                if (AppUtils.isValidFileName(nameOf(dialog)) && file.renameTo(target)) {
                    fileAdapter.reinsertSelectedFile(target, recyclerView);
                }
                fileAdapter.clearSelection();
            }
        });
    }

    @Override
    public void onMove() {
        if (moveSources.isEmpty()) {
            for (int position : fileAdapter.getSelectedPositions()) {
                moveSources.add(fileAdapter.getFile(position));
            }
            fileAdapter.clearSelection();
            Snackbar.make(getView(), AppResources.ResourceIds2.moveHint, Snackbar.LENGTH_SHORT).show();
            return;
        }
        for (File source : moveSources) {
            AppLogger.writeLog("[LocalFiles] - onMove - " + source.getPath() + " -> " + currentDir.getPath());
            source.renameTo(new File(currentDir, source.getName()));
        }
        moveSources.clear();
        fileAdapter.loadDirectory(currentDir);
    }

    @Override
    public void onDetails() {
        File file = fileAdapter.getFile(fileAdapter.getSelectedPositions().get(0));
        new AlertDialog.Builder(viewer).setTitle(file.getName())
                .setMessage(file.getPath() + "\n" + AppUtils.formatSize(file.length()) + "\n" + new Date(file.lastModified()))
                .setPositiveButton(AppResources.ResourceIds2.confirm, null).show();
    }

    @Override
    public void onNewFolder() {
        askName(viewer, AppResources.ResourceIds2.transferNewFolder, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File folder = new File(currentDir, nameOf(dialog));
                AppLogger.writeLog("[LocalFiles] - onNewFolder - " + folder.getPath());
                if (AppUtils.isValidFileName(nameOf(dialog)) && folder.mkdir()) {
                    fileAdapter.insertFileSortedByType(folder, recyclerView);
                }
            }
        });
    }

    @Override
    public void onDelete() {
        // From the last position down, so the positions still to delete do not shift.
        List<Integer> positions = new ArrayList<>(fileAdapter.getSelectedPositions());
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        for (int position : positions) {
            AppLogger.writeLog("[LocalFiles] - onDelete - " + fileAdapter.getFile(position).getPath());
            if (fileAdapter.deleteRecursively(fileAdapter.getFile(position))) {
                fileAdapter.removeFileAt(position);
            }
        }
        fileAdapter.clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.transferPane, container, false);

        pathText = view.findViewById(ResourceIds.pathText);
        refreshLayout = view.findViewById(ResourceIds.refreshLayout);
        recyclerView = view.findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));

        fileAdapter = new LocalFileAdapter(viewer);
        fileAdapter.setFragment(this);
        recyclerView.setAdapter(fileAdapter);

        // Several storage roots start at their list, a single one at the root itself.
        List<File> storageRoots = FileUtils.getStorageRoots(viewer);
        currentDir = fileAdapter.loadDirectory(storageRoots.size() > 1 ? new File("/") : storageRoots.get(0));
        refreshPathBar();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fileAdapter.loadDirectory(currentDir);
                refreshLayout.setRefreshing(false);
            }
        });
        view.findViewById(ResourceIds.helpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.showFileTransferHelp();
            }
        });

        return view;
    }
}
