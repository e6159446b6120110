/*
 * Once the removal animation has run, rebinds every row from a removed item's index to the end of
 * the queue list.
 */
package app.filebrowser;

class DelayedRangeNotifier implements Runnable {
    final RemoveItemRunnable runnable;

    DelayedRangeNotifier(RemoveItemRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.fragment.adapter.notifyItemRangeChanged(runnable.index, runnable.fragment.activeItems.size() - runnable.index);
    }
}
