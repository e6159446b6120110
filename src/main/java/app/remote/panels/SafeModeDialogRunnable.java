/*
 * Runs on the UI thread to create the safe-mode dialog from the fragment's builder and show it. It
 * also records the dialog as the viewer's active dialog.
 */
package app.remote.panels;

class SafeModeDialogRunnable implements Runnable {
    final SafeModeClickListener clickListener;
    SafeModeDialogRunnable(SafeModeClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void run() {
        clickListener.dialog = clickListener.fragment.dialogBuilder.create();
        clickListener.dialog.show();
        clickListener.fragment.viewer.activeDialog = clickListener.dialog;
    }
}
