/*
 * Cancel handler for the shutdown dialog. It closes only the dialog, leaving the menu sheet and
 * commands panel open.
 */
package app.remote.panels;

import android.content.DialogInterface;

class ShutdownCancelListener implements DialogInterface.OnClickListener {
    final ShutdownClickListener clickListener;
    ShutdownCancelListener(ShutdownClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void onClick(DialogInterface dialog, int id) {
        clickListener.dialog.dismiss();
    }
}
