package app.filebrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.ftp.Drive;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.File;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folders;
import utils.AppUtils;

/**
 * Rows of the remote pane: the drives, or the folders then the files of one folder. Each entry is
 * the XML model it came in (Drive, Folder or File).
 */
public class RemoteFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static class EntryHolder extends RecyclerView.ViewHolder {
        private final LinearLayout rootLayout;
        private final ImageView icon;
        private final TextView nameView;
        private final TextView sizeView;
        private final TextView dateView;
        private final ImageButton downloadButton;

        EntryHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(ResourceIds.rootLayout);
            icon = itemView.findViewById(ResourceIds.icon);
            nameView = itemView.findViewById(ResourceIds.nameText);
            sizeView = itemView.findViewById(ResourceIds.sizeText);
            dateView = itemView.findViewById(ResourceIds.dateText);
            downloadButton = itemView.findViewById(ResourceIds.downloadUploadButton);
        }
    }

    private final Viewer viewer;
    private final RemoteFilesFragment fragment;
    private List<Object> entries = new ArrayList<>();
    private final List<Integer> selectedPositions = new ArrayList<>();

    public RemoteFileAdapter(Viewer viewer, RemoteFilesFragment fragment) {
        this.viewer = viewer;
        this.fragment = fragment;
    }

    public static String getName(Object entry) {
        if (entry instanceof Drive) {
            return ((Drive) entry).name;
        }
        return entry instanceof File ? ((File) entry).getName() : ((sw.viewer.utils.xml.ftp.Folder) entry).getName();
    }

    public void showDrives(Drives drives) {
        entries = new ArrayList<Object>(drives.drives);
        clearSelection();
    }

    /**
     * folders is null when no folder listing came before the files.
     */
    public void showListing(Folders folders, Files files) {
        entries = new ArrayList<>();
        if (folders != null) {
            entries.addAll(folders.folders);
        }
        entries.addAll(files.files);
        clearSelection();
    }

    public List<Object> getSelectedItems() {
        List<Object> selected = new ArrayList<>();
        for (int position : selectedPositions) {
            selected.add(entries.get(position));
        }
        return selected;
    }

    /**
     * Drops a selection that no longer fits the rows shown.
     */
    public void refreshSelection() {
        for (int position : selectedPositions) {
            if (position >= entries.size()) {
                clearSelection();
                break;
            }
        }
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    private void toggleSelection(int position) {
        if (!selectedPositions.remove((Integer) position)) {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fileItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EntryHolder entryHolder = (EntryHolder) holder;
        final Object entry = entries.get(position);

        entryHolder.nameView.setText(getName(entry));
        entryHolder.sizeView.setText("");
        entryHolder.dateView.setText("");
        if (entry instanceof File) {
            entryHolder.icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.defaultFileIcon));
            try {
                entryHolder.sizeView.setText(AppUtils.formatSize(Long.parseLong(((File) entry).getSize())));
            } catch (NumberFormatException e) {
                // The size stays empty.
            }
            entryHolder.dateView.setText(((File) entry).date);
            entryHolder.downloadButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.downloadUploadIcon));
            entryHolder.downloadButton.setVisibility(View.VISIBLE);
        } else {
            entryHolder.icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.folderIcon));
            if (!(entry instanceof Drive)) {
                entryHolder.dateView.setText(((sw.viewer.utils.xml.ftp.Folder) entry).date);
            }
            entryHolder.downloadButton.setVisibility(View.GONE);
        }
        entryHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(viewer, selectedPositions.contains(position) ? ColorRes.selectedColor : ColorRes.unselectedColor));

        entryHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPositions.clear();
                selectedPositions.add(position);
                fragment.startDownload();
            }
        });
        entryHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selection a tap only clears it; otherwise drives and folders open.
                if (!selectedPositions.isEmpty()) {
                    clearSelection();
                } else if (entry instanceof Drive) {
                    fragment.openFolder(((Drive) entry).name);
                } else if (!(entry instanceof File)) {
                    fragment.openFolder(fragment.getCurrentPath() + getName(entry) + "\\");
                }
            }
        });
        entryHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }
}
