package app.resources2;

import sw.androidviewer.R;

// Layout resource ids.
public final class LayoutIds {
    public static final int itemPassportal = R.layout.item_passportal;
}
