/*
 * Asks for confirmation before a safe-mode restart. The click fills the fragment's shared builder
 * with a title, a two-line message and cancel and confirm handlers. It then posts a runnable that
 * creates and shows the non-cancelable dialog on the UI thread.
 */
package app.remote.panels;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.resources2.StringIds;

class SafeModeClickListener implements View.OnClickListener {

    final RemoteCmdsFragment fragment;
    AlertDialog dialog;
    SafeModeClickListener(RemoteCmdsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.dialogBuilder = new AlertDialog.Builder(fragment.viewer);
        fragment.dialogBuilder.setTitle(StringIds.restartSafeModeTitle);
        // Reuses the restart note from the normal restart dialog, placed after a CRLF line break.
        String msg = "" + fragment.getString(StringIds.restartSafeModeMessage) + "\r\n" + fragment.getString(StringIds.restartNote);
        fragment.dialogBuilder.setMessage(msg);
        fragment.dialogBuilder.setCancelable(false);
        fragment.dialogBuilder.setNegativeButton(StringIds.cancel, new SafeModeCancelListener(this));
        fragment.dialogBuilder.setPositiveButton(StringIds.confirm, new SafeModeConfirmListener(this));
        fragment.viewer.runOnUiThread(new SafeModeDialogRunnable(this));
    }
}
