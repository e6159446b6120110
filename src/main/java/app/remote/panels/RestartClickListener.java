/*
 * Asks for confirmation before a restart-and-reconnect. The click fills the fragment's shared
 * builder with a title, a two-line message and cancel and confirm handlers. It then posts a
 * runnable that creates and shows the non-cancelable dialog on the UI thread.
 */
package app.remote.panels;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.resources2.StringIds;

class RestartClickListener implements View.OnClickListener {
    final RemoteCmdsFragment fragment;
    AlertDialog dialog;
    RestartClickListener(RemoteCmdsFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View v) {
        fragment.dialogBuilder = new AlertDialog.Builder(fragment.viewer);
        fragment.dialogBuilder.setTitle(StringIds.restartTitle);
        // Joins the restart text and the restart note with a CRLF line break, so they show on two
        // lines.
        String msg = "" + fragment.getString(StringIds.restartMessage) + "\r\n" + fragment.getString(StringIds.restartNote);
        fragment.dialogBuilder.setMessage(msg);
        fragment.dialogBuilder.setCancelable(false);
        fragment.dialogBuilder.setNegativeButton(StringIds.cancel, new RestartCancelListener(this));
        fragment.dialogBuilder.setPositiveButton(StringIds.confirm, new RestartConfirmListener(this));
        fragment.viewer.runOnUiThread(new RestartDialogRunnable(this));

    }
}
