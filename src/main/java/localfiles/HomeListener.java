package localfiles;

/**
 * Told when the file manager's home button is pressed, so the host can close it.
 */
public interface HomeListener {
    void onHomeClicked();
}
