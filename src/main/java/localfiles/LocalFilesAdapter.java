/*
 * Shows the entries of one local directory, or the list of storage roots, as RecyclerView rows and
 * reacts to taps on them. The owning LocalFilesFragment drives listing through setDirectory and
 * listDirectory. The row click handler reaches back into that fragment's swipeRefresh, currentPath
 * and rebuildPathBar, so setFragment has to be called before any row is tapped. Each listing
 * replaces the files list and calls notifyDataSetChanged, which rebinds the visible rows; binding
 * fills name, size or item count, date and icon, styles the row from the dark-theme preference and
 * attaches fresh click listeners. Files are opened or shared through FileProvider content URIs.
 */
package localfiles;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import logging.AppLogger;
import logging.FileUtils;
import logging.IconRes;
import logging.LayoutRes;
import logging.StringRes;
import logging.ThemeColors;
import logging.ViewIds;

public class LocalFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for resources, preferences and the package manager, and for starting
     * other apps' activities.
     */
    private final Activity activity;
    /**
     * Fixed at construction; rows only ever switch the share button to visible when this is true,
     * so otherwise its visibility comes from the row layout.
     */
    private final boolean showShareButton;

    /**
     * Set through setFragment; the row click listener dereferences it, so it must be non-null
     * before a row is tapped.
     */
    private LocalFilesFragment fragment;

    /**
     * Backing list for the rows; positions given to getFile, isDirectory and the click listeners
     * index into it, so it is replaced together with a notifyDataSetChanged call.
     */
    private List<File> files;
    /**
     * Adapter positions drawn with the selected-row background; while it holds any entry, a row
     * tap only clears it instead of opening or navigating.
     */
    private List<Integer> selectedPositions;

    /**
     * Single holder type used for both files and directories, caching the row's child views so
     * binding doesn't repeat findViewById.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rowLayout;
        private ImageView iconView;
        private TextView nameText;
        private TextView sizeText;
        private TextView dateText;
        private ImageButton shareButton;

        public FileViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(ViewIds.rowLayout);
            iconView = itemView.findViewById(ViewIds.iconView);
            nameText = itemView.findViewById(ViewIds.nameText);
            sizeText = itemView.findViewById(ViewIds.sizeText);
            dateText = itemView.findViewById(ViewIds.dateText);
            shareButton = itemView.findViewById(ViewIds.shareButton);
        }
    }

    /**
     * Starts with empty lists, so getItemCount is zero until setDirectory or listDirectory fills
     * files.
     */
    public LocalFilesAdapter(Activity activity, boolean showShareButton) {
        this.activity = activity;
        this.showShareButton = showShareButton;

        files = new ArrayList<>();
        selectedPositions = new ArrayList<>();
    }

    /**
     * An .apk shows the icon of the app inside the archive; other extensions resolve to a MIME
     * type and may use the icon of an app that can view it; names without a dot, null, and
     * unresolved cases get the generic file icon tinted with the primary colour.
     */
    private Drawable getFileIcon(File fileObj) {
        if (fileObj != null) {
            if (fileObj.getName().contains(".")) {
                // The extension is the text after the last dot, lower-cased: report.Final.PDF
                // gives pdf.
                String extension = fileObj.getName()
                        .substring(fileObj.getName().lastIndexOf(".") + 1).toLowerCase();
                PackageManager pm;

                if (extension.equals("apk")) {
                    pm = activity.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(fileObj.getPath(), PackageManager.GET_ACTIVITIES);

                    if (packageInfo != null) {
                        ApplicationInfo ai = packageInfo.applicationInfo;

                        // Pointing both source paths at the archive lets the package manager load
                        // the icon resource from the uninstalled apk.
                        ai.sourceDir = fileObj.getPath();
                        ai.publicSourceDir = fileObj.getPath();

                        return pm.getDrawable(ai.packageName, ai.icon, ai);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    intent.setType(type);

                    pm = activity.getPackageManager();

                    // Only handlers that match the default category are counted.
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    // use the handling app's icon only when few apps can open the type
                    if (list.size() > 0 && list.size() < 5) {
                        // Example: three viewers for image/png gives the first one's icon; zero,
                        // or five or more, fall through to the generic icon below.
                        return list.get(0).loadIcon(pm);
                    }
                }

                // Reached when the apk can't be parsed or the handler count is outside the
                // accepted range.
                Drawable drawable = ContextCompat.getDrawable(activity, IconRes.fileIcon);
                drawable.setTint(ContextCompat.getColor(activity, ThemeColors.primary));
                return drawable;
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, IconRes.fileIcon);
                drawable.setTint(ContextCompat.getColor(activity, ThemeColors.primary));
                return drawable;
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, IconRes.fileIcon);
            drawable.setTint(ContextCompat.getColor(activity, ThemeColors.primary));
            return drawable;
        }
    }

    /**
     * The position is captured at bind time; because every listing change calls
     * notifyDataSetChanged and rebinds rows, the captured index stays matched to files.
     */
    private void bindClickListeners(final FileViewHolder holder, final int position) {
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFile(position);
            }
        });

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.writeLog("[RvFtpLocalAdapter] - rootLayout - click - file - Position: " + position);
                // A pending selection takes precedence: the tap only clears it.
                if (!getSelectedPositions().isEmpty()) {
                    clearSelection();
                } else {
                    // Taps are ignored while the fragment shows a refresh in progress.
                    if (!fragment.swipeRefresh.isRefreshing()) {
                        if (isDirectory(position)) {
                            File fileObj = files.get(position);
                            File[] filesArray = fileObj.listFiles();

                            // listFiles returns null for an unreadable directory, so such taps do
                            // nothing and listDirectory never receives a directory it can't list.
                            if (filesArray != null) {
                                // The spinner is shown and swipe disabled around the synchronous
                                // listing, and both are restored afterwards.
                                fragment.swipeRefresh.setRefreshing(true);
                                fragment.swipeRefresh.setEnabled(false);

                                // enterDirectory relists the adapter and returns the entered
                                // directory, which becomes the fragment's current path before the
                                // path bar is rebuilt from it.
                                fragment.currentPath = enterDirectory(position);
                                fragment.rebuildPathBar();

                                fragment.swipeRefresh.setRefreshing(false);
                                fragment.swipeRefresh.setEnabled(true);
                            }
                        } else {
                            AppLogger.writeLog("[RvFtpLocalAdapter] - rootLayout - click - file - open");
                            openFile(position);
                        }
                    } else {
                        AppLogger.writeLog("[RvFtpLocalAdapter] - rootLayout - click - file - is refreshing");
                    }
                }
            }
        });
    }

    /**
     * Colours are read from the dark-theme preference on every bind, so a theme change appears
     * once rows are rebound. The selection background wins over the theme background.
     */
    private void applyRowStyle(FileViewHolder holder, int position) {
        boolean isDarkTheme = activity.getSharedPreferences("appSettings", Context.MODE_PRIVATE)
                .getBoolean("darkTheme", false);

        if (isDarkTheme) {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            holder.sizeText.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            holder.dateText.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            holder.iconView.setColorFilter(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, ThemeColors.primary));
            holder.sizeText.setTextColor(ContextCompat.getColor(activity, ThemeColors.textSecondary));
            holder.dateText.setTextColor(ContextCompat.getColor(activity, ThemeColors.textSecondary));
            holder.iconView.setColorFilter(ContextCompat.getColor(activity, ThemeColors.textSecondary));
        }

        if (selectedPositions.contains(position)) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.selectedRow));
        } else {
            if (isDarkTheme) {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.backgroundDark));
            } else {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            }
        }
    }

    /**
     * Rebinds all rows so their selected backgrounds revert.
     */
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public File getFile(int position) {
        return files.get(position);
    }

    /**
     * Returns the live list, not a copy; callers that change it must call notifyDataSetChanged
     * themselves.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Anything that is not a regular file counts as a directory, including storage roots and paths
     * that no longer exist.
     */
    public boolean isDirectory(int position) {
        return !files.get(position).isFile();
    }

    /**
     * Lists dir into the adapter and returns it unchanged so callers can store it as the current
     * path. The path / is a virtual level that lists the storage roots instead of the real
     * filesystem root.
     */
    public File listDirectory(File dir) {
        if (dir.getPath().equals("/")) {
            List<File> storageRoots = FileUtils.getStorageRoots(activity);
            this.files = storageRoots;
        } else {
            files = new ArrayList<>(Arrays.asList(dir.listFiles()));
            // put directories first followed by files; both sorted alphabetically.
            Collections.sort(files, new Comparator<File>() {
                // Example: file a.txt against directory Zed returns 1, placing Zed first;
                // directories docs and Apps compare by name ignoring case, so Apps comes first.
                public int compare(File f1, File f2) {
                    if (f1.isFile() && f2.isFile()) {
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    } else {
                        if (f1.isFile() || f2.isFile()) {
                            if (f1.isFile()) {
                                return 1;
                            } else {
                                return -1;
                            }
                        } else {
                            return f1.getName().compareToIgnoreCase(f2.getName());
                        }
                    }
                }
            });
        }
        notifyDataSetChanged(); // refresh recycler
        return dir; // return new directory for updating path
    }

    /**
     * Hands the file to an external viewer through a content URI from the FileProvider registered
     * under the package name plus .provider, with the MIME type taken from the extension.
     */
    public void openFile(int position) {
        AppLogger.writeLog("[RvFtpLocalAdapter] - openFile");

        File fileObj = getFile(position);

        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", fileObj);
            // The extension is read from the file: URI string because MimeTypeMap works on URLs.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(fileObj).toString());
            String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, fileType);
            // Grants the receiving app access to the content URI for this launch.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.writeLog("[RvFtpLocalAdapter] - openFile - Activity not found - File: " + fileObj.getPath());
            FileUtils.showMessage(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content), activity.getString(StringRes.noAppFound), 0, ThemeColors.errorColor);
        } catch (Exception e) {
            AppLogger.writeLog("[RvFtpLocalAdapter] - openFile - Exception: " + e.getLocalizedMessage());
            FileUtils.showMessage(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content), activity.getString(StringRes.genericError), 0, ThemeColors.errorColor);
        }
    }

    public File enterDirectory(int position) {
        return listDirectory(files.get(position));
    }

    public void setFragment(LocalFilesFragment fragment) {
        this.fragment = fragment;
    }

    public void shareFile(int position) {
        AppLogger.writeLog("[RvFtpLocalAdapter] - shareFile");

        File fileObj = getFile(position);
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", fileObj);

            ShareCompat.IntentBuilder
                    .from(activity)
                    .setStream(uri)
                    .setType("*/*")
                    .startChooser();
        } catch (Exception e) {
            AppLogger.writeLog("[RvFtpLocalAdapter] - shareFile - Exception: " + e.getLocalizedMessage());
            FileUtils.showMessage(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content), activity.getString(StringRes.genericError), 0, ThemeColors.errorColor);
        }

    }

    /**
     * Used for the first listing. A readable, non-empty startDir is shown in the order listFiles
     * returns, without the directory-first sort that listDirectory applies; a null, unreadable or
     * empty one shows the storage roots instead.
     */
    public void setDirectory(File startDir) {
        File[] files;
        if (startDir != null && startDir.listFiles() != null && startDir.listFiles().length > 0) {
            files = startDir.listFiles();
            this.files = Arrays.asList(files);
        } else {
            List<File> storageRoots = FileUtils.getStorageRoots(activity);
            this.files = storageRoots;
        }

        notifyDataSetChanged(); // refresh recycler
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Returns 1 for files and 0 for everything else; onCreateViewHolder inflates the same row
     * layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (files.get(position).isFile()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // File rows show byte size, date and the share button; directory rows show their entry
        // count and the folder icon.
        if (files.get(position).isFile()) {
            {
                File fileObj = getFile(position);

                FileViewHolder fileHolder = ((FileViewHolder) holder);

                fileHolder.nameText.setText(fileObj.getName().trim());

                fileHolder.sizeText.setText(FileUtils.formatSize(fileObj.length()));

                fileHolder.iconView.setImageDrawable(getFileIcon(fileObj));

                if (showShareButton) {
                    fileHolder.shareButton.setVisibility(View.VISIBLE);
                }

                // The timestamp is formatted in the default zone, so it shows local time.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
                fileHolder.dateText.setText(formatter.format(new Date(fileObj.lastModified())));

                applyRowStyle(fileHolder, position);

                bindClickListeners(fileHolder, position);
            }
        } else {
            // An unreadable directory, whose listFiles is null, is shown with a count of 0.
            File fileObj = getFile(position);

            FileViewHolder fileHolder = ((FileViewHolder) holder);

            fileHolder.nameText.setText(fileObj.getName().trim());

            // With more than one storage root, a row that is itself a root is relabelled by its
            // index: 0 internal, 1 secondary, 2 external, and index 3 reads as the external label
            // followed by 1.
            List<File> storageRoots = FileUtils.getStorageRoots(activity);

            if (storageRoots.size() > 1) {
                for (int i = 0; i < storageRoots.size(); i++) {
                    if (fileObj.equals(storageRoots.get(i))) {
                        if (i == 0) {
                            fileHolder.nameText.setText(activity.getString(StringRes.internalStorage));
                        } else if (i == 1) {
                            fileHolder.nameText.setText(activity.getString(StringRes.secondaryStorage));
                        } else if (i == 2) {
                            fileHolder.nameText.setText(activity.getString(StringRes.externalStorage));
                        } else {
                            fileHolder.nameText.setText(activity.getString(StringRes.externalStorage) + " " + (i - 2));
                        }
                    }
                }
            }

            // display directories as sub-items count
            fileHolder.sizeText.setText(((fileObj.listFiles() != null) ? String.valueOf(fileObj.listFiles().length) : "0") + " " + activity.getString(StringRes.items));
            // The folder drawable is tinted here; applyRowStyle then sets the ImageView's own
            // colour filter according to the theme.
            fileHolder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, IconRes.folderIcon));
            fileHolder.iconView.getDrawable().setTint(ContextCompat.getColor(activity, ThemeColors.primary));

            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
            fileHolder.dateText.setText(formatter.format(new Date(fileObj.lastModified())));

            applyRowStyle(fileHolder, position);

            bindClickListeners(fileHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the row is inflated without attaching so RecyclerView can add it
        // itself.
        return new FileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.fileRow, parent, false));
    }
}
