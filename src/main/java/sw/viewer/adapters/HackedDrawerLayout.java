package sw.viewer.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import logging.AppLogger;

/**
 * DrawerLayout that drops the IllegalArgumentException a touch can raise while a drawer is locked.
 */
public class HackedDrawerLayout extends DrawerLayout {

    public HackedDrawerLayout(Context context) {
        super(context);
    }

    public HackedDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AppLogger.writeLog("[HackedDrawerLayout] - onInterceptTouchEvent - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }
}
