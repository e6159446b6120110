package resources;

import sw.androidviewer.R;

// View and menu item ids.
public final class Ids {
    public static final int systemInfoRefreshItem = R.id.systemInfoRefreshItem;
    public static final int listActionItem = R.id.listActionItem;
    public static final int killProcessItem = R.id.killProcessItem;
    public static final int clearConsoleItem = R.id.clearConsoleItem;

    public static final int searchItem = R.id.searchItem;
    public static final int vaultsAddItem = R.id.vaultsAddItem;
    public static final int passportalRefreshItem = R.id.passportalRefreshItem;
    public static final int passportalSignOutItem = R.id.passportalSignOutItem;

    public static final int addToMyPcsGroup = R.id.addToMyPcsGroup;
    public static final int chatBadgeIcon = R.id.chatBadgeIcon;
    public static final int chatBadgeText = R.id.chatBadgeText;
    public static final int chatDetailsGroup = R.id.chatDetailsGroup;
    public static final int chatItem = R.id.chatItem;
    public static final int dialogEditText = R.id.dialogEditText;
    public static final int disconnectGroup = R.id.disconnectGroup;
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int headerCloseButton = R.id.headerCloseButton;
    public static final int navigationView = R.id.navigationView;
    public static final int openPassportalItem = R.id.openPassportalItem;
    public static final int openVaultsItem = R.id.openVaultsItem;
    public static final int pauseSessionGroup = R.id.pauseSessionGroup;
    public static final int quickDashboardGroup = R.id.quickDashboardGroup;
    public static final int registryHelpRefreshItem = R.id.registryHelpRefreshItem;
    public static final int registryRefreshItem = R.id.registryRefreshItem;
    public static final int surveysGroup = R.id.surveysGroup;
    public static final int tabLayout = R.id.tabLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int transferSessionGroup = R.id.transferSessionGroup;
    public static final int videoChatGroup = R.id.videoChatGroup;
    public static final int voipGroup = R.id.voipGroup;
    public static final int fileTransferRefreshItem = R.id.fileTransferRefreshItem;
    public static final int endCallItem = R.id.endCallItem;

    public static final int remoteDesktopOptionsItem = R.id.remoteDesktopOptionsItem;
}
