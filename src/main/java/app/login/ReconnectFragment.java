package app.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import app.fingerprint.PassportalFragment;
import app.vault.VaultCredentialsFragment;
import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * The connect and reconnect screen. Page 0 shows the status with a spinner, retry and close (and
 * counts down to an automatic retry); page 1 asks for the master password (mode 0), the OS user and
 * password (mode 1) or the two-factor code (mode 2) and hands them to the callback.
 */
public class ReconnectFragment extends Fragment {
    private static final int RETRY_SECONDS = 5;

    public interface ReconnectCallback {
        void onPasswordEntered(String password);

        void onCredentialsEntered(String username, String password);

        void cancel();
    }

    public boolean paused;
    public boolean connected;
    public boolean closing;
    public boolean loading;
    public ViewFlipper viewFlipper;
    public ReconnectCallback callback;
    public VaultCredentialsFragment vaultsFragment;
    public PassportalFragment passportalFragment = new PassportalFragment();
    private Viewer viewer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView countdownText;
    private Button retryButton;
    private Button closeButton;
    private TextView credentialsTitle;
    private EditText userInput;
    private EditText passwordInput;
    private String status = "";
    private int mode;
    private int secondsLeft;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                retry();
                return;
            }
            countdownText.setText(getString(R.string.autoRetry, secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000L);
        }
    };

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reconnect, container, false);
        viewFlipper = view.findViewById(R.id.reconnectFlipper);
        progressBar = view.findViewById(R.id.reconnectProgress);
        statusText = view.findViewById(R.id.reconnectStatus);
        countdownText = view.findViewById(R.id.reconnectCountdown);
        retryButton = view.findViewById(R.id.retryButton);
        closeButton = view.findViewById(R.id.closeButton);
        credentialsTitle = view.findViewById(R.id.credentialsTitle);
        userInput = view.findViewById(R.id.userInput);
        passwordInput = view.findViewById(R.id.passwordInput);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopReconnect();
                viewer.onBackPressed();
            }
        });
        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setDisplayedChild(0);
                viewer.invalidateOptionsMenu();
                if (mode == 1) {
                    callback.onCredentialsEntered(userInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    callback.onPasswordEntered(passwordInput.getText().toString());
                }
                passwordInput.setText("");
            }
        });
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
                viewer.invalidateOptionsMenu();
            }
        });
        statusText.setText(status);
        return view;
    }

    @Override
    public void onDestroyView() {
        stopReconnect();
        super.onDestroyView();
    }

    /**
     * Shows the screen for a connection state. It is called from any thread. The first call opens
     * the session; an error with autoTry counts down to a retry; disconnected, pausing and
     * transferring only show the status.
     */
    public void tryReconnect(final boolean autoTry, final String status, final boolean disconnected, final boolean error,
                             final boolean transferring, final boolean pausing) {
        AppLogger.writeLog("[ReconnectFragment] - tryReconnect - autoTry: " + autoTry + " - disconnected: " + disconnected + " - error: " + error);
        closing = disconnected;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopReconnect();
                setConnectionStatus(status);
                if (getView() == null) {
                    return;
                }
                viewFlipper.setDisplayedChild(0);
                boolean waiting = transferring || pausing;
                progressBar.setVisibility(waiting ? View.VISIBLE : View.INVISIBLE);
                retryButton.setVisibility(waiting || disconnected ? View.GONE : View.VISIBLE);
                closeButton.setVisibility(waiting ? View.GONE : View.VISIBLE);
                if (paused && !disconnected && !waiting) {
                    paused = false;
                    retry();
                } else if (autoTry && !disconnected && !waiting) {
                    secondsLeft = RETRY_SECONDS;
                    countdown.run();
                }
            }
        });
    }

    public void setConnectionStatus(String connectionStatus) {
        status = connectionStatus;
        if (statusText != null) {
            statusText.setText(connectionStatus);
        }
    }

    public void stopReconnect() {
        handler.removeCallbacks(countdown);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopReconnect();
                }
            });
        } else if (countdownText != null) {
            countdownText.setText("");
        }
    }

    public void showWithMode(int mode, ReconnectCallback callback) {
        AppLogger.writeLog("[ReconnectFragment] - showWithMode - " + mode);
        this.mode = mode;
        this.callback = callback;
        credentialsTitle.setText(mode == 0 ? R.string.masterPassword : mode == 1 ? R.string.credentialsRequired : R.string.twoFactorCode);
        userInput.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        passwordInput.setHint(mode == 2 ? R.string.twoFactorCode : R.string.password);
        passwordInput.setInputType(mode == 2 ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        progressBar.setVisibility(View.INVISIBLE);
        viewFlipper.setDisplayedChild(1);
        viewer.invalidateOptionsMenu();
    }

    public void showVaults() {
        vaultsFragment = new VaultCredentialsFragment();
        vaultsFragment.setViewer(viewer);
        vaultsFragment.setVaultType("2");
        vaultsFragment.setSecretCallback(new VaultCredentialsFragment.SecretCallback() {
            @Override
            public void onSecretDecrypted(String secret) {
                passwordInput.setText(secret);
                restoreToolbarForVaults();
            }

            @Override
            public void cancel() {
            }
        });
        vaultsFragment.saveToolbarState();
        viewer.invalidateOptionsMenu();
    }

    public void restoreToolbarForVaults() {
        vaultsFragment.restoreToolbar();
        viewer.invalidateOptionsMenu();
    }

    public void showPassportal() {
        passportalFragment = new PassportalFragment();
        passportalFragment.setViewer(viewer);
        passportalFragment.setPlainCredentials(true);
        passportalFragment.setAgentBridge(new PassportalFragment.AgentBridge() {
            @Override
            public void openUrl(String url) {
            }

            @Override
            public void sendCredentials(String username, String password) {
                userInput.setText(username);
                passwordInput.setText(password);
                restoreToolbarForPassportal();
            }
        });
        passportalFragment.enterPassportalMode();
        viewer.invalidateOptionsMenu();
    }

    public void restoreToolbarForPassportal() {
        passportalFragment.exitPassportalMode();
        viewer.invalidateOptionsMenu();
    }

    private void retry() {
        stopReconnect();
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        viewer.checkCallServer();
    }
}
