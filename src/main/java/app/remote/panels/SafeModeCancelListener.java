/*
 * Cancel handler for the safe-mode restart dialog. It closes only the dialog, so the commands
 * panel stays visible for another choice.
 */
package app.remote.panels;

import android.content.DialogInterface;

class SafeModeCancelListener implements DialogInterface.OnClickListener {
    final SafeModeClickListener clickListener;
    SafeModeCancelListener(SafeModeClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void onClick(DialogInterface dialog, int id) {
        clickListener.dialog.dismiss();
    }
}
