package resources;

import sw.androidviewer.R;

// View ids.
public final class ViewIds {
    public static final int app_title = R.id.title;
    public static final int details_left = R.id.primaryDetails;
    public static final int details_right = R.id.secondaryDetails;
    public static final int expand_button = R.id.expandButton;

    public static final int line_title = R.id.line_title;
    public static final int line_text = R.id.line_text;
}
