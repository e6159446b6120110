package app.resources2;

import sw.androidviewer.R;

// Layout resource ids.
public final class Layouts {
    public static final int fragment_system_info = R.layout.fragment_system_info;
    public static final int sheet_system_info_settings = R.layout.sheet_system_info_settings;
}
