package app.sysinfo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.List;

import app.processor.SystemInfoProcessor;
import app.resources2.Ids;
import app.resources2.Layouts;
import app.voip.SessionEvent;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoDriver;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcess;
import sw.viewer.utils.xml.systeminfo.SystemInfoService;
import sw.viewer.utils.xml.systeminfo.SystemInfoUser;

/**
 * Hosts one system-information page at a time in system_info_container and keeps each page
 * fragment once created, so switching back reuses it. init must run before showPage, because
 * currentPage starts null and showPage calls equals on it.
 */
public class SystemInfoFragment extends Fragment {

    private Viewer viewer;

    private DashboardFragment dashboardFragment;

    public ProcessListFragment processFragment;

    private NetworkFragment networkFragment;

    public AppListFragment applicationFragment;

    public ServiceListFragment serviceFragment;

    public DriverListFragment driverFragment;

    private UserFragment userFragment;

    private TextView infoView;

    private Fragment currentFragment;

    /**
     * Key of the page on screen, one of "dash", "proclist", "applist", "servlist", "driverlist",
     * "network" or "userpriv"; empty until a page is shown. The settings sheet reads it to pick
     * the button it highlights.
     */
    public String currentPage;

    /**
     * Set by the first showPage and cleared by init. While false, the page picker is offered on
     * resume and when the fragment is hidden.
     */
    private boolean logged;

    /**
     * Runs on every visibility change but acts only on showing. The tag lookup keeps a second
     * picker from being stacked on one that is already open.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {

            // Offer the page picker until a page has been opened, unless it is already showing
            if (!logged) {
                if (getParentFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet") == null) {
                    showSettingsSheet();
                }
            }
        }
    }

    /**
     * On resume, reopens the picker until a page has been chosen. It uses the same tag check, so
     * rotating or returning to the screen does not add duplicate sheets.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!logged) {
            if (getParentFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet") == null) {

                showSettingsSheet();

            }
        }
    }

    /**
     * The show* setters dereference page fragments that are created lazily in showPage. A reply
     * for a page never opened would hit a null field.
     */
    public void showApplications(List<SystemInfoApplication> applications) {
        applicationFragment.setApplications(applications);
    }

    public void showDashboard(SystemInfoDashboard dashboard) {
        dashboardFragment.setDashboard(dashboard);
    }

    public void showDrivers(List<SystemInfoDriver> drivers) {
        driverFragment.setDrivers(drivers);
    }

    public void showUser(SystemInfoUser user) {
        userFragment.setUser(user);
    }

    public void showNetworkAdapters(List<SystemInfoNetworkAdapter> networkAdapters) {
        networkFragment.setNetworkAdapters(networkAdapters);
    }

    public void showProcesses(List<SystemInfoProcess> processes) {
        processFragment.setProcesses(processes);
    }

    public void showServices(List<SystemInfoService> services) {
        serviceFragment.setServices(services);
    }

    /**
     * Switches to the page keyed by name. When reset is true, or the page's pending state is still
     * 0, its data is cleared and fetched again; otherwise the kept fragment keeps its last data.
     * An unknown name has no pending request entry and fails at the reset or state check.
     */
    public void showPage(String name, boolean reset) {

        // The SYSTEM_INFORMATION session event is sent once per init, on the first page opened,
        // not on every switch.
        if (!logged) {
            viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION, "", 0, 0, new Date());
            logged = true;
        }

        // The old fragment is removed only when the page actually changes, and the removal is
        // executed at once. Then the following isAdded check sees the current state and does not
        // add a fragment twice.
        if (!currentPage.equals(name)) {
            if (currentFragment != null) {
                viewer.getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                viewer.getSupportFragmentManager().executePendingTransactions();
            }
        }

        SystemInfoProcessor.PendingRequest pendingRequest;

        pendingRequest = viewer.viewerConnection.viewChannel.requests.get(name);

        // Forcing state to 0 makes the page branch below clear its view and request fresh data.
        if (reset) {
            pendingRequest.state = 0;
        }


        // Each branch follows the same order. It creates and wires the fragment, hides the
        // placeholder text, attaches the fragment if not attached, and fetches only while no
        // request is in progress. The number in each page event differs per page: 0, 1, 3, 2, 8, 9
        // and 10.
        switch (name) {
            case "dash":
                if (dashboardFragment == null) {
                    dashboardFragment = new DashboardFragment();
                    dashboardFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!dashboardFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, dashboardFragment).commit();
                }

                currentFragment = dashboardFragment;

                // Clearing the data before requesting keeps old content from showing while the new
                // reply is on its way.
                if (pendingRequest.state == 0) {
                    dashboardFragment.setDashboard(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "Dashboard", 0, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;

            case "proclist":
                if (processFragment == null) {
                    processFragment = new ProcessListFragment();
                    processFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!processFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, processFragment).commit();
                }

                currentFragment = processFragment;

                if (pendingRequest.state == 0) {
                    processFragment.setProcesses(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "Processes", 1, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;

            case "applist":
                if (applicationFragment == null) {
                    applicationFragment = new AppListFragment();
                    applicationFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!applicationFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, applicationFragment).commit();
                }

                currentFragment = applicationFragment;

                if (pendingRequest.state == 0) {
                    applicationFragment.setApplications(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "Applications", 3, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;

            case "servlist":
                if (serviceFragment == null) {
                    serviceFragment = new ServiceListFragment();
                    serviceFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!serviceFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, serviceFragment).commit();
                }

                currentFragment = serviceFragment;

                if (pendingRequest.state == 0) {
                    serviceFragment.setServices(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "Services", 2, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;

            case "driverlist":
                if (driverFragment == null) {
                    driverFragment = new DriverListFragment();
                    driverFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!driverFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, driverFragment).commit();
                }

                currentFragment = driverFragment;

                if (pendingRequest.state == 0) {
                    driverFragment.setDrivers(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "Drivers", 8, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;

            case "network":
                if (networkFragment == null) {
                    networkFragment = new NetworkFragment();
                    networkFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!networkFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, networkFragment).commit();
                }

                currentFragment = networkFragment;

                if (pendingRequest.state == 0) {
                    networkFragment.setNetworkAdapters(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "Network", 9, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;

            case "userpriv":
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    userFragment.setViewer(viewer);
                }

                infoView.setVisibility(View.GONE);

                if (!userFragment.isAdded()) {
                    viewer.getSupportFragmentManager().beginTransaction().add(Ids.system_info_container, userFragment).commit();
                }

                currentFragment = userFragment;

                if (pendingRequest.state == 0) {
                    userFragment.setUser(null);
                    viewer.viewerConnection.recordEvent(SessionEvent.SYSTEM_INFORMATION_PAGE, "User priviliges", 10, 0, new Date());
                    viewer.viewerConnection.viewChannel.sendRequest(name);
                }

                break;
        }

        // Updated after the switch so that a repeat call with the same name skips the removal
        // above. The options menu is then rebuilt for the new page.
        currentPage = name;

        viewer.invalidateOptionsMenu();
    }

    public void init(Viewer viewer) {

        this.viewer = viewer;

        currentPage = "";
        logged = false;
    }

    /**
     * The tag given here is the same one the lifecycle checks look up, so the two must stay equal.
     * The sheet is also recorded as the viewer's active dialog.
     */
    public void showSettingsSheet() {
        SystemInfoSettingsSheet systemInfoSettingsSheet = new SystemInfoSettingsSheet();
        systemInfoSettingsSheet.setViewer(viewer);
        systemInfoSettingsSheet.show(viewer.getSupportFragmentManager(), "SystemInformationSettingsBottomSheet");
        viewer.activeDialogFragment = systemInfoSettingsSheet;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Enables this fragment's options menu, which showPage refreshes on each page change.
        setHasOptionsMenu(true);
        final View layout = inflater.inflate(Layouts.fragment_system_info, container, false);
        infoView = layout.findViewById(Ids.system_info_text);
        return layout;
    }
}
