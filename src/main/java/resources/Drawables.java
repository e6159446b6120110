package resources;

import sw.androidviewer.R;

// Drawable resource ids.
public final class Drawables {
    public static final int backIcon = R.drawable.ic_back;
    public static final int chatUnreadIcon = R.drawable.ic_chat_unread;
    public static final int closeIcon = R.drawable.ic_close;
    public static final int menuIcon = R.drawable.ic_menu;
}
