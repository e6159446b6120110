package resources;

import sw.androidviewer.R;

// Layout resource ids.
public final class Layouts {
    public static final int activityViewer = R.layout.activity_viewer;
    public static final int dialogEditLayout = R.layout.dialog_edit;
}
