/*
 * Asks for confirmation before an emergency reboot. The click fills the fragment's shared builder
 * with a title, a message and cancel and confirm handlers. It then posts a runnable that creates
 * and shows the non-cancelable dialog.
 */
package app.remote.panels;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.resources2.StringIds;

class EmergencyClickListener implements View.OnClickListener {
    final RemoteCmdsFragment fragment;
    AlertDialog dialog;
    EmergencyClickListener(RemoteCmdsFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View v) {
        // The builder lives in a field shared with the other command listeners, so the posted
        // runnable reads whichever builder was assigned last.
        fragment.dialogBuilder = new AlertDialog.Builder(fragment.viewer);
        fragment.dialogBuilder.setTitle(StringIds.emergencyRebootTitle);
        fragment.dialogBuilder.setMessage(StringIds.emergencyRebootMessage);
        fragment.dialogBuilder.setCancelable(false);
        fragment.dialogBuilder.setNegativeButton(StringIds.cancel, new EmergencyCancelListener(this));
        fragment.dialogBuilder.setPositiveButton(StringIds.confirm, new EmergencyConfirmListener(this));
        // The runnable also stores the created dialog in this listener's field and on the viewer.
        fragment.viewer.runOnUiThread(new EmergencyDialogRunnable(this));
    }
}
