/*
 * Confirm handler for the emergency reboot dialog. It sends the emergency restart through the
 * viewer's desktop processor and only logs any exception.
 */
package app.remote.panels;

import android.content.DialogInterface;

import logging.AppLogger;

class EmergencyConfirmListener implements DialogInterface.OnClickListener {
    final EmergencyClickListener clickListener;
    EmergencyConfirmListener(EmergencyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        try {
            clickListener.fragment.viewer.viewerConnection.desktopProcessor.sendEmergencyRestart();
        } catch (Exception e) {
            AppLogger.writeLog("[RemoteCmds] btnEmergency exception: " + e.getLocalizedMessage());
        }
        // Placed after the try, so the sheet closes even when sending failed.
        clickListener.fragment.menuSheet.dismiss();
    }
}
