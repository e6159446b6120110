package app.resources2;

import sw.androidviewer.R;

// Resource ids, grouped by type.
public final class AppResources {
    public static final int startAsServiceSucceeded = R.string.startAsServiceSucceeded;
    public static final int startAsServiceFailed = R.string.startAsServiceFailed;

    public static final class ColorRes {
        public static final int snackbarBackground = R.color.errorColor;
    }

    public static final class LayoutIds {
        public static final int queue_single_item = R.layout.queue_single_item;
        public static final int transferActionSheet = R.layout.transfer_action_sheet;
        public static final int transferList = R.layout.transfer_list;
        public static final int transferQueue = R.layout.transfer_queue;
    }

    public static final class ResourceIds {
        public static final int queue_item_root = R.id.queue_item_root;
        public static final int name_text = R.id.name_text;
        public static final int size_text = R.id.size_text;
        public static final int detail_text = R.id.detail_text;
        public static final int status_text = R.id.status_text;
        public static final int progress_bar = R.id.progress_bar;
        public static final int info_text = R.id.info_text;
        public static final int menu_button = R.id.menu_button;
        public static final int downloadButton = R.id.downloadButton;
        public static final int uploadButton = R.id.uploadButton;
        public static final int renameButton = R.id.renameButton;
        public static final int moveButton = R.id.moveButton;
        public static final int detailsButton = R.id.detailsButton;
        public static final int newFolderButton = R.id.newFolderButton;
        public static final int deleteButton = R.id.deleteButton;
        public static final int closeButton = R.id.closeButton;
        public static final int transferListView = R.id.transferListView;
        public static final int transferQueueView = R.id.transferQueueView;
        public static final int cancelAllButton = R.id.cancelAllButton;
        public static final int transferQueueStatus = R.id.transferQueueStatus;
    }

    public static final class ResourceIds2 {
        public static final int cancelAllTitle = R.string.cancelAllTitle;
        public static final int cancelAllMessage = R.string.cancelAllMessage;
        public static final int confirm = R.string.transferConfirm;
        public static final int cancel = R.string.transferCancel;
        public static final int transfersFinished = R.string.transfersFinished;
        public static final int transferFailed = R.string.transferFailed;
        public static final int transferNotice = R.string.transferNotice;
        public static final int transfer_download = R.string.transferDownload;
        public static final int transfer_upload = R.string.transferUpload;
        public static final int transferRename = R.string.transferRename;
        public static final int transferNewFolder = R.string.transferNewFolder;
        public static final int openRemoteFolder = R.string.openRemoteFolder;
        public static final int openLocalFolder = R.string.openLocalFolder;
        public static final int moveHint = R.string.moveHint;
        public static final int commandFailed = R.string.commandFailed;
    }
}
