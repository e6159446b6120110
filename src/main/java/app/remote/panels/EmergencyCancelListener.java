/*
 * Cancel handler for the emergency reboot dialog. Unlike the other cancel handlers, it closes the
 * whole menu sheet instead of only the dialog.
 */
package app.remote.panels;

import android.content.DialogInterface;

class EmergencyCancelListener implements DialogInterface.OnClickListener {
    final EmergencyClickListener clickListener;
    EmergencyCancelListener(EmergencyClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void onClick(DialogInterface dialog, int id) {
        clickListener.fragment.menuSheet.dismiss();
    }
}
