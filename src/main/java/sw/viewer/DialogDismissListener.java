/*
 * Handles the positive button: it dismisses the dialog, then disconnects the viewer session using
 * the task's closePopupUrl.
 */
package sw.viewer;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final ShowDialogTask task;

    DialogDismissListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.viewer.disconnectSession(task.closePopupUrl);
    }
}
