package app.resources2;

import sw.androidviewer.R;

// View ids.
public final class Ids {
    public static final int applications_button = R.id.applications_button;
    public static final int dashboard_button = R.id.dashboard_button;
    public static final int drivers_button = R.id.drivers_button;
    public static final int first_row = R.id.first_row;
    public static final int network_button = R.id.network_button;
    public static final int processes_button = R.id.processes_button;
    public static final int second_row = R.id.second_row;
    public static final int services_button = R.id.services_button;
    public static final int system_info_container = R.id.system_info_container;
    public static final int system_info_text = R.id.system_info_text;
    public static final int user_privileges_button = R.id.user_privileges_button;
}
