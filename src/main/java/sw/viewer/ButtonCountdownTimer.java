/*
 * Counts down on a dialog button. Each tick rewrites the label with the seconds left, and at the
 * end the dialog, if still open, is dismissed and the session disconnected just as a button press
 * would do.
 */
package sw.viewer;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ButtonCountdownTimer extends CountDownTimer {
    final DialogShowListener listener;
    final Button button;
    final CharSequence buttonText;
    final DialogInterface dialog;


    ButtonCountdownTimer(DialogShowListener listener, long durationMillis, long countdownIntervalMillis, Button button, CharSequence buttonText, DialogInterface dialog) {
        super(durationMillis, countdownIntervalMillis);
        this.listener = listener;
        this.button = button;
        this.buttonText = buttonText;
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millUntilFinished) {
        // Rounds up so the label reads 1 during the last partial second and not 0; for example,
        // 2500 ms left shows "(3)".
        button.setText(String.format(Locale.getDefault(),"%s (%d)",buttonText,TimeUnit.MILLISECONDS.toSeconds(millUntilFinished + 999)));
    }

    @Override
    public void onFinish() {
        AlertDialog currentDialog = (AlertDialog) dialog;
        // A button press has already dismissed the dialog and disconnected through
        // DialogDismissListener, so this check keeps the disconnect from running a second time.
        if (currentDialog.isShowing()) {
            dialog.dismiss();
            listener.task.viewer.disconnectSession(listener.task.closePopupUrl);
        }
    }
}
