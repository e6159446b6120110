/*
 * Lists the remote audio endpoints held by viewer.viewerConnection.remoteAudioProcessor and
 * colours the row whose id matches the processor's selectedEndpoint. The adapter keeps no list of
 * its own: every count and bind reads the processor's current endpoint list. Because of that, the
 * adapter has to be notified after that list changes.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Colors;
import app.resources.Ids;
import app.resources.Layouts;
import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.RemoteAudioEndpoint;

public class RemoteAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Viewer viewer;

    public RemoteAudioAdapter(Viewer viewer)
    {
        this.viewer = viewer;
    }

    /**
     * Reads straight from the processor's list with no guard, so position must be below the count
     * that getItemCount last returned.
     */
    private RemoteAudioEndpoint getEndpoint(int position)
    {
        return viewer.viewerConnection.remoteAudioProcessor.endpoints.remoteAudioEndpoints.get(position);
    }

    @Override
    public int getItemCount()
    {
        // Any exception while walking the chain, such as a null link before endpoints are
        // received, is logged and counts as zero rows.
        try
        {
            return viewer.viewerConnection.remoteAudioProcessor.endpoints.remoteAudioEndpoints.size();
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[RvRemoteAudioDevicesAdapter] - getItemCount - Exception: " + e.getLocalizedMessage());
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        RemoteAudioEndpoint endpoint = getEndpoint(position);
        AudioViewHolder vh = (AudioViewHolder) holder;

        vh.nameText.setText(endpoint.getDecodedName());

        // With no selected endpoint every row gets the normal text colour, so a recycled row
        // does not keep the colour from its earlier binding.
        if (viewer.viewerConnection.remoteAudioProcessor.selectedEndpoint != null)
        {
            // Endpoints are matched by id with equals, so a selected endpoint object from an
            // earlier list still highlights a row in a newer list when the ids agree.
            if (viewer.viewerConnection.remoteAudioProcessor.selectedEndpoint.id.equals(endpoint.id))
            {
                vh.nameText.setTextColor(ContextCompat.getColor(viewer, Colors.colorSelected));
            }
            else
            {
                vh.nameText.setTextColor(ContextCompat.getColor(viewer, Colors.colorNormal));
            }
        }
        else
        {
            vh.nameText.setTextColor(ContextCompat.getColor(viewer, Colors.colorNormal));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.audioDeviceItem, parent, false));
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout rowLayout;
        public TextView nameText;

        public AudioViewHolder(View itemView)
        {
            super(itemView);

            rowLayout = itemView.findViewById(Ids.rowLayout);
            nameText = itemView.findViewById(Ids.deviceName);
        }
    }
}
