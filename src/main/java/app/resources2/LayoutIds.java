package app.resources2;

import sw.androidviewer.R;

// Layout resource ids.
public final class LayoutIds {
    public static final int fingerprintDialogLayout = R.layout.dialog_fingerprint;
}
