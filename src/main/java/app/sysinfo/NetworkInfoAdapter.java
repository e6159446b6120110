/*
 * Lists the network adapters from a system-info report, one row per adapter, each with a name and
 * a stack of key/value detail views. setItems swaps the list on the UI thread and redraws every
 * row. onBindViewHolder clears the row's details container and calls bindDetails, which inflates a
 * key TextView and a value TextView for each non-empty field. Fields are added in a fixed order:
 * MAC, DNS host name, DNS domain, DHCP and DHCP server, then numbered IP, gateway and DNS entries.
 * Clearing first matters because rows are recycled and bindDetails only appends.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.XmlString;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;

public class NetworkInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Viewer viewer;
    /**
     * Starts as an empty list, so the view shows no rows until setItems runs.
     */
    private List<SystemInfoNetworkAdapter> adapters;

    public NetworkInfoAdapter(Viewer viewer) {
        super();
        this.viewer = viewer;
        adapters = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return adapters.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View listItem=inflater.inflate(LayoutIds.itemNetworkAdapter, parent, false);
        return new NetworkHolder(listItem);
    }

    /**
     * Maps "1" or case-insensitive "true" to ON and "0" or "false" to OFF; any other input, such
     * as "yes", gives an empty string. Only one check can match a given input, so the order of the
     * ifs does not change the result.
     */
    private String toOnOffText(String input)
    {
        String tmp = "";
        if (input.equals("1"))
            tmp = "ON";
        if (input.equals("0"))
            tmp = "OFF";
        if (input.toLowerCase(Locale.getDefault()).equals("true"))
            tmp = "ON";
        if (input.toLowerCase(Locale.getDefault()).equals("false"))
            tmp = "OFF";
        return tmp;
    }
    /**
     * Appends pairs to holder.detailsContainer without clearing it, so the caller must clear it
     * first. Views inflated with a null parent drop the layout_ attributes of their XML root and
     * take the container's defaults when added.
     */
    private void bindDetails(NetworkHolder holder, SystemInfoNetworkAdapter systemInfoNetworkAdapter)
    {
        // A field with an empty string adds no key and no value at all, so missing fields leave no
        // blank lines.
        if (!systemInfoNetworkAdapter.getMacAddress().isEmpty())
        {
            TextView detailsKeyTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
            detailsKeyTextView.setText(viewer.getString(ResourceIds2.macAddress));
            holder.detailsContainer.addView(detailsKeyTextView);
            TextView detailsValueTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
            detailsValueTextView.setText(systemInfoNetworkAdapter.getMacAddress());
            holder.detailsContainer.addView(detailsValueTextView);
        }
        if (!systemInfoNetworkAdapter.getDnsHn().isEmpty())
        {
            TextView detailsKeyTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
            detailsKeyTextView.setText(viewer.getString(ResourceIds2.dnsHostName));
            holder.detailsContainer.addView(detailsKeyTextView);
            TextView detailsValueTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
            detailsValueTextView.setText(systemInfoNetworkAdapter.getDnsHn());
            holder.detailsContainer.addView(detailsValueTextView);
        }
        if (!systemInfoNetworkAdapter.getDnsDomain().isEmpty())
        {
            TextView detailsKeyTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
            detailsKeyTextView.setText(viewer.getString(ResourceIds2.dnsDomain));
            holder.detailsContainer.addView(detailsKeyTextView);
            TextView detailsValueTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
            detailsValueTextView.setText(systemInfoNetworkAdapter.getDnsDomain());
            holder.detailsContainer.addView(detailsValueTextView);
        }
        if (!systemInfoNetworkAdapter.getDhcp().isEmpty())
        {
            TextView detailsKeyTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
            detailsKeyTextView.setText(viewer.getString(ResourceIds2.dhcp));
            holder.detailsContainer.addView(detailsKeyTextView);
            TextView detailsValueTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
            // The DHCP value goes through toOnOffText, so a value outside the four known forms
            // shows the key with an empty value.
            detailsValueTextView.setText(toOnOffText(systemInfoNetworkAdapter.getDhcp()));
            holder.detailsContainer.addView(detailsValueTextView);
        }
        if (!systemInfoNetworkAdapter.getDhcpserv().isEmpty())
        {
            TextView detailsKeyTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
            detailsKeyTextView.setText(viewer.getString(ResourceIds2.dhcpServer));
            holder.detailsContainer.addView(detailsKeyTextView);
            TextView detailsValueTextView = (TextView)viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
            detailsValueTextView.setText(systemInfoNetworkAdapter.getDhcpserv());
            holder.detailsContainer.addView(detailsValueTextView);
        }
        if (!systemInfoNetworkAdapter.getIp().isEmpty())
        {
            int i = 0;
            for (XmlString item : systemInfoNetworkAdapter.getIp())
            {
                if (item == null || item.string.isEmpty())
                    continue;
                TextView detailsKeyTextView = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
                detailsKeyTextView.setText("IP #"+i);
                holder.detailsContainer.addView(detailsKeyTextView);
                TextView detailsValueTextView = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
                detailsValueTextView.setText(item.string);
                holder.detailsContainer.addView(detailsValueTextView);
                i++;
            }
        }
        // Gateways follow the same numbering from 0, counting only non-empty entries.
        if (!systemInfoNetworkAdapter.getGw().isEmpty())
        {
            int i = 0;
            for (XmlString item : systemInfoNetworkAdapter.getGw())
            {
                if (item == null || item.string.isEmpty())
                    continue;
                TextView detailsKeyTextView = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
                detailsKeyTextView.setText("GATEWAY #"+i);
                holder.detailsContainer.addView(detailsKeyTextView);
                TextView detailsValueTextView = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
                detailsValueTextView.setText(item.string);
                holder.detailsContainer.addView(detailsValueTextView);
                i++;
            }
        }
        // DNS servers also number from 0 and skip null or empty items.
        if (!systemInfoNetworkAdapter.getDns().isEmpty())
        {
            int i = 0;
            for (XmlString item : systemInfoNetworkAdapter.getDns())
            {
                if (item == null || item.string.isEmpty())
                    continue;
                TextView detailsKeyTextView = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailsKey, null, false);
                detailsKeyTextView.setText("DNS #"+i);
                holder.detailsContainer.addView(detailsKeyTextView);
                TextView detailsValueTextView = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detailsValue, null, false);
                detailsValueTextView.setText(item.string);
                holder.detailsContainer.addView(detailsValueTextView);
                i++;
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SystemInfoNetworkAdapter systemInfoNetworkAdapter = adapters.get(position);
        NetworkHolder viewHolder = (NetworkHolder)holder;
        // Without this, a recycled row would keep the previous adapter's details and add the new
        // ones below them.
        viewHolder.detailsContainer.removeAllViews();
        String nameText = systemInfoNetworkAdapter.getName();
        // An adapter with an empty name falls back to the localized default name.
        if (nameText.isEmpty())
            nameText = viewer.getString(ResourceIds2.defaultAdapterName);
        viewHolder.nameText.setText(nameText);
        bindDetails(viewHolder, systemInfoNetworkAdapter);
    }

    /**
     * Holds the row's name view and the container that bindDetails fills.
     */
    private class NetworkHolder extends RecyclerView.ViewHolder {
        private final LinearLayout root;
        private final LinearLayout detailsContainer;
        private final TextView nameText;
        public NetworkHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            detailsContainer = itemView.findViewById(ResourceIds.networkDetails);
            nameText = itemView.findViewById(ResourceIds.networkName);
        }
    }



    /**
     * The list reference is stored directly, not copied, so later changes by the caller show up at
     * the next bind. The assignment and the notify are both posted to the UI thread.
     */
    public void setItems(final List<SystemInfoNetworkAdapter> items)
    {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapters = items;
                // The whole list may have changed, so every row is redrawn.
                notifyDataSetChanged();
            }
        });
    }
}
