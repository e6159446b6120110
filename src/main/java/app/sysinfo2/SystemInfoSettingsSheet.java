package app.sysinfo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resources2.Colors;
import app.resources2.Ids;
import app.resources2.Layouts;
import app.resources2.Strings;
import utils.AppUtils;
import sw.viewer.Viewer;

/**
 * Bottom sheet for choosing a system-information page. It needs setViewer before it is shown,
 * because onCreateView reads the viewer straight away.
 */
public class SystemInfoSettingsSheet extends BottomSheetDialogFragment {

    private Viewer viewer;

    private Button dashButton, processesButton, networkButton, applicationsButton, servicesButton, driversButton, userPrivButton;

    /**
     * Applies the app's shared dialog and view preparation each time the sheet resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtils.prepareDialog(getActivity(), getDialog());
        AppUtils.prepareView(getView(), this);
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(Layouts.sheet_system_info_settings, container, false);

        dashButton = layout.findViewById(Ids.dashboard_button);
        processesButton = layout.findViewById(Ids.processes_button);
        networkButton = layout.findViewById(Ids.network_button);
        applicationsButton = layout.findViewById(Ids.applications_button);
        servicesButton = layout.findViewById(Ids.services_button);
        driversButton = layout.findViewById(Ids.drivers_button);
        userPrivButton = layout.findViewById(Ids.user_privileges_button);

        LinearLayout firstRow = layout.findViewById(Ids.first_row);
        LinearLayout secondRow = layout.findViewById(Ids.second_row);

        // Each button opens its page without reset, so a page already loaded or loading is not
        // requested again. It then sets the toolbar subtitle and the processor's page title to the
        // same string, and dismisses the sheet. The keys passed here must match the cases in
        // showPage and in highlightSelectedPage.
        dashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("dash", false);
                viewer.toolbar.setSubtitle(getString(Strings.dashboard));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.dashboard));
                dismiss();
            }
        });

        processesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("proclist", false);
                viewer.toolbar.setSubtitle(getString(Strings.processes));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.processes));
                dismiss();
            }
        });

        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("network", false);
                viewer.toolbar.setSubtitle(getString(Strings.network));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.network));
                dismiss();
            }
        });

        applicationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("applist", false);
                viewer.toolbar.setSubtitle(getString(Strings.applications));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.applications));
                dismiss();
            }
        });

        servicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("servlist", false);
                viewer.toolbar.setSubtitle(getString(Strings.services));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.services));
                dismiss();
            }
        });

        driversButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("driverlist", false);
                viewer.toolbar.setSubtitle(getString(Strings.drivers));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.drivers));
                dismiss();
            }
        });

        userPrivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.systemInfoFragment.showPage("userpriv", false);
                viewer.toolbar.setSubtitle(getString(Strings.user_privileges));
                viewer.viewerConnection.viewChannel.setSessionId(getString(Strings.user_privileges));
                dismiss();
            }
        });

        // Admin sessions hide both rows entirely. Other sessions only enable or disable each row
        // from the processor's flags, so the rows stay visible.
        if (viewer.isAdminSession) {
            firstRow.setVisibility(View.GONE);
            secondRow.setVisibility(View.GONE);
        } else {
            firstRow.setEnabled(!viewer.viewerConnection.viewChannel.isWaitingForResponse);
            secondRow.setEnabled(!viewer.viewerConnection.viewChannel.hasPendingCommands);
        }

        // Runs after the buttons are bound so the current page's button can be recolored. With an
        // empty or unknown currentPage, no button is marked.
        highlightSelectedPage();

        return layout;
    }

    /**
     * Only colors the selected button. The others keep their layout color because each sheet
     * instance is inflated fresh.
     */
    private void highlightSelectedPage() {
        switch (viewer.systemInfoFragment.currentPage) {
            case "dash":
                dashButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
            case "proclist":
                processesButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
            case "network":
                networkButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
            case "applist":
                applicationsButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
            case "servlist":
                servicesButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
            case "driverlist":
                driversButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
            case "userpriv":
                userPrivButton.setTextColor(ContextCompat.getColor(viewer, Colors.selected_page));
                break;
        }
    }
}
