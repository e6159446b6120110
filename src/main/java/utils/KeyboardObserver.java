package utils;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

/**
 * Passed to InputMethodManager.hideSoftInputFromWindow: when the IME reports that it is hidden,
 * the listener gets a keyboard height of 0.
 */
public class KeyboardObserver extends ResultReceiver {

    private SessionListener listener;

    public KeyboardObserver(Handler handler) {
        super(handler);
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null && (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN))
            listener.onKeyboardHeightChanged(0, Resources.getSystem().getConfiguration().orientation);
    }
}
