/*
 * Keeps an in-memory log and shows it in a RecyclerView, choosing each row's layout from the
 * entry's type. addLine and addEntry post their work to the UI thread, where the entry is
 * appended, its row inserted and the list scrolled to the end. getItemViewType passes the type
 * back to RecyclerView, so onCreateViewHolder and onBindViewHolder must agree on the holder for
 * each type: type 1 gets a one-line holder, and types 2 to 4 a two-line one.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sw.viewer.Viewer;

/**
 * Generates a list of log lines; the type of each line decides how it is displayed.
 */
public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are stored in each LogEntry and returned as RecyclerView view types.
     */
    private static final int LOG_TYPE_TEXT = 1;
    private static final int LOG_TYPE_FULL = 2;
    private static final int LOG_TYPE_TECH = 3;
    private static final int LOG_TYPE_ENTRY = 4;

    private ArrayList<LogEntry> messages;
    private final RecyclerView recyclerView;
    private final Viewer viewer;
    /**
     * Heading for full rows, read at bind time, so setTitle also changes rows already listed once
     * they are rebound.
     */
    private String title;

    private class LogEntry {
        private final int type;
        private  String text;
        private String detail;
        private String timestamp;

        public LogEntry (String text, String detail, int type) {
            this.text = text;
            this.type = type;
            this.detail = detail;
            // Taken when the entry is built inside the posted Runnable, so it records when the UI
            // thread ran, not when the add method was called.
            timestamp = formatTime();
        }

        private String formatTime() {
            Date date = new Date();
            // 24-hour clock with seconds, such as "14:05:09".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            return sdf.format(date);
        }
    }

    private  class TwoLineHolder extends RecyclerView.ViewHolder {
        private final TextView first;
        private final TextView second;

        public TwoLineHolder (View view) {
            super(view);
            first = view.findViewById(ViewIds.line_title);
            second= view.findViewById(ViewIds.line_text);
        }
    }

    private class OneLineHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        public OneLineHolder (View view) {
            super(view);
            text = view.findViewById(ViewIds.line_text);
        }
    }

    public LogAdapter(Viewer viewer, RecyclerView view) {
        this.viewer = viewer;
        this.recyclerView = view;
        messages = new ArrayList<LogEntry>();

        if (viewer != null) {
            title = viewer.getString(StringIds.log_title);
        }
    }

    /**
     * type should be one of the LOG_TYPE values; entries made here carry an empty detail.
     */
    public void addLine(final String string, int type) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(new LogEntry(string, "", type));
                // The new entry is always last, so only that index is notified and no other row is
                // rebound.
                notifyItemInserted(messages.size() - 1);

                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(messages.size() - 1);
                }
            }
        });
    }

    public void addEntry(final String text, String title) {
        // Posted like addLine: the chat processor calls this from the reader thread.
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(new LogEntry(text, title, LOG_TYPE_ENTRY));
                notifyItemInserted(messages.size() - 1);

                recyclerView.smoothScrollToPosition(messages.size() - 1);
            }
        });
    }

    public String getTitle() { return title; }

    public void setTitle (String title) { this.title = title; }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LogEntry entry = messages.get(position);

        // Each cast matches the holder that onCreateViewHolder built for the type; full, tech and
        // entry rows put the adapter title, the viewer's techName or the entry's own detail above
        // the text.
        if (entry.type == LOG_TYPE_TEXT) {
            ((OneLineHolder) viewHolder).text.setText(entry.text);
        }
        else if (entry.type == LOG_TYPE_FULL) {
            ((TwoLineHolder) viewHolder).first.setText(title);
            ((TwoLineHolder) viewHolder).second.setText(entry.text);
        }
        else if (entry.type == LOG_TYPE_TECH) {
            ((TwoLineHolder) viewHolder).first.setText(viewer.techName);
            ((TwoLineHolder) viewHolder).second.setText(entry.text);
        }
        else if (entry.type == LOG_TYPE_ENTRY) {
            ((TwoLineHolder) viewHolder).first.setText(entry.detail);
            ((TwoLineHolder) viewHolder).second.setText(entry.text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == LOG_TYPE_TEXT) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(LayoutIds.log_line, viewGroup , false);
            return new OneLineHolder(view);
        }
        else if (viewType == LOG_TYPE_FULL) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(LayoutIds.log_title_line, viewGroup , false);
            return new TwoLineHolder(view);
        }
        else if (viewType == LOG_TYPE_TECH) {
            // Tech and entry rows share this layout and differ only in what fills the first line.
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(LayoutIds.log_entry_line, viewGroup , false);
            return new TwoLineHolder(view);
        }
        else if (viewType == LOG_TYPE_ENTRY) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(LayoutIds.log_entry_line, viewGroup , false);
            return new TwoLineHolder(view);
        }
        else {
            return null;
        }
    }
}
