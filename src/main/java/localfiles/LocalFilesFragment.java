/*
 * Hosts the local file browser: a RecyclerView fed by LocalFilesAdapter, a pull-to-refresh wrapper
 * and a horizontal bar of tappable breadcrumbs. The host must call setActivity, and
 * setShowShareButton if wanted, before the view is created, because onCreateView uses the activity
 * and passes the share flag to the new adapter. On the first onStart after creation, or after the
 * home button, the adapter is filled from the initial path and currentPath and rootPath are set.
 * Row taps, breadcrumb taps and back presses then relist through the adapter, store the returned
 * directory in currentPath and rebuild the path bar; refresh only relists.
 */
package localfiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.List;

import logging.AppLogger;
import logging.FileUtils;
import logging.LayoutRes;
import logging.StringRes;
import logging.ThemeColors;
import logging.ViewIds;

public class LocalFilesFragment extends Fragment {

    private Activity activity;
    private HomeListener callback;

    private File initialPath;
    /**
     * Path of the storage root the current location belongs to, or / when several roots exist and
     * the root list is shown; the breadcrumb walk and back handling stop there.
     */
    private String rootPath;

    private boolean showShareButton;

    private RecyclerView recyclerView;
    private HorizontalScrollView pathScroll;
    private LinearLayout pathLayout;

    /**
     * Public because the adapter's row click handler toggles it around directory changes.
     */
    public SwipeRefreshLayout swipeRefresh;
    public LocalFilesAdapter adapter;
    private RelativeLayout rootLayout;

    private View headerView;
    private View footerView;
    private ImageView homeButton;

    /**
     * Shared by every breadcrumb item; created in onCreateView.
     */
    private View.OnClickListener pathClickListener;

    /**
     * Directory currently listed, also written by the adapter on row taps; the value / stands for
     * the virtual storage-root list.
     */
    public File currentPath;
    /**
     * Cleared by the home button so the next onStart reloads from initialPath.
     */
    public boolean initialized;

    /**
     * A null newPath keeps the existing currentPath but still rebuilds the path bar.
     */
    private void updateCurrentPath(File newPath) {
        if (newPath != null) {
            currentPath = newPath;
        }
        rebuildPathBar();
    }

    /**
     * Rebuilds the breadcrumbs from currentPath: a / item first, then at index 1 the storage root
     * containing the path, then from index 2 one item per directory between that root and
     * currentPath. Each item's tag is the File a tap navigates to through pathClickListener.
     */
    public void rebuildPathBar() {
        AppLogger.writeLog("[LocalFiles] - addPathItem - Path: " + currentPath.getPath());

        pathLayout.removeAllViews();

        LinearLayout vItem = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.pathItem, null);

        TextView tvPath = vItem.findViewById(ViewIds.pathText);

        boolean isDarkTheme = activity.getSharedPreferences("appSettings", Context.MODE_PRIVATE)
                .getBoolean("darkTheme", false);

        if (isDarkTheme) {
            tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                    ContextCompat.getColor(activity, ThemeColors.backgroundLight), PorterDuff.Mode.SRC_IN);
        } else {
            tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.textSecondary));
            ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                    ContextCompat.getColor(activity, ThemeColors.textSecondary), PorterDuff.Mode.SRC_IN);
        }

        tvPath.setText("/");

        List<File> storageRoots = FileUtils.getStorageRoots(activity);

        // With several roots, / leads to the virtual root list; with one, it goes straight to that
        // root, which relies on at least one root being returned.
        if (storageRoots.size() > 1) {
            tvPath.setTag(new File("/"));
        } else {
            tvPath.setTag(new File(storageRoots.get(0).getPath()));
        }
        tvPath.setOnClickListener(pathClickListener);

        pathLayout.addView(vItem);

        // Only when currentPath is itself a root is rootPath updated; deeper paths keep the
        // rootPath set during earlier navigation.
        for (int i = 0; i < storageRoots.size(); i++) {
            if (currentPath.equals(storageRoots.get(i))) {
                rootPath = currentPath.getPath();
            }

            // Containment is a substring test on paths. Any path under the first root adds the
            // internal-storage item and ends the loop, so other roots are labelled only when the
            // path is outside the first one.
            if (currentPath.getPath().contains(storageRoots.get(0).getPath())) {
                vItem = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.pathItem, null);

                tvPath = vItem.findViewById(ViewIds.pathText);

                if (isDarkTheme) {
                    tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
                    ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                            ContextCompat.getColor(activity, ThemeColors.backgroundLight), PorterDuff.Mode.SRC_IN);
                } else {
                    tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.textSecondary));
                    ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                            ContextCompat.getColor(activity, ThemeColors.textSecondary), PorterDuff.Mode.SRC_IN);
                }

                tvPath.setText(activity.getString(StringRes.internalStorage));
                tvPath.setTag(new File(rootPath));
                tvPath.setOnClickListener(pathClickListener);

                pathLayout.addView(vItem, 1);

                break;
            }
            if (currentPath.getPath().contains(storageRoots.get(i).getPath())) {
                {
                    vItem = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.pathItem, null);

                    tvPath = vItem.findViewById(ViewIds.pathText);

                    if (isDarkTheme) {
                        tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
                        ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                                ContextCompat.getColor(activity, ThemeColors.backgroundLight), PorterDuff.Mode.SRC_IN);
                    } else {
                        tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.textSecondary));
                        ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                                ContextCompat.getColor(activity, ThemeColors.textSecondary), PorterDuff.Mode.SRC_IN);
                    }

                    // The label follows the root's index, matching the adapter's directory rows.
                    if (i == 0) {
                        tvPath.setText(activity.getString(StringRes.internalStorage));
                    } else if (i == 1) {
                        tvPath.setText(activity.getString(StringRes.secondaryStorage));
                    } else if (i == 2) {
                        tvPath.setText(activity.getString(StringRes.externalStorage));
                    } else {
                        tvPath.setText(activity.getString(StringRes.externalStorage) + " " + (i - 2));
                    }

                    tvPath.setTag(new File(rootPath));
                    tvPath.setOnClickListener(pathClickListener);

                    pathLayout.addView(vItem, 1);
                }
            }
        }

        // Walks from currentPath up through its parents until reaching rootPath, so currentPath
        // must lie under rootPath. Inserting each item at index 2 pushes deeper items right: for
        // rootPath /r and currentPath /r/Download/x, x goes in first, then Download, leaving /,
        // root, Download, x.
        if (!currentPath.getPath().equals("/")) {
            File tmpPath = currentPath;
            while (!tmpPath.getPath().equals(rootPath)) {
                vItem = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.pathItem, null);

                tvPath = vItem.findViewById(ViewIds.pathText);

                if (isDarkTheme) {
                    tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
                    ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                            ContextCompat.getColor(activity, ThemeColors.backgroundLight), PorterDuff.Mode.SRC_IN);
                } else {
                    tvPath.setTextColor(ContextCompat.getColor(activity, ThemeColors.textSecondary));
                    ((ImageView) vItem.findViewById(ViewIds.pathIcon)).setColorFilter(
                            ContextCompat.getColor(activity, ThemeColors.textSecondary), PorterDuff.Mode.SRC_IN);
                }

                tvPath.setText(tmpPath.getName());
                tvPath.setTag(tmpPath);
                tvPath.setOnClickListener(pathClickListener);

                pathLayout.addView(vItem, 2);

                tmpPath = tmpPath.getParentFile();
            }
        }

        // The listing starts from the top after each rebuild.
        recyclerView.scrollToPosition(0);

        // Delayed so the new breadcrumb items are laid out before the bar scrolls to its right
        // end, keeping the deepest item in view.
        pathScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                pathScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    public void setShowShareButton(boolean showShareButton) {
        this.showShareButton = showShareButton;
    }

    /**
     * Returns true when the back press was consumed. In order: an active selection is cleared;
     * below the root, the parent is listed; at / nothing is consumed; at a root with several roots
     * present, / is listed; a single root at its own top returns false.
     */
    public boolean handleBackPressed() {
        AppLogger.writeLog("[LocalFiles] - checkBackPressed - Path: " + currentPath.getPath());

        if (!adapter.getSelectedPositions().isEmpty()) {
            adapter.clearSelection();
            return true;
        }

        // Example: at /r/Download with rootPath /r, the parent /r is listed and becomes
        // currentPath.
        if (!currentPath.getPath().equals(rootPath) && !currentPath.getPath().equals("/")) {
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setEnabled(false);

            currentPath = adapter.listDirectory(currentPath.getParentFile());
            rebuildPathBar();

            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
            return true;
        }

        if (currentPath.getPath().equals("/")) {
            return false;
        }

        if (currentPath.getPath().equals(rootPath)) {
            List<File> storageRoots = FileUtils.getStorageRoots(activity);

            if (storageRoots.size() > 1) {
                swipeRefresh.setRefreshing(true);
                swipeRefresh.setEnabled(false);

                currentPath = adapter.listDirectory(new File("/"));
                rebuildPathBar();

                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                return true;
            }
        }

        return false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHomeListener(HomeListener callback) {
        this.callback = callback;
    }

    public void setInitialPath(File path) {
        initialPath = path;
    }

    /**
     * Also called from onCreateView before currentPath is set, hence the null check before
     * rebuilding the bar. notifyDataSetChanged rebinds rows so applyRowStyle reads the theme
     * preference again.
     */
    public void applyTheme(boolean darkMode) {
        if (darkMode) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.backgroundDark));
            headerView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            footerView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));

        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.backgroundLight));
            headerView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.headerLight));
            footerView.setBackgroundColor(ContextCompat.getColor(activity, ThemeColors.headerLight));
        }

        if (currentPath != null) {
            rebuildPathBar();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        // The theme is reapplied on every start; the listing is set up only while initialized is
        // false.
        super.onStart();

        boolean isDarkTheme = activity.getSharedPreferences("appSettings", Context.MODE_PRIVATE)
                .getBoolean("darkTheme", false);
        applyTheme(isDarkTheme);

        if (!initialized) {
            swipeRefresh.setEnabled(false);
            // Fills the list from initialPath, or from the storage roots if it is null or empty.
            adapter.setDirectory(initialPath);

            List<File> storageRoots = FileUtils.getStorageRoots(activity);

            // With an initialPath, rootPath is the first storage root and updateCurrentPath below
            // moves currentPath to initialPath itself: /r/Download gives rootPath /r and
            // currentPath /r/Download. Without one, several roots start at / and a single root
            // starts at that root.
            if (initialPath != null) {
                rootPath = storageRoots.get(0).getPath();
                currentPath = new File(storageRoots.get(0).getPath());
            } else {
                if (storageRoots.size() > 1) {
                    rootPath = "/";
                    currentPath = new File("/");
                } else {
                    rootPath = storageRoots.get(0).getPath();
                    currentPath = new File(storageRoots.get(0).getPath());
                }
            }

            updateCurrentPath(initialPath);

            swipeRefresh.setEnabled(true);

            initialized = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragmentLocalFiles, container, false);

        rootLayout = view.findViewById(ViewIds.rootLayout);
        headerView = view.findViewById(ViewIds.headerView);
        footerView = view.findViewById(ViewIds.footerView);
        homeButton = view.findViewById(ViewIds.homeButton);
        swipeRefresh = view.findViewById(ViewIds.swipeRefresh);
        recyclerView = view.findViewById(ViewIds.recyclerView);
        pathScroll = view.findViewById(ViewIds.pathScroll);
        pathLayout = view.findViewById(ViewIds.pathLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // showShareButton is read only here, so later setShowShareButton calls don't reach this
        // adapter.
        adapter = new LocalFilesAdapter(activity, showShareButton);
        adapter.setFragment(LocalFilesFragment.this);
        recyclerView.setAdapter(adapter);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialized = false;
                if (callback != null) {
                    callback.onHomeClicked();
                }
            }
        });

        // Assigned before applyTheme below, which can rebuild the path bar and attach this
        // listener when currentPath survives from an earlier view.
        pathClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the target File set in rebuildPathBar.
                File tmpPath = (File) view.getTag();

                AppLogger.writeLog("[LocalFiles] - tvPathClick - Path: " + tmpPath.getPath());
                if (!adapter.getSelectedPositions().isEmpty()) {
                    adapter.clearSelection();
                }

                swipeRefresh.setRefreshing(true);
                swipeRefresh.setEnabled(false);

                currentPath = adapter.listDirectory(tmpPath);
                rebuildPathBar();

                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            }
        };

        // Relists the current directory in place; the path bar stays as it is because the path
        // does not change.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppLogger.writeLog("[LocalFiles] - swipeRefresh - Path: " + currentPath.getPath());
                currentPath = adapter.listDirectory(currentPath);
                swipeRefresh.setRefreshing(false);
            }
        });

        boolean isDarkTheme = activity.getSharedPreferences("appSettings", Context.MODE_PRIVATE)
                .getBoolean("darkTheme", false);
        applyTheme(isDarkTheme);

        return view;
    }
}
