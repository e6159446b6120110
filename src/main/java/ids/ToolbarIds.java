package ids;

import sw.androidviewer.R;

// View ids.
public final class ToolbarIds {
    public static final int snackbarText = R.id.snackbar_text;
}
