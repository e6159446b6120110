/*
 * Shows one row per monitor in the viewer connection's shared monitors list, with a preview image
 * and the device name, and marks the row whose index equals monitorIndex as selected. The adapter
 * keeps no list of its own, so every count and bind reads that shared list. showPreview turns a
 * raw pixel array into an ARGB bitmap on the UI thread, flips it vertically and stores it on the
 * monitor whose device name matches. It then refreshes just that row.
 */
package app.sysinfo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.IntBuffer;

import app.remote.ServerHeader;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import logging.AppLogger;
import sw.viewer.Viewer;

public class MonitorsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Viewer viewer;
    public MonitorsAdapter2(Viewer viewer) {
        super();
        this.viewer = viewer;
    }
    /**
     * postScale(1, -1) mirrors across the horizontal axis, and createBitmap applies the matrix and
     * keeps the output the same size as the source, so row 0 of a 1080-row source becomes row
     * 1079.
     */
    public Bitmap flipBitmap (Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    public void showPreview(final int [] pixels, final ServerHeader header, final String deviceName)
    {
        try {
            // The catch below only covers posting the runnable; anything thrown inside run()
            // happens later on the UI thread, outside this try.
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IntBuffer pixelBuffer = IntBuffer.wrap(pixels); // Wrap the array in a buffer
                    // The pixel array must hold at least width*height ints, e.g. 1920x1080
                    // needs 2,073,600, or copyPixelsFromBuffer throws.
                    Bitmap bitmap = Bitmap.createBitmap(
                            header.width, header.height, Bitmap.Config.ARGB_8888
                    );
                    bitmap.copyPixelsFromBuffer(pixelBuffer);
                    // Linear search by exact device name; break stops at the first match, so with
                    // duplicate names only the first monitor is updated, and with no match the
                    // bitmap is dropped.
                    for (int i = 0; i < viewer.viewerConnection.desktopProcessor.monitors.size(); i++)
                    {
                        if (viewer.viewerConnection.desktopProcessor.monitors.get(i).getDevice().equals(deviceName))
                        {
                            // The stored preview is the flipped copy, not the bitmap built
                            // straight from the buffer.
                            viewer.viewerConnection.desktopProcessor.monitors.get(i).preview = flipBitmap(bitmap);
                            // Rebinds only row i instead of the whole list.
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
            });
        }
        catch (Exception ignored)
        { AppLogger.writeLog("[MonitorsPreviewBottomSheet] - showPreview - Error: "+ignored.getLocalizedMessage());
        }
    }
    // This method returns our layout
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(LayoutIds.itemMonitor, parent, false);
        return new MonitorHolder(listItem);
    }

    // This method binds the screen with the view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MonitorHolder viewHolder = (MonitorHolder)holder;
        // Selection is set on both the name and its container so either view's selector can show
        // it.
        viewHolder.preview.setImageBitmap(viewer.viewerConnection.desktopProcessor.monitors.get(position).preview);
        viewHolder.name.setText(viewer.viewerConnection.desktopProcessor.monitors.get(position).getDevice().trim());
        viewHolder.name.setSelected(viewer.viewerConnection.desktopProcessor.monitorIndex == position);
        viewHolder.container.setSelected(viewer.viewerConnection.desktopProcessor.monitorIndex == position);
    }
    @Override
    public int getItemCount() {
        // If reading the connection chain throws, the error is logged and the list reports 0 rows.
        try {
            return viewer.viewerConnection.desktopProcessor.monitors.size() ;
        } catch (Exception e) {
            AppLogger.writeLog("[RvMonitorsAdapter] - getItemCount - Exception: "+e.getLocalizedMessage());
        }
        return 0;
    }
    /**
     * Caches the row's container, image and name views so binding does not look them up again.
     */
    public static class MonitorHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView preview;
        public TextView name;
        public MonitorHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds.monitorContainer);
            preview = itemView.findViewById(ResourceIds.monitorPreview);
            name = itemView.findViewById(ResourceIds.monitorName);
        }
    }
}
