package app.resources2;

import sw.androidviewer.R;

// Resource ids, grouped by type.
public final class AppResources {

    public static final int startAsServiceSucceeded = R.string.startAsServiceSucceeded;
    public static final int startAsServiceFailed = R.string.startAsServiceFailed;

    public static final class DrawableRes {
        public static final int collapsed_icon = R.drawable.ic_collapsed;
        public static final int expanded_icon = R.drawable.ic_expanded;
    }

    public static final class LayoutIds {
        public static final int process_row_label = R.layout.detail_label;
        public static final int process_row_progress = R.layout.process_row_progress;
        public static final int process_row_value = R.layout.detail_value;
        public static final int process_single_item = R.layout.sysinfo_item;
        public static final int queue_single_item = R.layout.queue_single_item;
        public static final int transferActionSheet = R.layout.transfer_action_sheet;
        public static final int transferList = R.layout.transfer_list;
        public static final int transferQueue = R.layout.transfer_queue;
        public static final int dashboard_single_item = R.layout.dashboard_single_item;
    }

    public static final class ResourceIds {
        public static final int bottom_section = R.id.secondaryDetails;
        public static final int expand_button = R.id.expandButton;
        public static final int progress_bar = R.id.progressBar;
        public static final int progress_text = R.id.percentText;
        public static final int title_text = R.id.title;
        public static final int value_text = R.id.value_text;
        public static final int top_section = R.id.primaryDetails;
        public static final int queue_item_root = R.id.queue_item_root;
        public static final int name_text = R.id.name_text;
        public static final int size_text = R.id.size_text;
        public static final int detail_text = R.id.detail_text;
        public static final int status_text = R.id.status_text;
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
        public static final int cpu = R.string.cpu;
        public static final int memory = R.string.memory;
        public static final int pid = R.string.pid;
        public static final int priority = R.string.priority;
        public static final int priority_level_0 = R.string.priority_level_0;
        public static final int priority_level_1 = R.string.priority_level_1;
        public static final int priority_level_10 = R.string.priority_level_10;
        public static final int priority_level_11 = R.string.priority_level_11;
        public static final int priority_level_2 = R.string.priority_level_2;
        public static final int priority_level_20 = R.string.priority_level_20;
        public static final int priority_level_4 = R.string.priority_level_4;
        public static final int user = R.string.user;
        public static final int computer_name = R.string.computer_name;
        public static final int operating_system = R.string.operating_system;
        public static final int logical = R.string.logical;
        public static final int total = R.string.total;
        public static final int free = R.string.free;
        public static final int used = R.string.used;
        public static final int network_adapter = R.string.network_adapter;
        public static final int drive = R.string.drive;
        public static final int graphics_card = R.string.graphics_card;
        public static final int graphics_name = R.string.graphics_name;
        public static final int graphics_version = R.string.graphics_version;
        public static final int graphics_driver_date = R.string.graphics_driver_date;
        public static final int resolution = R.string.resolution;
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
        public static final int audioDriverPromptMessage = R.string.audioDriverPromptMessage;
        public static final int audioDriverPromptProceed = R.string.audioDriverPromptProceed;
        public static final int audioDriverPromptHelp = R.string.audioDriverPromptHelp;
    }

    public static final class ColorRes {
        public static final int snackbarBackground = R.color.errorColor;
    }
    public static final int startAsServiceMessage = R.string.startAsServiceMessage;
}
