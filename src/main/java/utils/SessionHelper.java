package utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import logging.AppLogger;

/**
 * Keyboard height provider: while started, it compares the window's visible frame with the
 * height of its root view on every layout pass and reports changes to the listener.
 */
public class SessionHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private SessionListener listener;
    private View rootView;
    private int keyboardHeight = -1;

    public SessionHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        AppLogger.writeLog("[SessionHelper] - start");
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        AppLogger.writeLog("[SessionHelper] - stop");
        if (rootView != null)
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        keyboardHeight = -1;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = Math.max(0, rootView.getRootView().getHeight() - visible.bottom);
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (listener != null)
                listener.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
