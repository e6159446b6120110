/*
 * Builds and shows a non-cancelable alert for the viewer, with one positive button wired to
 * DialogDismissListener. DialogShowListener is added only when a timeout is set, and the dialog is
 * stored as the viewer's activeDialog.
 */
package sw.viewer;

import androidx.appcompat.app.AlertDialog;

import app.resources2.ResourceIds2;

class ShowDialogTask implements Runnable {
    final Viewer viewer;
    final String message;
    final String closePopupUrl;
    final long timeoutMs;

    ShowDialogTask(Viewer viewer, String message, String closePopupUrl, long timeoutMs) {
        this.viewer = viewer;
        this.message = message;
        this.closePopupUrl = closePopupUrl;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        // Back presses and taps outside cannot close it, so the dialog ends only through the
        // button or the countdown, and both of these disconnect.
        builder.setCancelable(false);
        builder.setTitle(viewer.getString(ResourceIds2.dialogTitle));
        // An empty message falls back to the default dialog message resource.
        builder.setMessage(!message.isEmpty() ? message : viewer.getString(ResourceIds2.defaultDialogMessage));
        builder.setPositiveButton(viewer.getString(ResourceIds2.positiveButtonText), new DialogDismissListener(this));
        AlertDialog alert = builder.create();

        // With a timeout, the positive button counts down and disconnects when it ends
        if (timeoutMs > 0) {
            alert.setOnShowListener(new DialogShowListener(this));
        }
        viewer.activeDialog = alert;
        alert.show();
    }
}
