/*
 * Asks for confirmation before shutting down the remote machine. The click fills the fragment's
 * shared builder with a title, a two-line message and cancel and confirm handlers. It then posts a
 * runnable that creates and shows the non-cancelable dialog on the UI thread.
 */
package app.remote.panels;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.resources2.StringIds;

class ShutdownClickListener implements View.OnClickListener {
    final RemoteCmdsFragment fragment;
    AlertDialog dialog;
    ShutdownClickListener(RemoteCmdsFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View v) {
        fragment.dialogBuilder = new AlertDialog.Builder(fragment.viewer);
        fragment.dialogBuilder.setTitle(StringIds.shutdownTitle);
        // Joins the shutdown text and its own shutdown note with a CRLF, so the note shows on a
        // second line.
        String msg = "" + fragment.getString(StringIds.shutdownMessage) + "\r\n" + fragment.getString(StringIds.shutdownNote);
        fragment.dialogBuilder.setMessage(msg);
        fragment.dialogBuilder.setCancelable(false);
        fragment.dialogBuilder.setNegativeButton(StringIds.cancel, new ShutdownCancelListener(this));
        fragment.dialogBuilder.setPositiveButton(StringIds.confirm, new ShutdownConfirmListener(this));
        fragment.viewer.runOnUiThread(new ShutdownDialogRunnable(this));
    }
}
