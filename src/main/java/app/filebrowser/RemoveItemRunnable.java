/*
 * Removes one transfer item from the queue fragment's visible list on the UI thread and tells the
 * adapter. After the item animator's remove duration, it hands itself to a DelayedRangeNotifier so
 * that later rows rebind at their new positions.
 */
package app.filebrowser;

import transfer.TransferItem;

class RemoveItemRunnable implements Runnable {
    final TransferQueueFragment fragment;
    final TransferItem item;
    final int index;

    RemoveItemRunnable(TransferQueueFragment fragment, TransferItem item, int index) {
        this.fragment = fragment;
        this.item = item;
        this.index = index;
    }

    @Override
    public void run() {
        // Removal is by object but notification uses the stored index, so that index must still be
        // the item's position.
        fragment.activeItems.remove(item);
        fragment.adapter.notifyItemRemoved(index);
        fragment.recyclerView.postDelayed(new DelayedRangeNotifier(this), fragment.recyclerView.getItemAnimator().getRemoveDuration());
    }
}
