/*
 * Lists the resolutions offered by the monitor at desktopProcessor.monitorIndex and colours the
 * one equal to the current remote image size. It reads the connection's data on every count and
 * bind instead of holding a copy.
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
import sw.viewer.utils.xml.ResolutionInfo;

public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Viewer viewer;

    public ResolutionAdapter(Viewer viewer)
    {
        this.viewer = viewer;
    }

    private ResolutionInfo getResolution(int position)
    {
        // monitorIndex picks which monitor's list is shown, so after it changes the whole adapter
        // has to be redrawn.
        return viewer.viewerConnection.desktopProcessor.monitors.get(viewer.viewerConnection.desktopProcessor.monitorIndex).getResolutions().get(position);
    }

    @Override
    public int getItemCount()
    {
        try
        {
            // A missing link in the chain or a monitorIndex outside monitors is logged and shows
            // no rows.
            return viewer.viewerConnection.desktopProcessor.monitors.get(viewer.viewerConnection.desktopProcessor.monitorIndex).getResolutions().size();
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[RvResolutionsAdapter] - getItemCount - Exception: " + e.getLocalizedMessage());
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ResolutionInfo resolution = getResolution(position);
        ResolutionViewHolder vh = (ResolutionViewHolder) holder;

        // Width and height are trimmed before joining, so " 1920" and "1080 " give the label
        // 1920x1080.
        vh.label.setText(resolution.getWidth().trim() + "x" + resolution.getHeight().trim());

        // The selection test compares the label text with getRemoteImageSize. The size string must
        // therefore use the same WxH form, for example 1920x1080, for the row to be coloured.
        if (viewer.remoteDesktopFragment.getRemoteImageSize().equals(vh.label.getText().toString().trim()))
        {
            vh.label.setTextColor(ContextCompat.getColor(viewer, Colors.colorSelected));
        }
        else
        {
            vh.label.setTextColor(ContextCompat.getColor(viewer, Colors.colorNormal));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ResolutionViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.resolutionItem, parent, false));
    }

    public static class ResolutionViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout rowLayout;
        public TextView label;

        public ResolutionViewHolder(View itemView)
        {
            super(itemView);

            rowLayout = itemView.findViewById(Ids.rowLayout);
            label = itemView.findViewById(Ids.resolutionText);
        }
    }
}
