package logging;

import sw.androidviewer.R;

// String resource ids of the local file manager.
public final class StringRes {
    public static final int internalStorage = R.string.internalStorage;
    public static final int secondaryStorage = R.string.secondaryStorage;
    public static final int externalStorage = R.string.externalStorage;
    public static final int items = R.string.items;
    public static final int noAppFound = R.string.noAppFound;
    public static final int genericError = R.string.genericError;
}
