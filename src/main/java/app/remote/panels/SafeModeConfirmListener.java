/*
 * Confirm handler for the safe-mode restart dialog. It sends the safe-mode restart through the
 * desktop processor and only logs any exception. It closes the menu sheet in either case.
 */
package app.remote.panels;

import android.content.DialogInterface;

import logging.AppLogger;

class SafeModeConfirmListener implements DialogInterface.OnClickListener {
    final SafeModeClickListener clickListener;
    SafeModeConfirmListener(SafeModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        try {
            clickListener.fragment.viewer.viewerConnection.desktopProcessor.sendRestartInSafeMode();
        } catch (Exception e) {
            AppLogger.writeLog("[RemoteCmds] btnRestartSafeMode exception: " + e.getLocalizedMessage());
        }
        clickListener.fragment.menuSheet.dismiss();
    }
}
