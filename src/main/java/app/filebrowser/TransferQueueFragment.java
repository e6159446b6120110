/*
 * Runs file transfers one at a time from a queue shown in a RecyclerView, sending each item by its
 * type to a download worker (type 0) or an upload worker (type 1). activeItems backs the visible
 * list, and pendingItems holds overflow beyond about fifty entries, refilled from its end whenever
 * processQueue or enqueueItem run. processQueue starts the first item not marked skip and sets
 * busy. removeCurrentItem later drops that item, waits for the remove and change animations,
 * clears busy and calls processQueue again, so the queue advances in a chain.
 * updateCurrentProgress, refreshCurrentItem and the snackbars all act on currentItem and
 * currentIndex.
 */
package app.filebrowser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.resources2.AppResources;
import app.sysinfo.QueueAdapter;
import logging.AppLogger;
import transfer.TransferItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import sw.viewer.Viewer;

public class TransferQueueFragment extends Fragment {

    /**
     * True from the moment processQueue starts an item until removeCurrentItem's last delayed step
     * or pauseAll; while true, processQueue starts nothing.
     */
    private boolean busy;

    /**
     * Position of currentItem in activeItems when it was started, used for every adapter
     * notification about it.
     */
    private int currentIndex;
    public TransferItem currentItem;

    public FileDownloader localWorker;
    public FileUploadSender ftpWorker;

    /**
     * activeItems backs the adapter; pendingItems holds overflow and is drained from its last
     * element, so overflow items re-enter in reverse order of arrival.
     */
    public List<TransferItem> activeItems;
    public List<TransferItem> pendingItems;

    public int selectedIndex;

    QueueAdapter adapter;

    RecyclerView recyclerView;

    private View emptyView;
    private FloatingActionButton fab;

    /**
     * Within this class, read only by updateCurrentProgress to blank speed and time; processQueue
     * does not check it.
     */
    private boolean paused;

    /**
     * Set by requestNotifyOnFinish and cleared whenever processQueue starts an item, so the finish
     * snackbar appears only if the request came after the last start.
     */
    private boolean notifyOnFinish;
    public Viewer viewer;

    private void showCancelAllDialog() {
        AppLogger.writeLog("[TransferQueue] - cancelAll");

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(viewer);
        AlertDialog alertDialog;

        alertBuilder.setTitle(AppResources.ResourceIds2.cancelAllTitle);
        alertBuilder.setMessage(AppResources.ResourceIds2.cancelAllMessage);
        alertBuilder.setPositiveButton(AppResources.ResourceIds2.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAllTransfers();
                    }
                });
        alertBuilder.setNegativeButton(AppResources.ResourceIds2.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog = alertBuilder.create();
        // The dialog is recorded on the viewer before it is shown.
        viewer.activeDialog = alertDialog;
        alertDialog.show();
    }

    private void cancelAllTransfers() {
        // All cancellation runs on the UI thread, so clearing both lists and the full adapter
        // refresh happen together.
        viewer.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                viewer.fileTransferFragment.localTab.cancelDownloads();
                viewer.fileTransferFragment.remoteTab.cancelUploads();

                localWorker.cancel();
                ftpWorker.cancel();

                activeItems.clear();
                pendingItems.clear();

                adapter.notifyDataSetChanged();
            }

        });
    }

    public void enqueueItem(final TransferItem item) {
        // The visible list holds about 50 items; the rest wait in pendingItems.
        if(activeItems.size() > 50) {
            pendingItems.add(item);
            return;
        }
        if(!pendingItems.isEmpty()) {
            // Refill runs on the calling thread, before the UI-thread add below, topping
            // activeItems up to 50 from the end of pendingItems.
            while(activeItems.size() < 50 && !pendingItems.isEmpty()) {
                activeItems.add(pendingItems.get(pendingItems.size() - 1));
                pendingItems.remove(pendingItems.size() - 1);
            }
        }
        viewer.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // After the insert animation the new last row is rebound, and after the change
                // duration processQueue runs; it starts nothing if busy is already set.
                activeItems.add(item);
                adapter.notifyItemInserted(activeItems.size() - 1);
                recyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyItemRangeChanged(activeItems.size() - 1, 1);
                        recyclerView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                processQueue();
                            }

                        }, recyclerView.getItemAnimator().getChangeDuration());
                    }

                }, recyclerView.getItemAnimator().getAddDuration());
            }

        });
    }

    /**
     * Always returns false, so this fragment never consumes a back press.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Always reports false, whatever busy holds.
     */
    public boolean isRunning() {
        return false;
    }

    public void pauseAll() {
        AppLogger.writeLog("[TransferQueue] - pauseAll");

        // Clearing busy lets the next processQueue call start an item again. The current item's
        // worker is reset by type; with no current item, or a type other than 0 or 1, only the
        // flags change.
        busy = false;
        paused = true;

        if(currentItem == null) {
            return;
        }

        switch(currentItem.type) {
        case 0:
            localWorker.resetTransfer();
            break;

        case 1:
            ftpWorker.resetTransferState();
            break;

        default:
            break;
        }
    }

    public void processQueue() {
        // activeItems is null before onCreate, so calls that early return immediately.
        if(activeItems == null) {
            return;
        }
        // Busy with a transfer: nothing happens. Idle with an empty list: both tabs are told
        // transfers ended, currentItem is cleared and the controls are hidden.
        if(busy || activeItems.isEmpty()) {
            if(!busy) {
                viewer.fileTransferFragment.localTab.onDownloadsFinished();
                viewer.fileTransferFragment.remoteTab.onUploadsFinished();
                currentItem = null;

                fab.hide();
                emptyView.setVisibility(View.GONE);
                if(notifyOnFinish) {
                    Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), AppResources.ResourceIds2.transfersFinished, Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            if(!pendingItems.isEmpty()) {
                while(activeItems.size() < 50 && !pendingItems.isEmpty()) {
                    activeItems.add(pendingItems.get(pendingItems.size() - 1));
                    pendingItems.remove(pendingItems.size() - 1);
                }
            }
            TransferItem item = null;
            // The first item not marked skip wins; with A skipped, then B and C, this picks B and
            // currentIndex becomes 1. If every item is skipped, nothing starts and busy stays
            // false.
            for(TransferItem candidate : activeItems) {
                if(!candidate.skip) {
                    item = candidate;
                    break;
                }
            }
            if(item != null) {
                notifyOnFinish = false;
                busy = true;
                currentItem = item;
                currentIndex = activeItems.indexOf(item);
                // Type 0 goes to localWorker and type 1 to ftpWorker; any other type sets busy and
                // currentItem but starts no worker.
                switch (currentItem.type) {
                    case 0:
                        try {
                            localWorker.processFileInitialize(currentItem);
                        } catch(UnsupportedEncodingException E) {
                            AppLogger.writeLog("[TransferQueue] - signalQueue - Exception: " + E.getLocalizedMessage());
                            showErrorSnackbar();
                            removeCurrentItem();
                        }
                        break;

                    case 1:
                        try {
                            ftpWorker.processFileInitialize(currentItem);
                        } catch(UnsupportedEncodingException E) {
                            AppLogger.writeLog("[TransferQueue] - signalQueue - Exception: " + E.getLocalizedMessage());
                            showErrorSnackbar();
                            removeCurrentItem();
                        }
                        break;

                    default:
                        break;
                }
            }
            // Shown whenever this branch runs, even when no item was started.
            viewer.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    fab.show();
                    emptyView.setVisibility(View.VISIBLE);
                }

            });
        }
    }

    public void refreshCurrentItem() {
        // Guards against a stale index: with 3 rows and currentIndex 3, no notification is sent.
        if(adapter.getItemCount() > currentIndex) {
            adapter.notifyItemChanged(currentIndex);
        }
    }

    public void removeCurrentItem() {
        viewer.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Removes by object but notifies by currentIndex, so currentIndex must still match
                // the item's position.
                activeItems.remove(currentItem);
                adapter.notifyItemRemoved(currentIndex);
                recyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Rebinds every row from the removed position to the end; with 5 rows left
                        // and currentIndex 2, that is rows 2 to 4.
                        adapter.notifyItemRangeChanged(currentIndex, activeItems.size() - currentIndex);
                        recyclerView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // busy is cleared only after both animation delays, so the next
                                // item does not start while the list is still animating.
                                busy = false;
                                processQueue();
                            }

                        }, recyclerView.getItemAnimator().getChangeDuration());
                    }

                }, recyclerView.getItemAnimator().getRemoveDuration());
            }

        });
    }

    /**
     * Unlike removeCurrentItem, this leaves busy and the queue untouched; only the list and its
     * rows change.
     */
    public void removeItem(final TransferItem item, final int index) {
        viewer.runOnUiThread(new RemoveItemRunnable(this, item, index));
    }

    public void requestNotifyOnFinish() {
        notifyOnFinish = true;
    }

    public void resumeAll() {
        AppLogger.writeLog("[TransferQueue] - resumeAll?");

        // Only the paused flag is reset; whether processQueue starts anything still depends on
        // busy, which pauseAll already cleared.
        paused = false;

        processQueue();
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void showErrorSnackbar() {
        String errorText;

        // Exact class match: a java.io.File subclass falls to the else branch and is cast to the
        // FTP file type. currentItem must be non-null.
        if(currentItem.file.getClass().equals(File.class)) {
            errorText = String.format(viewer.getString(AppResources.ResourceIds2.transferFailed), ((File) currentItem.file).getName());
        } else {
            errorText = String.format(viewer.getString(AppResources.ResourceIds2.transferFailed), ((sw.viewer.utils.xml.ftp.File) currentItem.file).getName());
        }

        Snackbar snackBar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), errorText, Snackbar.LENGTH_SHORT);

        snackBar.getView().setBackgroundColor(ContextCompat.getColor(viewer, AppResources.ColorRes.snackbarBackground));

        snackBar.show();
    }

    public void showNoticeSnackbar() {
        String errorText;

        // Same file-type rule as showErrorSnackbar, with the notice text instead of the failure
        // text.
        if(currentItem.file.getClass().equals(File.class)) {
            errorText = String.format(viewer.getString(AppResources.ResourceIds2.transferNotice), ((File) currentItem.file).getName());
        } else {
            errorText = String.format(viewer.getString(AppResources.ResourceIds2.transferNotice), ((sw.viewer.utils.xml.ftp.File) currentItem.file).getName());
        }

        Snackbar snackBar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), errorText, Snackbar.LENGTH_SHORT);

        snackBar.getView().setBackgroundColor(ContextCompat.getColor(viewer, AppResources.ColorRes.snackbarBackground));

        snackBar.show();
    }

    public void updateCurrentProgress(int progress, String speed, String time) {
        // Progress is always stored; speed gets a per-second suffix, so "1.2 MB" shows as "1.2
        // MB/s", while paused items show blank speed and time.
        if(!paused) {
            currentItem.progress = progress;
            currentItem.speed = speed + "/s";
            currentItem.timeLeft = time;
        } else {
            currentItem.progress = progress;
            currentItem.speed = "";
            currentItem.timeLeft = "";
        }
        // The fields are written on the calling thread; only the adapter notification is posted to
        // the UI thread.
        viewer.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyItemChanged(currentIndex);
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both lists and both workers are created here, before any view exists; each worker is
        // given this fragment.
        activeItems = new ArrayList<TransferItem>();
        pendingItems = new ArrayList<TransferItem>();

        busy = false;

        ftpWorker = new FileUploadSender(this);
        localWorker = new FileDownloader(this);

        selectedIndex = 0;

        paused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewer must be set before this runs, since it is the Context for the layout manager and
        // the adapter.
        setHasOptionsMenu(true);

        View contentView = inflater.inflate(AppResources.LayoutIds.transferQueue, container, false);

        recyclerView = contentView.findViewById(AppResources.ResourceIds.transferQueueView);
        fab = contentView.findViewById(AppResources.ResourceIds.cancelAllButton);

        // The cancel-all button and status view start hidden, and processQueue shows them once it
        // finds items to run.
        fab.hide();

        emptyView = contentView.findViewById(AppResources.ResourceIds.transferQueueStatus);
        emptyView.setVisibility(View.GONE);

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(viewer);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        adapter = new QueueAdapter(viewer, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showCancelAllDialog();
            }

        });

        return contentView;
    }

}
