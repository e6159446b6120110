package app.resources2;

import sw.androidviewer.R;

// String resource ids.
public final class Strings {
    public static final int applications = R.string.applications;
    public static final int dashboard = R.string.dashboard;
    public static final int drivers = R.string.drivers;
    public static final int network = R.string.network;
    public static final int processes = R.string.processes;
    public static final int services = R.string.services;
    public static final int user_privileges = R.string.user_privileges;
}
