package app.sysinfo;

/**
 * Result of FingerprintDialogFragment: 0 primary button, 1 finger recognised, 2 closed otherwise.
 */
public interface AuthCallback {
    void onResult(int r);
}
