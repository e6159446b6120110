package utils;

/** Receives the soft keyboard's height (0 when hidden) and the screen orientation. */
public interface SessionListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
