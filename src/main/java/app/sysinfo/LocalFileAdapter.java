/*
 * Backs a RecyclerView list of local files and folders. A tap on a folder replaces the list with
 * that folder's sorted contents, a tap on a file opens it in another app through a FileProvider
 * URI, and long taps build a multi-selection. The list of File objects and the list of selected
 * positions are shared state: every bind reads both, and the insert, remove and selection methods
 * update them before sending RecyclerView change notifications. setFragment must be called before
 * any item is clicked, because the click handlers call into the fragment for uploads, refresh
 * state, the current directory and the path bar. Loading the path "/" shows the storage roots
 * instead of a real directory listing.
 */
package app.sysinfo;

import android.content.ActivityNotFoundException;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.filebrowser.LocalFilesFragment;
import logging.AppLogger;
import logging.FileUtils;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import sw.viewer.Viewer;
import utils.AppUtils;

public class LocalFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Entries of the current directory in display order; indexes here are the adapter positions.
	 * loadDirectory and reloadStorageRoots replace the whole list.
	 */
	private List<File> files;
	/**
	 * Adapter positions of selected rows, in the order they were selected. They are boxed
	 * Integers, so removing one by value needs an Integer cast rather than an int index.
	 */
	private List<Integer> selectedPositions;
	/**
	 * Serves as the Context for resources, the package manager, URI grants and starting
	 * activities.
	 */
	private final Viewer viewer;
	/**
	 * Null until setFragment is called; the click handlers dereference it.
	 */
	private LocalFilesFragment fragment;
	
	// ViewHolder class for holding file item views
	public static class FileViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout rootLayout;
		private ImageView icon;
		private TextView nameView;
		private TextView sizeView;
		private TextView dateView;
		private ImageButton downloadUploadButton;
		
		/**
		 * Looks up each child view once, so binding does not search the layout again.
		 */
		public FileViewHolder(View itemView) {
			super(itemView);
			rootLayout = itemView.findViewById(ResourceIds.rootLayout);
			icon = itemView.findViewById(ResourceIds.icon);
			nameView = itemView.findViewById(ResourceIds.nameText);
			sizeView = itemView.findViewById(ResourceIds.sizeText);
			dateView = itemView.findViewById(ResourceIds.dateText);
			downloadUploadButton = itemView.findViewById(ResourceIds.downloadUploadButton);
		}
	}
	
	public LocalFileAdapter(Viewer viewer) {
		this.viewer = viewer;
		files = new ArrayList<>();
		selectedPositions = new ArrayList<>();
	}
	
	public void setFragment(LocalFilesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int getItemCount() {
		return files.size();
	}
	
	/**
	 * Returns 1 for regular files and 0 for everything else. Both types inflate the same layout
	 * and holder.
	 */
	@Override
	public int getItemViewType(int position) {
		return files.get(position).isFile() ? 1 : 0;
	}
	
	// Create ViewHolder objects for the items in the list
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself.
		View itemView = LayoutInflater.from(parent.getContext())
			.inflate(LayoutIds.fileItemLayout, parent, false);
		return new FileViewHolder(itemView);
	}
	
	// Bind data to items in the list
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Files and directories are bound differently
		if (files.get(position).isFile()) {
			final FileViewHolder viewHolder = (FileViewHolder) holder;
			File currentFile = getFile(position);
			
			viewHolder.nameView.setText(currentFile.getName().trim());
			viewHolder.sizeView.setText(AppUtils.formatSize(currentFile.length()));
			viewHolder.icon.setImageDrawable(getFileIcon(currentFile));
			
			viewHolder.downloadUploadButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.downloadUploadIcon));
			
			// A new formatter is built for each bind, using the default locale.
			DateFormat simple = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
			// The formatter shows the modification time in the device's default time zone.
			viewHolder.dateView.setText(simple.format(new Date(currentFile.lastModified())));
			// Both branches set the background, so a recycled row never keeps the previous row's
			// highlight.
			if (selectedPositions.contains(position))
				viewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.selectedColor));
			else
				viewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.unselectedColor));
			
			bindItemListeners(viewHolder, position);
			
		} else {
			final FileViewHolder viewHolder = (FileViewHolder) holder;
			File currentFile = getFile(position);
			
			viewHolder.nameView.setText(currentFile.getName().trim());
			
			// Storage roots are shown with readable labels instead of their folder names
			List<File> rootFiles = FileUtils.getStorageRoots(viewer);
			// Labels apply only when there is more than one storage root; with a single root the
			// folder name stays. Index 0 and index 1 get their own labels, index 2 gets the extra
			// label alone, and later indexes get the extra label with a number. For example, index
			// 4 becomes the extra label followed by " 2".
			if (rootFiles.size() > 1) {
				for (int i = 0; i < rootFiles.size(); i++) {
					if (currentFile.equals(rootFiles.get(i))) {
						if (i == 0) {
							viewHolder.nameView.setText(viewer.getString(ResourceIds2.firstStorageLabel));
						} else if (i == 1) {
							viewHolder.nameView.setText(viewer.getString(ResourceIds2.secondStorageLabel));
						} else if (i == 2) {
							viewHolder.nameView.setText(viewer.getString(ResourceIds2.extraStorageLabel));
						} else {
							viewHolder.nameView.setText(viewer.getString(ResourceIds2.extraStorageLabel) + " " + (i - 2));
						}
					}
				}
			}
			// Shows the count of direct children. When listFiles returns null, for an unreadable
			// folder, the text "0" is shown instead.
			viewHolder.sizeView.setText((currentFile.listFiles() != null ? currentFile.listFiles().length : "0") + " " + viewer.getString(ResourceIds2.itemsLabel));
			viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.folderIcon));
			// The tint is applied to the folder drawable that was just assigned to the icon view.
			viewHolder.icon.getDrawable().setTint(ContextCompat.getColor(viewer, ColorRes.tintColor));
			viewHolder.downloadUploadButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.downloadUploadIcon));
			
			DateFormat simple = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
			viewHolder.dateView.setText(simple.format(new Date(currentFile.lastModified())));
			if (selectedPositions.contains(position))
				viewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.selectedColor));
			else
				viewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.unselectedColor));
			
			bindItemListeners(viewHolder, position);
		}
	}
	
	// Helper method to bind item-specific listeners
	private void bindItemListeners(
		final FileViewHolder viewHolder, final int position) {
		
		// Each listener reads the current adapter position at click time rather than the position
		// that was bound, since rows may have moved since binding. NO_POSITION means the row is
		// being removed or the list is mid-update.
		viewHolder.downloadUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p) {
				int position = viewHolder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) return;
				AppLogger.writeLog("[RvFtpLocalAdapter] - ibDownloadUpload - click - file - Position: " + position);
				// Upload acts on exactly this one row: the selection is emptied, then this
				// position is made the only selected one before the fragment starts the upload.
				clearSelection();
				toggleSelection(position);
				fragment.startUpload();
			}
		});
		viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p) {
				int position = viewHolder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) return;
				AppLogger.writeLog("[RvFtpLocalAdapter] - rootLayout - click - file - Position: " + position);
				// While anything is selected, a tap only clears the selection and opens nothing.
				if (!getSelectedPositions().isEmpty()) {
					clearSelection();
				} else {
					// Taps are ignored while the fragment's refresh layout shows refreshing.
					if (!fragment.refreshLayout.isRefreshing()) {
						if (isDirectoryAt(position)) {
							// A folder whose listing is null is not entered, since loadDirectory
							// passes that listing into Arrays.asList.
							if (getFile(position).listFiles() != null) {
								// Refreshing is shown and pull-to-refresh is disabled around the
								// synchronous load, then both are restored. The path bar is
								// refreshed after currentDir changes.
								fragment.refreshLayout.setRefreshing(true);
								fragment.refreshLayout.setEnabled(false);
								fragment.currentDir = openDirectoryAt(position);
								fragment.refreshPathBar();
								fragment.refreshLayout.setRefreshing(false);
								fragment.refreshLayout.setEnabled(true);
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
		viewHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p) {
				int position = viewHolder.getAdapterPosition();
				// Returning true consumes the long press, so the ordinary click listener does not
				// also fire.
				if (position == RecyclerView.NO_POSITION) return false;
				AppLogger.writeLog("[RvFtpLocalAdapter] - rootLayout - long click - file - Position: " + position);
				toggleSelection(position);
				return true;
			}
		});
	}
	
	// Sorted insertion methods
	
	public void insertFileSortedByName(File file, RecyclerView recyclerView) {
		// Walks the list to the first slot where the new entry belongs and inserts it there,
		// otherwise appends it. A directory goes before the first non-directory, or before the
		// first directory whose name compares greater ignoring case. A regular file matches
		// neither condition and is always appended. Example: inserting folder b into [a/, c/,
		// x.txt] stops at index 1.
		boolean inserted = false;
		for (int i = 0; i < files.size(); i++) {
			File existingFile = files.get(i);
			if ((!existingFile.isDirectory() && file.isDirectory())
				|| (file.isDirectory() && existingFile.isDirectory() && existingFile.getName().compareToIgnoreCase(file.getName()) > 0)) {
				files.add(i, file);
				notifyItemInserted(i);
				// Scrolls so the new entry is visible.
				recyclerView.scrollToPosition(i);
				inserted = true;
				break;
			}
		}
		if (!inserted) {
			files.add(file);
			notifyItemInserted(files.size() - 1);
			recyclerView.scrollToPosition(files.size() - 1);
		}
	}
	
	public void insertFileSortedByType(File file, RecyclerView recyclerView) {
		// Uses the same walk as insertFileSortedByName, but regular files are also placed by name.
		// A directory goes before the first non-directory; any entry goes before the first entry
		// of its own kind whose name compares greater. Example: inserting m.txt into [d/, a.txt,
		// z.txt] passes d/ and a.txt and lands at index 2.
		boolean inserted = false;
		for (int i = 0; i < files.size(); i++) {
			File existingFile = files.get(i);
			if ((file.isDirectory() && !existingFile.isDirectory())
				|| (existingFile.getName().compareToIgnoreCase(file.getName()) > 0
					&& (file.isDirectory() && existingFile.isDirectory()
						|| (!file.isDirectory() && !existingFile.isDirectory())))) {
				files.add(i, file);
				notifyItemInserted(i);
				recyclerView.scrollToPosition(i);
				inserted = true;
				break;
			}
		}
		if (!inserted) {
			files.add(file);
			notifyItemInserted(files.size() - 1);
			recyclerView.scrollToPosition(files.size() - 1);
		}
	}
	
	public void reinsertSelectedFile(File file, RecyclerView recyclerView) {
		// Moves the first selected entry to its sorted place using the insertFileSortedByType
		// rule. intValue makes this remove(int), by index, rather than remove(Object). The row is
		// reported as moved from the selected position and then as changed, so its new contents
		// are rebound. The selection must not be empty.
		files.remove(selectedPositions.get(0).intValue());
		boolean inserted = false;
		for (int i = 0; i < files.size(); i++) {
			File existingFile = files.get(i);
			if ((file.isDirectory() && !existingFile.isDirectory())
				|| (existingFile.getName().compareToIgnoreCase(file.getName()) > 0
					&& (file.isDirectory() && existingFile.isDirectory()
						|| (!file.isDirectory() && !existingFile.isDirectory())))) {
				files.add(i, file);
				notifyItemMoved(selectedPositions.get(0), i);
				notifyItemChanged(i);
				recyclerView.scrollToPosition(i);
				inserted = true;
				break;
			}
		}
		if (!inserted) {
			files.add(file);
			notifyItemMoved(selectedPositions.get(0), files.size()-1);
			notifyItemChanged(files.size()-1);
			recyclerView.scrollToPosition(files.size() - 1);
		}
	}
	
	public File loadDirectory(File directory) {
		// The root path shows the storage roots instead of a listing.
		if (directory.getPath().equals("/")) {
			files = FileUtils.getStorageRoots(viewer);
		} else {
			files = new ArrayList<>(Arrays.asList(directory.listFiles()));
			// Sorts directories first and each group by name ignoring case. Anything that is not a
			// regular file is treated as a directory.
			Collections.sort(files, new Comparator<File>() {
					@Override
					public int compare(File o1, File o2) {
						if (o1.isFile() && o2.isFile()) {
							return o1.getName().compareToIgnoreCase(o2.getName());
						} else if (!o1.isFile() && !o2.isFile()) {
							return o1.getName().compareToIgnoreCase(o2.getName());
						}
						// For a mixed pair the regular file sorts last; for example, x.txt
						// compared with docs/ returns 1.
						if (o1.isFile()) {
							return 1;
						} else {
							return -1;
						}
					}
				});
		}
		// The selection is not touched here; clearStaleSelection drops it if a position falls
		// beyond the new size.
		notifyDataSetChanged();
		// Returns the argument so callers can store it as the current directory, as the folder tap
		// does with openDirectoryAt.
		return directory;
	}
	public void reloadStorageRoots() {
		files = FileUtils.getStorageRoots(viewer);
		notifyDataSetChanged();
	}
	
	
	public void removeFileAt(int position) {
		// Out-of-range positions are ignored. After a removal, that position leaves the selection
		// and each selected position above it shifts down by one, so it still points at the same
		// entry. Example: selection [1, 4] becomes [1, 3] after removing 2.
		if (files.size() > position) {
			files.remove(position);
			selectedPositions.remove((Integer) position);
			notifyItemRemoved(position);
			for (int i = 0; i < selectedPositions.size(); i++) {
				if (selectedPositions.get(i) > position) {
					selectedPositions.set(i,selectedPositions.get(i)-1);
				}
			}
		}
	}
	
	public File getFile(int position) {
		return files.get(position);
	}
	
	
	/**
	 * Returns the live list, so callers that change it change the selection without any
	 * notification.
	 */
	public List<Integer> getSelectedPositions() {
		return selectedPositions;
	}
	
	/**
	 * Requires a non-empty selection.
	 */
	public String getFirstSelectedName() {
		return files.get(selectedPositions.get(0)).getName();
	}
	
	public void clearStaleSelection() {
		// When every selected position is still in range, nothing changes and no notification is
		// sent.
		for (int i = 0; i < selectedPositions.size(); i++) {
			// Any position at or past files.size() is out of range and clears the whole selection.
			if (selectedPositions.get(i) >= files.size()) {
				selectedPositions.clear();
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void clearSelection() {
		selectedPositions.clear();
		notifyDataSetChanged();
	}
	
	public void toggleSelection(int position) {
		// Removes the position when it is present and adds it when it is absent, notifying the row
		// so its background is rebound. The Integer cast makes the removal by value, not by index.
		notifyItemChanged(position);
		if (selectedPositions.contains(position)) {
			selectedPositions.remove((Integer) position);
		} else {
			selectedPositions.add(position);
		}
		notifyItemChanged(position);
	}
	
	public boolean isDirectoryAt(int position) {
		return !files.get(position).isFile();
	}
	
	public File openDirectoryAt(int position) {
		return loadDirectory(files.get(position));
	}
	
	public void selectAll() {
		// Rebuilds the selection as every index from 0 to size minus 1, in order.
		selectedPositions.clear();
		for (int i = 0; i < files.size(); i++) {
			selectedPositions.add(i);
		}
		notifyDataSetChanged();
	}
	
	public void openFile(int position) {
		File file = getFile(position);
		
		// The MIME type comes from the path's extension and is null when that extension is
		// unknown.
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Shares the file as a content URI from this app's FileProvider, whose authority is the
		// package name plus ".provider".
		Uri uri = FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".provider", file);
		intent.setDataAndType(uri, mime);
		// Each activity that can handle the intent gets read and write access to the URI before
		// the start, so whichever one opens it can read the file.
		List<ResolveInfo> resolveInfos = viewer.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String packageName = resolveInfo.activityInfo.packageName;
			viewer.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		try {
			viewer.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppLogger.writeLog("[RvFtpLocalAdapter] - openFile - Activity not found - File: " + file.getPath());
			AppUtils.showSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                                      viewer.getString(ResourceIds2.noAppToOpenFileMessage), 0, ColorRes.snackbarColor);
		}
	}
	
	/**
	 * Picks a row icon: for an APK, the app icon read from the archive; otherwise the first
	 * handler's icon when one to four activities can view that MIME type; otherwise the tinted
	 * default. Null files and names without a dot get the default.
	 */
	private Drawable getFileIcon(File file) {
		if (file == null) {
			Drawable icon = ContextCompat.getDrawable(viewer, DrawableRes.defaultFileIcon);
			icon.setTint(ContextCompat.getColor(viewer, ColorRes.tintColor));
			return icon;
		}
		
		String fileName = file.getName();
		if (!fileName.contains(".")) {
			Drawable icon = ContextCompat.getDrawable(viewer, DrawableRes.defaultFileIcon);
			icon.setTint(ContextCompat.getColor(viewer, ColorRes.tintColor));
			return icon;
		}
		// The extension is the text after the last dot, lowercased; for example, Photo.JPG gives
		// jpg.
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
		
		if (fileType.equals("apk")) {
			PackageManager packageManager = viewer.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
			
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// Setting both source paths lets the package manager load the icon from the APK
				// file, which is not installed.
				appInfo.sourceDir = file.getPath();
				appInfo.publicSourceDir = file.getPath();
				
				Drawable icon = packageManager.getDrawable(appInfo.packageName, appInfo.icon, appInfo);
				return icon;
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
			
			PackageManager packageManager = viewer.getPackageManager();
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			
			// With no handlers, or five or more, the code falls through to the default icon.
			if (resolveInfos.size() > 0 && resolveInfos.size() < 5) {
				Drawable icon = resolveInfos.get(0).loadIcon(packageManager);
				return icon;
			}
		}
		
		Drawable icon = ContextCompat.getDrawable(viewer, DrawableRes.defaultFileIcon);
		icon.setTint(ContextCompat.getColor(viewer, ColorRes.tintColor));
		return icon;
	}
	
	public boolean deleteRecursively(File currentDirectory) {
		// Deletes depth-first: each child is deleted, then the directory is deleted only if its
		// listing is empty afterwards. Any child that remains makes the result false. A regular
		// file just returns the result of delete.
		if (currentDirectory.isDirectory()) {
			if (currentDirectory.list().length == 0) {
				return currentDirectory.delete();
			} else {
				for (String file : currentDirectory.list()) {
					
					File currentFile = new File(currentDirectory, file);
					deleteRecursively(currentFile);
				}
				if (currentDirectory.list().length == 0) {
					return currentDirectory.delete();
				} else {
					return false;
				}
			}
		} else {
			return currentDirectory.delete();
		}
	}
}
