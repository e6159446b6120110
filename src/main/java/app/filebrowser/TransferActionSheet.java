/*
 * Bottom sheet of transfer actions for whichever file browser was set, local or remote; each
 * button press goes to a TransferActionListener and then the sheet dismisses itself. The setters
 * must run before the view is created, because onCreateView calls updateButtons, which reads the
 * viewer and one of the two browsers. updateButtons takes the local branch whenever browser is
 * non-null and otherwise uses ftpBrowser. It enables buttons from that browser's selection and
 * from what the opposite tab can do.
 */
package app.filebrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import utils.AppUtils;
import app.resources2.AppResources;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.ftp.Folder;

public class TransferActionSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public interface TransferActionListener {
        void onDownload();
        void onUpload();
        void onRename();
        void onMove();
        void onDetails();
        void onNewFolder();
        void onDelete();
    }

    private Button downloadButton;
    private Button uploadButton;
    private Button renameButton;
    private Button moveButton;
    private Button detailsButton;
    private Button newFolderButton;
    private Button deleteButton;
    private Button closeButton;

    /**
     * Receives every action; a press with no listener set throws a NullPointerException, since
     * each handler calls it without a check.
     */
    private TransferActionListener listener;

    private LocalFilesFragment browser;
    private RemoteFilesFragment ftpBrowser;
    private Viewer viewer;

    /**
     * Rename and move buttons are never touched here, so they keep their layout state; only
     * download, upload, delete, details and new folder are recomputed.
     */
    private void updateButtons() {
        boolean enabled = false;

        if(browser != null) {
            // Runs before any selection count is read in this branch, so every count below is
            // taken after it.
            browser.fileAdapter.clearStaleSelection();

            // In the local branch, download follows the local selection while upload depends on
            // the remote tab; with two files selected, download, delete and new folder are enabled
            // and details is not.
            enabled = !browser.fileAdapter.getSelectedPositions().isEmpty();
            downloadButton.setEnabled(enabled);

            enabled = viewer.fileTransferFragment.remoteTab.canUpload();
            uploadButton.setEnabled(enabled);

            enabled = browser.fileAdapter.getSelectedPositions().size() > 0;
            deleteButton.setEnabled(enabled);

            enabled = browser.fileAdapter.getSelectedPositions().size() == 1;
            detailsButton.setEnabled(enabled);

            // New folder ends up enabled when anything is selected or when moveSources has at
            // least one entry, since both arms of the inner condition assign true; it is disabled
            // only when both are empty.
            if(browser.fileAdapter.getSelectedPositions().size() > 0) {
                newFolderButton.setEnabled(true);
            } else {
                if(browser.moveSources.size() > 0) {
                    if((browser.moveSources.get(0).isDirectory() && browser.moveSources.get(0).getPath().equals(browser.getCurrentPath())) || (!browser.moveSources.get(0).isDirectory() && browser.moveSources.get(0).getParent().equals(browser.getCurrentPath()))) {
                        enabled = true;
                    } else {
                        enabled = true;
                    }
                } else {
                    enabled = false;
                }
                newFolderButton.setEnabled(enabled);
            }
        } else {
            // This branch runs whenever browser is null, so ftpBrowser must be non-null here or a
            // NullPointerException follows.
            ftpBrowser.fileAdapter.refreshSelection();

            // Mirrors the local branch with roles swapped: download depends on the local tab and
            // upload on the remote selection; exactly one selected item enables details.
            enabled = viewer.fileTransferFragment.localTab.canDownload();
            downloadButton.setEnabled(enabled);

            enabled = !ftpBrowser.fileAdapter.getSelectedItems().isEmpty();
            uploadButton.setEnabled(enabled);

            enabled = ftpBrowser.fileAdapter.getSelectedItems().size() > 0;
            deleteButton.setEnabled(enabled);

            enabled = ftpBrowser.fileAdapter.getSelectedItems().size() == 1;
            detailsButton.setEnabled(enabled);

            // Same rule as the local branch, using moveQueue: enabled if items are selected or the
            // queue is non-empty, disabled otherwise.
            if(ftpBrowser.fileAdapter.getSelectedItems().size() > 0) {
                newFolderButton.setEnabled(true);
            } else {
                if(ftpBrowser.moveQueue.size() > 0) {
                    if((ftpBrowser.moveQueue.get(0).entry.getClass().equals(Folder.class) && ftpBrowser.moveQueue.get(0).path.equals(ftpBrowser.getCurrentPath())) || (!ftpBrowser.moveQueue.get(0).entry.equals(Folder.class) && ftpBrowser.moveQueue.get(0).parentPath.equals(ftpBrowser.getCurrentPath()))) {
                        enabled = true;
                    } else {
                        enabled = true;
                    }
                } else {
                    enabled = false;
                }
                newFolderButton.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not once; requireDialog throws IllegalStateException if the
        // fragment has no dialog at that point.
        AppUtils.prepareSheet(requireActivity(), requireDialog());
        AppUtils.bindSheet(getView(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(AppResources.LayoutIds.transferActionSheet, container, false);

        downloadButton = contentView.findViewById(AppResources.ResourceIds.downloadButton);
        uploadButton = contentView.findViewById(AppResources.ResourceIds.uploadButton);
        renameButton = contentView.findViewById(AppResources.ResourceIds.renameButton);
        moveButton = contentView.findViewById(AppResources.ResourceIds.moveButton);
        detailsButton = contentView.findViewById(AppResources.ResourceIds.detailsButton);
        newFolderButton = contentView.findViewById(AppResources.ResourceIds.newFolderButton);
        deleteButton = contentView.findViewById(AppResources.ResourceIds.deleteButton);
        closeButton = contentView.findViewById(AppResources.ResourceIds.closeButton);

        // Each action handler calls the listener first and dismisses second, so the listener runs
        // while the sheet is still attached.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownload();
                dismiss();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpload();
                dismiss();
            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRename();
                dismiss();
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMove();
                dismiss();
            }
        });

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetails();
                dismiss();
            }
        });

        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewFolder();
                dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is the only button that skips the listener; it dismisses and asks the
                // viewer to rebuild its options menu.
                dismiss();
                viewer.invalidateOptionsMenu();
            }
        });

        // Enabled states are computed once, at view creation; selection changes while the sheet is
        // open are not reflected.
        updateButtons();

        return contentView;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setListener(TransferActionListener listener) {
        this.listener = listener;
    }

    /**
     * If both browsers are set, updateButtons uses this one and ignores ftpBrowser.
     */
    public void setBrowser(LocalFilesFragment browser) {
        this.browser = browser;
    }

    public void setFtpBrowser(RemoteFilesFragment ftpBrowser) {
        this.ftpBrowser = ftpBrowser;
    }

}
