/*
 * Once the dialog is visible, starts a countdown on its positive button that lasts the task's
 * timeoutMs.
 */
package sw.viewer;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener {

    final ShowDialogTask task;

    DialogShowListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        CharSequence text = positiveButton.getText();
        // Saves the original label first so each tick can add the seconds to it; ticks come every
        // 100 ms.
        new ButtonCountdownTimer(this, task.timeoutMs, 100, positiveButton,text, dialog).start();
    }
}
