/*
 * Confirm handler for the shutdown dialog. It marks the viewer as shutting down, sends the
 * shutdown command and logs any exception. It then closes the menu sheet.
 */
package app.remote.panels;

import android.content.DialogInterface;

import logging.AppLogger;

class ShutdownConfirmListener implements DialogInterface.OnClickListener {
    final ShutdownClickListener clickListener;
    ShutdownConfirmListener(ShutdownClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        try {
            // Set before sending, so the flag stays set even if sending throws.
            clickListener.fragment.viewer.isShutdown = true;
            clickListener.fragment.viewer.viewerConnection.desktopProcessor.sendShutdown();
        } catch (Exception e) {
            AppLogger.writeLog("[RemoteCmds] btnShutdown exception: " + e.getLocalizedMessage());
        }
        clickListener.fragment.menuSheet.dismiss();
    }
}
