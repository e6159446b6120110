/*
 * Shows a list of services. Each row has the service name, one detail line chosen by the current
 * sort field, and the remaining details when the row is expanded. setServices replaces the list on
 * the UI thread and sorts it by the current field; setSortMode re-sorts by a chosen field and
 * reverses direction when the same field is picked again. sortMode is shared by sorting and
 * binding, so the primary detail line shows the field the list is ordered by, except for name,
 * which is already the title. toggleExpanded and replaceService change single rows in place.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.resources.Drawables;
import app.resources.Ids;
import app.resources.Layouts;
import app.resources.Strings;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoService;

public class SystemInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Viewer viewer;
    /**
     * Held by reference: setServices stores the caller's list, and sorting reorders that same
     * list.
     */
    private List<SystemInfoService> services;
    /**
     * Direction of the current sort; it flips only when setSortMode is called with the field
     * already in use.
     */
    private boolean ascending;
    /**
     * Public, so setting it directly changes which detail rows appear but does not re-sort the
     * list.
     */
    public int sortMode;

    public SystemInfoAdapter(Viewer viewer)
    {
        this.viewer = viewer;
        services = new ArrayList<>();
        // mode
        // 0 = service name
        // 1 = service status
        // 2 = service mode
        // 3 = service type
        sortMode = 1;
        ascending = true;
    }

    /**
     * Adds a label and value pair for the service's mode, skipped when mode is empty. The views
     * are inflated with no parent and get default layout params from the LinearLayout they are
     * added to.
     */
    private void addModeRow(LinearLayout layout, SystemInfoService service)
    {
        if (!service.getMode().isEmpty())
        {
            TextView detailLabel = (TextView) viewer.getLayoutInflater().inflate(Layouts.detailLabelItem, null, false);
            detailLabel.setText(viewer.getString(Strings.serviceModeLabel));
            layout.addView(detailLabel);
            TextView detailText = (TextView) viewer.getLayoutInflater().inflate(Layouts.detailValueItem, null, false);
            detailText.setText(service.getMode());
            layout.addView(detailText);
        }
    }

    private void addStatusRow(LinearLayout layout, SystemInfoService service)
    {
        if (!service.getStatus().isEmpty())
        {
            TextView detailLabel = (TextView) viewer.getLayoutInflater().inflate(Layouts.detailLabelItem, null, false);
            detailLabel.setText(viewer.getString(Strings.serviceStatusLabel));
            layout.addView(detailLabel);
            TextView detailText = (TextView) viewer.getLayoutInflater().inflate(Layouts.detailValueItem, null, false);
            detailText.setText(service.getStatus());
            layout.addView(detailText);
        }
    }

    private void addTypeRow(LinearLayout layout, SystemInfoService service)
    {
        if (!service.getType().isEmpty())
        {
            TextView detailLabel = (TextView) viewer.getLayoutInflater().inflate(Layouts.detailLabelItem, null, false);
            detailLabel.setText(viewer.getString(Strings.serviceTypeLabel));
            layout.addView(detailLabel);
            TextView detailText = (TextView) viewer.getLayoutInflater().inflate(Layouts.detailValueItem, null, false);
            detailText.setText(service.getType());
            layout.addView(detailText);
        }
    }

    /**
     * Shows the one field that matches sortMode; mode 0 (name) adds nothing here, because the name
     * is the title text.
     */
    private void addPrimaryDetails(ServiceViewHolder vh, SystemInfoService service)
    {
        switch (sortMode)
        {
            case 1:
                addStatusRow(vh.primaryDetails, service);
                break;
            case 2:
                addModeRow(vh.primaryDetails, service);
                break;
            case 3:
                addTypeRow(vh.primaryDetails, service);
                break;
        }
    }

    /**
     * Adds the fields left out by addPrimaryDetails for the same sortMode, so an expanded row
     * lists status, mode and type at most once each; mode 0 adds all three.
     */
    private void addSecondaryDetails(ServiceViewHolder vh, SystemInfoService service)
    {
        switch (sortMode)
        {
            case 0:
                addStatusRow(vh.primaryDetails, service);
                addModeRow(vh.primaryDetails, service);
                addTypeRow(vh.primaryDetails, service);
                break;
            case 1:
                addModeRow(vh.primaryDetails, service);
                addTypeRow(vh.primaryDetails, service);
                break;
            case 2:
                addStatusRow(vh.primaryDetails, service);
                addTypeRow(vh.primaryDetails, service);
                break;
            case 3:
                addStatusRow(vh.primaryDetails, service);
                addModeRow(vh.primaryDetails, service);
                break;
        }
    }

    /**
     * Each sort compares case-insensitively and swaps the arguments for descending order.
     * Collections.sort is stable, so services with equal keys keep their previous relative order.
     */
    private void sortByName()
    {
        Collections.sort(services, new Comparator<SystemInfoService>()
        {
            @Override
            public int compare(SystemInfoService s1, SystemInfoService s2)
            {
                return ascending ? s1.getName().compareToIgnoreCase(s2.getName()) : s2.getName().compareToIgnoreCase(s1.getName());
            }
        });
    }

    private void sortByMode()
    {
        Collections.sort(services, new Comparator<SystemInfoService>()
        {
            @Override
            public int compare(SystemInfoService s1, SystemInfoService s2)
            {
                return ascending ? s1.getMode().compareToIgnoreCase(s2.getMode()) : s2.getMode().compareToIgnoreCase(s1.getMode());
            }
        });
    }

    private void sortByStatus()
    {
        Collections.sort(services, new Comparator<SystemInfoService>()
        {
            @Override
            public int compare(SystemInfoService s1, SystemInfoService s2)
            {
                return ascending ? s1.getStatus().compareToIgnoreCase(s2.getStatus()) : s2.getStatus().compareToIgnoreCase(s1.getStatus());
            }
        });
    }

    private void sortByType()
    {
        Collections.sort(services, new Comparator<SystemInfoService>()
        {
            @Override
            public int compare(SystemInfoService s1, SystemInfoService s2)
            {
                return ascending ? s1.getType().compareToIgnoreCase(s2.getType()) : s2.getType().compareToIgnoreCase(s1.getType());
            }
        });
    }

    /**
     * Flips the stored flag and rebinds only that row, which then adds or drops the secondary
     * details and swaps the expand icon.
     */
    public void toggleExpanded(int position)
    {
        services.get(position).isExpanded = !services.get(position).isExpanded;
        notifyItemChanged(position);
    }

    public SystemInfoService getService(int position)
    {
        return services.get(position);
    }

    /**
     * Maps the mode text to an index: exactly "Auto" gives 0, "Manual" 1 and "Disabled" 2. Any
     * other text, including a different letter case such as "auto", gives -1.
     */
    public int getModeIndex(int position)
    {
        if (services.get(position).getMode().equals("Auto"))
        {
            return 0;
        }
        else if (services.get(position).getMode().equals("Manual"))
        {
            return 1;
        }
        else if (services.get(position).getMode().equals("Disabled"))
        {
            return 2;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Picking the field already in use reverses the direction, and a new field starts ascending.
     * With sortMode 1 and ascending true, setSortMode(1) gives descending, and a following
     * setSortMode(2) gives ascending again. sortMode is written last because the direction test
     * reads its old value. A mode outside 0 to 3 sorts nothing but is still stored.
     */
    public void setSortMode(int mode)
    {
        // toggle ascending
        ascending = sortMode != mode || !ascending;

        switch (mode)
        {
            case 0:
                sortByName();
                break;
            case 1:
                sortByStatus();
                break;
            case 2:
                sortByMode();
                break;
            case 3:
                sortByType();
                break;
        }

        // set new sort mode
        sortMode = mode;

        notifyDataSetChanged();
    }

    /**
     * Swaps one service in place without re-sorting, so the new entry keeps this position even if
     * its sort key changed.
     */
    public void replaceService(SystemInfoService service, int position)
    {
        services.set(position, service);
        notifyItemChanged(position);
    }

    /**
     * The sort uses the current sortMode and ascending values, so a fresh list keeps the order the
     * user last picked.
     */
    public void setServices(final List<SystemInfoService> services)
    {
        // The list swap, sort and notify all run on the UI thread.
        viewer.runOnUiThread(new Runnable()
        {
            public void run()
            {
                SystemInfoAdapter.this.services = services;

                switch (sortMode)
                {
                    case 0:
                        sortByName();
                        break;
                    case 1:
                        sortByStatus();
                        break;
                    case 2:
                        sortByMode();
                        break;
                    case 3:
                        sortByType();
                        break;
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SystemInfoService service = services.get(position);
        ServiceViewHolder vh = (ServiceViewHolder) holder;

        // Recycled holders keep the detail views added at their last binding, so both containers
        // are emptied first.
        vh.primaryDetails.removeAllViews();
        vh.secondaryDetails.removeAllViews();
        vh.titleText.setText(service.getName());
        addPrimaryDetails(vh, service);

        if (service.isExpanded)
        {
            addSecondaryDetails(vh, service);
            vh.expandButton.setImageDrawable(ContextCompat.getDrawable(viewer, Drawables.collapseIcon));
        }
        else
        {
            vh.expandButton.setImageDrawable(ContextCompat.getDrawable(viewer, Drawables.expandIcon));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.serviceItem, parent, false));
    }

    /**
     * Non-static, so each holder is tied to an adapter instance; the item layout's root must be a
     * LinearLayout for the cast to root to succeed.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder
    {
        private final LinearLayout root;
        private final LinearLayout primaryDetails;
        private final LinearLayout secondaryDetails;
        private final TextView titleText;
        private final ImageButton expandButton;

        public ServiceViewHolder(View view)
        {
            super(view);

            root = (LinearLayout) view;
            primaryDetails = view.findViewById(Ids.primaryDetails);
            secondaryDetails = view.findViewById(Ids.secondaryDetails);
            titleText = view.findViewById(Ids.serviceName);
            expandButton = view.findViewById(Ids.expandButton);
        }
    }
}
