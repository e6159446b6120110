package app.resources2;

import sw.androidviewer.R;

// Color resource ids.
public final class Colors {
    public static final int selected_page = R.color.selected_page;
}
