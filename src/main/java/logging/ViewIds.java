package logging;

import sw.androidviewer.R;

// View ids of the local file manager.
public final class ViewIds {
    public static final int rootLayout = R.id.rootLayout;
    public static final int headerView = R.id.headerView;
    public static final int footerView = R.id.footerView;
    public static final int homeButton = R.id.homeButton;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int recyclerView = R.id.recyclerView;
    public static final int pathScroll = R.id.pathScroll;
    public static final int pathLayout = R.id.pathLayout;
    public static final int pathText = R.id.pathText;
    public static final int pathIcon = R.id.pathIcon;
    public static final int rowLayout = R.id.rowLayout;
    public static final int iconView = R.id.iconView;
    public static final int nameText = R.id.nameText;
    public static final int sizeText = R.id.sizeText;
    public static final int dateText = R.id.dateText;
    public static final int shareButton = R.id.shareButton;
}
