/*
 * Renders the transfer queue kept by a TransferQueueFragment, one row per entry of its activeItems
 * list, which the adapter reads directly each time instead of holding a copy. A bind fills the
 * name, paths and size according to the item's type, shows progress and an info line only when
 * they have content, and wires the row's menu button. The button cancels the running transfer when
 * the row's item equals the fragment's current item; otherwise it asks the fragment to remove the
 * item.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filebrowser.TransferQueueFragment;
import transfer.TransferItem;
import app.resources2.AppResources;
import utils.AppUtils;
import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.ftp.File;

public class QueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final TransferQueueFragment queueFragment;

    public QueueAdapter(Viewer viewer, TransferQueueFragment queueFragment) {
        this.viewer = viewer;
        this.queueFragment = queueFragment;
    }

    private TransferItem getItem(int position) {
        // Positions index straight into the fragment's list, so counts and binds reflect its
        // contents at the moment of the call.
        return queueFragment.activeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base class, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return queueFragment.activeItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(AppResources.LayoutIds.queue_single_item, parent, false);
        return new QueueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Copied into a final local so the click listener can pass it on; it is the position at
        // bind time.
        final int position = pos;
        final TransferItem item = getItem(position);
        QueueViewHolder queueViewholder = (QueueViewHolder) holder;
        // Update common fields
        if (item.type == 0) {
            // Type 0 items, labelled with the download string below, carry a remote File; the
            // remote path goes on the detail line and the local path on the status line.
            File file = (File) item.file;
            queueViewholder.nameText.setText(item.name);
            queueViewholder.detailText.setText(item.remotePath);
            queueViewholder.statusText.setText(item.localPath);
            // Update size
            try {
                // The size arrives as a string. If parsing or formatting fails, the raw size and
                // the exception are logged and the size is left blank, so the bind still
                // completes.
                queueViewholder.sizeText.setText( AppUtils.formatFileSize(Long.valueOf(file.getSize())) );
            } catch (Exception e) {
                AppLogger.writeLog("[RvQueueAdapter] - onBindViewHolder - Filesize: " + file.getSize());
                AppLogger.writeLog("[RvQueueAdapter] - onBindViewHolder - Exception: " + e.getLocalizedMessage());
                queueViewholder.sizeText.setText("");
            }
        } else {
            // Other types carry a local java.io.File and swap the two path lines. The size is read
            // from disk, where File.length() returns 0 for a missing file.
            java.io.File file = (java.io.File) item.file;
            queueViewholder.nameText.setText(item.name);
            queueViewholder.detailText.setText(item.localPath);
            queueViewholder.statusText.setText(item.remotePath);
            // Update size
            queueViewholder.sizeText.setText(AppUtils.formatFileSize(file.length()));
        }
        // Update progress (if any available)
        if (item.progress > 0) {
            // Only positive progress shows the bar; 0 or below sets it to GONE so it takes no
            // space.
            queueViewholder.progressBar.setProgress(item.progress);
            queueViewholder.progressBar.setVisibility(View.VISIBLE);
        } else {
            queueViewholder.progressBar.setVisibility(View.GONE);
        }
        // Update info line (if needed)
        if (item.info.isEmpty()) {
            queueViewholder.infoText.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden by an
            // earlier bind.
            queueViewholder.infoText.setVisibility(View.VISIBLE); // Force the info view to be visible
            // Update the info text
            String infoText = item.info;
            if (!item.infoExtra.isEmpty()) {
                // Builds text such as "info | extra | <download label>", or "info | <label>" when
                // there is no extra part.
                infoText = infoText + " | " + item.infoExtra;
            }
            infoText = infoText + " | ";
            if (item.type == 0) {
                infoText = infoText + viewer.getString(AppResources.ResourceIds2.transfer_download);
            } else {
                infoText = infoText + viewer.getString(AppResources.ResourceIds2.transfer_upload);
            }
            queueViewholder.infoText.setText(infoText);
        }
        // Set menu button click listener
        queueViewholder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is compared with equals against the fragment's current item when
                // clicked, not when bound. A match cancels the transfer; otherwise the item and
                // its bound position go to removeItem.
                if (item.equals(queueFragment.currentItem)) {
                    // Cancel progress
                    if (item.type == 0) {
                        // The worker is chosen by item type: localWorker for type 0 and ftpWorker
                        // for the rest.
                        queueFragment.localWorker.cancel();
                    } else {
                        queueFragment.ftpWorker.cancel();
                    }
                } else {
                    // Remove from active list
                    queueFragment.removeItem(item, position);
                }
            }
        });
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */

    public static class QueueViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView nameText;
        public TextView sizeText;
        public TextView detailText;
        public TextView statusText;
        public ProgressBar progressBar;
        public TextView infoText;
        public ImageButton menuButton;
        public QueueViewHolder(View view) {
            super(view);
            root = (LinearLayout)view.findViewById(AppResources.ResourceIds.queue_item_root);
            nameText = (TextView)view.findViewById(AppResources.ResourceIds.name_text);
            sizeText = (TextView)view.findViewById(AppResources.ResourceIds.size_text);
            detailText = (TextView)view.findViewById(AppResources.ResourceIds.detail_text);
            statusText = (TextView)view.findViewById(AppResources.ResourceIds.status_text);
            progressBar = (ProgressBar)view.findViewById(AppResources.ResourceIds.progress_bar);
            infoText = (TextView)view.findViewById(AppResources.ResourceIds.info_text);
            menuButton = (ImageButton)view.findViewById(AppResources.ResourceIds.menu_button);
        }
    }
}
