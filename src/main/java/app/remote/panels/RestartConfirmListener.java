/*
 * Confirm handler for the restart dialog. It sends restart-and-reconnect through the viewer's
 * desktop processor and logs any exception without rethrowing. It closes the menu sheet even when
 * sending fails.
 */
package app.remote.panels;

import android.content.DialogInterface;

import logging.AppLogger;

class RestartConfirmListener implements DialogInterface.OnClickListener {
    final RestartClickListener clickListener;
    RestartConfirmListener(RestartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        try {
            clickListener.fragment.viewer.viewerConnection.desktopProcessor.sendRestartAndReconnect();
        } catch (Exception e) {
            AppLogger.writeLog("[RemoteCmds] btnRestart exception: " + e.getLocalizedMessage());
        }
        clickListener.fragment.menuSheet.dismiss();
    }
}
