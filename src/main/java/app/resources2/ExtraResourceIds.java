/*
 * Holds two int resource ids: a fixed number and a dialog theme style.
 */
package app.resources2;

import sw.androidviewer.R;

public final class ExtraResourceIds {
    public static final int extraResId;

    static {
        // Set in a static block, so callers don't inline it as a compile-time constant.
        extraResId = 2131821067;
    }
    public static final int dialogTheme = R.style.ThemeOverlay_MaterialComponents_Dialog_Alert;
}
