package resources;

import sw.androidviewer.R;

// String resource ids.
public final class StringIds {
    public static final int description = R.string.description;
    public static final int path = R.string.path;
    public static final int producer = R.string.producer;
    public static final int usage = R.string.usage;
    public static final int version = R.string.version;

    public static final int log_title = R.string.log_title;
}
