package app.resources;

import sw.androidviewer.R;

// View ids.
public final class Ids {
    public static final int expandButton = R.id.expandButton;
    public static final int primaryDetails = R.id.primaryDetails;
    public static final int secondaryDetails = R.id.secondaryDetails;
    public static final int serviceName = R.id.title;
}
