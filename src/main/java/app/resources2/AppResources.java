package app.resources2;

import sw.androidviewer.R;

// Resource ids.
public final class AppResources {
    public static final int startAsServiceSucceeded = R.string.startAsServiceSucceeded;
    public static final int startAsServiceFailed = R.string.startAsServiceFailed;
}
