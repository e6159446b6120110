/*
 * Shows a list of SystemInfoApplication records in a RecyclerView, keeps that list sorted by one
 * of five keys, and builds each row's detail lines on every bind. setSortMode and setApps both
 * sort the list in place and then refresh the whole view. The sort key chosen there also decides
 * which field goes in the left detail column and which fields appear on the right once a row is
 * expanded. The expanded state lives on each record, so toggleExpanded flips it and rebinds that
 * row, and onBindViewHolder rebuilds both columns from scratch every time.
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

import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;

/**
 * The app adapter displays the list in the user interface.
 */

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sort keys passed to setSortMode; the same values pick the detail fields in addPrimaryDetails
     * and addExpandedDetails.
     */
    private static final int SORT_DESCRIPTION = 0;
    private static final int SORT_VERSION = 1;
    private static final int SORT_PRODUCER = 2;
    private static final int SORT_PATH = 3;
    private static final int SORT_USAGE = 4;

    /**
     * setApps replaces this with the caller's own list, which the sort methods then reorder in
     * place.
     */
    private List<SystemInfoApplication> apps;
    private final Viewer viewer;
    /**
     * Every comparator reads this, so it must be set before a sort runs; setSortMode changes it
     * first and setApps keeps it as it is.
     */
    private boolean ascending;
    /**
     * Writing this directly changes which details appear on the next bind but does not re-sort the
     * list.
     */
    public int sortMode;

    public AppAdapter(Viewer viewer) {
        this.viewer = viewer;
        apps = new ArrayList<>();

        // Starts in version mode and ascending, so a first setSortMode(SORT_VERSION) call flips to
        // descending.
        this.sortMode = SORT_VERSION;
        this.ascending = true;
    }

    /**
     * Adds a title line and a value line for the producer, or nothing when the producer is empty;
     * isEmpty is called on the value, so it must not be null.
     */
    private void addProducer(LinearLayout detail, SystemInfoApplication app) {
        if (!app.getProducer().isEmpty()) {
            // With a null parent the inflater returns the layout's root TextView itself, without
            // that root's layout parameters, and it is then added to the column.
            TextView title = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_title, null, false);
            title.setText(viewer.getString(StringIds.producer));
            detail.addView(title);

            TextView description = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_value, null, false);
            description.setText(app.getProducer());
            detail.addView(description);
        }
    }

    private void addVersion(LinearLayout detail, SystemInfoApplication app) {
        if (!app.getVersion().isEmpty()) {
            TextView title = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_title, null, false);
            title.setText(viewer.getString(StringIds.version));
            detail.addView(title);

            TextView description = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_value, null, false);
            description.setText(app.getVersion());
            detail.addView(description);
        }
    }

    /**
     * Unlike the other field helpers, this one has no emptiness check, so usage is always shown;
     * the value gets a KB suffix, so 2048 becomes "2048 KB".
     */
    private void addUsage(LinearLayout detail, SystemInfoApplication app) {
        TextView title = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_title, null, false);
        title.setText(viewer.getString(StringIds.usage));
        detail.addView(title);

        TextView description = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_value, null, false);
        description.setText(app.getUsage() + " KB");
        detail.addView(description);
    }

    private void addDescription(LinearLayout detail, SystemInfoApplication app) {
        if (!app.getDescription().isEmpty()) {
            TextView title = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_title, null, false);
            title.setText(viewer.getString(StringIds.description));
            detail.addView(title);

            TextView description = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_value, null, false);
            description.setText(app.getDescription());
            detail.addView(description);
        }
    }

    private void addPath(LinearLayout detail, SystemInfoApplication app) {
        if (!app.getPath().isEmpty()) {
            TextView title = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_title, null, false);
            title.setText(viewer.getString(StringIds.path));
            detail.addView(title);

            TextView description = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.detail_value, null, false);
            description.setText(app.getPath());
            detail.addView(description);
        }
    }

    /**
     * Puts the field matching the sort key in the left column, so each row shows what the list is
     * ordered by; description mode adds nothing here because the title already holds the
     * description.
     */
    private void addPrimaryDetails(AppHolder holder, SystemInfoApplication app) {
        switch (sortMode) {
            case SORT_PATH:
                addPath(holder.detailsLeft, app);
                break;

            case SORT_PRODUCER:
                addProducer(holder.detailsLeft, app);
                break;

            case SORT_VERSION:
                addVersion(holder.detailsLeft, app);
                break;

            case SORT_USAGE:
                addUsage(holder.detailsLeft, app);
                break;

            default:
                break;
        }
    }

    /**
     * Adds the details shown for an expanded item, depending on the sort mode.
     * @param holder App holder that has the view
     * @param app The app object
     */
    private void addExpandedDetails(AppHolder holder, SystemInfoApplication app) {
        switch (sortMode) {
            // With no break, description mode adds the version and then runs on into the version
            // branch, giving version, producer, path and usage.
            case SORT_DESCRIPTION:
                addVersion(holder.detailsRight, app);
            case SORT_VERSION:
                addProducer(holder.detailsRight, app);
                addPath(holder.detailsRight, app);
                addUsage(holder.detailsRight, app);
                break;

            case SORT_PRODUCER:
                addVersion(holder.detailsRight, app);
                addPath(holder.detailsRight, app);
                addUsage(holder.detailsRight, app);
                break;

            case SORT_PATH:
                addVersion(holder.detailsRight, app);
                addProducer(holder.detailsRight, app);
                addUsage(holder.detailsRight, app);
                break;

            // Usage mode is the only one that also repeats the description as a detail line, ahead
            // of version, producer and path.
            case SORT_USAGE:
                addDescription(holder.detailsRight, app);
                addVersion(holder.detailsRight, app);
                addProducer(holder.detailsRight, app);
                addPath(holder.detailsRight, app);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemInfoApplication app = apps.get(position);
        AppHolder appHolder = (AppHolder) holder;

        // Clear the details containers if anything is left.
        appHolder.detailsLeft.removeAllViews();
        // Holders are reused for other rows, so without this the previous app's lines would stay
        // and new ones would stack beneath them.
        appHolder.detailsRight.removeAllViews();

        appHolder.title.setText(app.getDescription());
        // The left column is filled for every row, whether it is expanded or not.
        addPrimaryDetails(appHolder, app);

        if (app.isExpanded) {
            addExpandedDetails(appHolder, app);

            // Set the icon that shows the item as expanded.
            appHolder.expandButton.setImageDrawable(
                ContextCompat.getDrawable(viewer, DrawableRes.expanded));
        }
        else {
            // A recycled holder may still show the expanded icon, so the collapsed one must be set
            // explicitly.
            appHolder.expandButton.setImageDrawable(
                ContextCompat.getDrawable(viewer, DrawableRes.collapsed));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so that RecyclerView attaches the row itself while the parent's
        // layout parameters still apply.
        View view = inflater.inflate(LayoutIds.app_item, parent, false);
        return new AppHolder(view);
    }

    /**
     * Looks up the row's child views once per holder; the cast requires the item layout's root to
     * be a LinearLayout.
     */
    public class AppHolder extends RecyclerView.ViewHolder {
        private final ImageButton expandButton;
        private final LinearLayout detailsLeft;
        private final LinearLayout detailsRight;
        private final TextView title;
        private final LinearLayout root;

        public AppHolder(View view) {
            super(view);
            root = (LinearLayout) view;
            detailsLeft = view.findViewById(ViewIds.details_left);
            detailsRight = view.findViewById(ViewIds.details_right);
            title = view.findViewById(ViewIds.app_title);
            expandButton = view.findViewById(ViewIds.expand_button);
        }
    }

    /**
     * Case-insensitive text order; descending swaps the arguments instead of negating the result.
     */
    private void sortByDescription() {
        Collections.sort(apps, new Comparator<SystemInfoApplication>() {
            @Override
            public int compare(SystemInfoApplication app1, SystemInfoApplication app2) {
                return ascending ?
                    app1.getDescription().compareToIgnoreCase(app2.getDescription()) :
                    app2.getDescription().compareToIgnoreCase(app1.getDescription());
            }
        });
    }

    /**
     * Compared as Integers rather than by subtraction, so large values cannot overflow.
     */
    private void sortByUsage() {
        Collections.sort(apps, new Comparator<SystemInfoApplication>() {
            @Override
            public int compare(SystemInfoApplication app1, SystemInfoApplication app2) {
                return ascending ?
                    Integer.valueOf(app1.getUsage()).compareTo(app2.getUsage()) :
                    Integer.valueOf(app2.getUsage()).compareTo(app1.getUsage());
            }
        });
    }

    private void sortByProducer() {
        Collections.sort(apps, new Comparator<SystemInfoApplication>() {
            @Override
            public int compare(SystemInfoApplication app1, SystemInfoApplication app2) {
                return ascending ?
                    app1.getProducer().compareToIgnoreCase(app2.getProducer()) :
                    app2.getProducer().compareToIgnoreCase(app1.getProducer());
            }
        });
    }

    private void sortByPath() {
        Collections.sort(apps, new Comparator<SystemInfoApplication>() {
            @Override
            public int compare(SystemInfoApplication app1, SystemInfoApplication app2) {
                return ascending ?
                    app1.getPath().compareToIgnoreCase(app2.getPath()) :
                    app2.getPath().compareToIgnoreCase(app1.getPath());
            }
        });
    }

    /**
     * Versions are compared as plain text, so "10.0" sorts before "9.1" because '1' comes before
     * '9'.
     */
    private void sortByVersion() {
        Collections.sort(apps, new Comparator<SystemInfoApplication>() {
            @Override
            public int compare(SystemInfoApplication app1, SystemInfoApplication app2) {
                return ascending ?
                    app1.getVersion().compareToIgnoreCase(app2.getVersion()) :
                    app2.getVersion().compareToIgnoreCase(app1.getVersion());
            }
        });
    }

    /**
     * The flag lives on the record, so it follows the app through later re-sorts;
     * notifyItemChanged rebinds only this row to add or drop the right-hand details.
     */
    public void toggleExpanded(int position) {
        apps.get(position).isExpanded = !apps.get(position).isExpanded;
        this.notifyItemChanged(position);
    }

    public void setSortMode(int mode) {
        // Choosing the current mode again reverses the direction.
        this.ascending = (sortMode == mode) ? !ascending : true;
        // Stored after the direction check, which compares against the previous mode; for example,
        // version then producer gives ascending, and producer again gives descending.
        this.sortMode = mode;

        switch (mode) {
            case SORT_PATH:
                sortByPath();
                break;

            case SORT_PRODUCER:
                sortByProducer();
                break;

            case SORT_USAGE:
                sortByUsage();
                break;

            case SORT_VERSION:
                sortByVersion();
                break;

            case SORT_DESCRIPTION:
                sortByDescription();
                break;

            default:
                break;
        }

        // Every row may have moved and had its left-column field changed, so the whole list is
        // refreshed.
        this.notifyDataSetChanged();
    }

    /**
     * The list passed in is held by reference and sorted in place, so the caller sees it
     * reordered. It is stored and sorted in the current mode and direction on the UI thread before
     * the refresh, because this method can be called from another thread.
     */
    public void setApps(final List<SystemInfoApplication> apps) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The swap, sort and refresh run together inside the Runnable, so a bind never
                // reads a list that is only half sorted.
                AppAdapter.this.apps = apps;

                // Uses the same dispatch as setSortMode but leaves ascending alone, so new data
                // keeps the chosen direction.
                switch (sortMode) {
                    case SORT_PATH:
                        sortByPath();
                        break;

                    case SORT_PRODUCER:
                        sortByProducer();
                        break;

                    case SORT_USAGE:
                        sortByUsage();
                        break;

                    case SORT_VERSION:
                        sortByVersion();
                        break;

                    case SORT_DESCRIPTION:
                        sortByDescription();
                        break;

                    default:
                        break;
                }

                notifyDataSetChanged();
            }
        });
    }
}
