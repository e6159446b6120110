/*
 * Cancel handler for the restart dialog. It dismisses only that dialog, so the menu sheet and
 * commands panel stay open.
 */
package app.remote.panels;

import android.content.DialogInterface;

class RestartCancelListener implements DialogInterface.OnClickListener {
    final RestartClickListener clickListener;
    RestartCancelListener(RestartClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void onClick(DialogInterface dialog, int id) {
        clickListener.dialog.dismiss();
    }
}
