/*
 * Runs on the UI thread to create the restart dialog from the fragment's builder and show it. The
 * dialog is kept both here and as the viewer's active dialog.
 */
package app.remote.panels;

class RestartDialogRunnable implements Runnable {
    final RestartClickListener clickListener;
    RestartDialogRunnable(RestartClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void run() {
        clickListener.dialog = clickListener.fragment.dialogBuilder.create();
        clickListener.dialog.show();
        clickListener.fragment.viewer.activeDialog = clickListener.dialog;
    }
}
