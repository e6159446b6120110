/*
 * Shows a dialog that asks for a fingerprint and reports the outcome to an AuthCallback as a
 * number. The number is 0 when the primary button is pressed, 1 one second after a fingerprint
 * matches, and 2 when the fragment pauses without either and without the security settings screen
 * being opened. setupDialog inflates the layout and wires the two buttons. Each onResume calls
 * refreshStatus, which resets the texts and, unless the enrolment check is off, shows the settings
 * button when no fingerprints are enrolled. Starting the listener generates a keystore key, builds
 * an AES cipher around it, and hands it to FingerprintManager.authenticate with a
 * CancellationSignal that stopFingerprintListener cancels. setActivity and setCallback must be
 * called before the dialog is shown, because setupDialog and the handlers use both without null
 * checks.
 */
package app.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import app.resources2.ColorRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.sysinfo.AuthCallback;
import logging.AppLogger;

public class FingerprintDialogFragment extends DialogFragment
{
    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    /**
     * Set by initCipher and wrapped in cryptoObject; that instance backs the authentication
     * started next.
     */
    private Cipher cipher;
    /**
     * A new one is created by each startAuthentication. stopFingerprintListener cancels it and
     * sets it to null, so a second stop does nothing.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintManager.CryptoObject cryptoObject;

    private Button primaryButton;
    private Button settingsButton;
    private TextView statusText;
    private TextView titleText;

    private AuthCallback callback;
    private Activity activity;

    /**
     * Set by the primary button and by a successful match. onPause and the error handler check it,
     * so a finished authentication is not reported again or shown as an error. startAuthentication
     * resets it to false.
     */
    private boolean authenticated;
    /**
     * When false, refreshStatus skips both the permission check and the enrolment check and starts
     * listening directly.
     */
    private boolean fingerprintEnabled;
    /**
     * True from the settings button click until the next onResume, so leaving for the settings
     * screen does not report result 2.
     */
    private boolean openingSettings;

    private String notConfiguredMessage;
    private String configuredMessage;
    private String notConfiguredTitle;
    private String configuredTitle;

    /**
     * Restores the default status text and colour. It is posted 1600 ms after a failed match or a
     * help message, and each post first removes any pending copy, so only the latest message's
     * reset runs. Context.getColor(int) needs API 23, which is why the annotation is there.
     */
    private Runnable resetStatusTask = new Runnable()
    {
        @TargetApi(23)
        @Override
        public void run()
        {
            statusText.setText(ResourceIds2.defaultStatusText);
            statusText.setTextColor(activity.getColor(ColorRes.colorDefault));
        }
    };

    @TargetApi(16)
    @Override
    public void onPause()
    {
        super.onPause();

        // Both the button handler and the success handler set authenticated before this point can
        // be reached, so result 2 is only sent when neither happened and the settings screen is
        // not being opened.
        if(!authenticated && !openingSettings)
        {
            callback.onResult(2);
            stopFingerprintListener();
            dismiss();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared on return from the settings screen, so a later pause reports result 2 again.
        // refreshStatus then re-checks enrolment, which may have changed in settings.
        openingSettings = false;
        refreshStatus();
    }

    /**
     * refreshStatus, called from onResume, relies on the views and fingerprintManager assigned
     * here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setupDialog(final Dialog dialog, int i)
    {
        super.setupDialog(dialog, i);

        /* Setup the main dialog layout */
        View view = View.inflate(getContext(), LayoutIds.fingerprintDialogLayout, null);
        dialog.setContentView(view);

        /* Setup up the buttons and text for the layout */
        primaryButton = view.findViewById(ResourceIds.primaryButton);
        settingsButton = view.findViewById(ResourceIds.settingsButton);
        statusText = view.findViewById(ResourceIds.statusText);
        titleText = view.findViewById(ResourceIds.titleText);

        /* Set the button actions */
        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openingSettings = true;
                // The return from the settings screen is picked up by onResume, which clears
                // openingSettings and refreshes the status.
                startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 0);
            }
        });

        primaryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set before the dialog is dismissed so that the dismissal path in onPause does not
                // also report result 2.
                authenticated = true;
                callback.onResult(0);
                stopFingerprintListener();
                dismiss();
            }
        });

        /* Get the fingerprint manager */
        fingerprintManager = activity.getSystemService(FingerprintManager.class);
    }

    // Generate keystore encryption key
    @TargetApi(Build.VERSION_CODES.M)
    private void generateKey()
    {
        // Every startFingerprintListener call comes here and generates an AES key for CBC with
        // PKCS7 padding under the fixed alias "yourKey". The key is marked usable only after user
        // authentication. This method also sets the keyStore field that initCipher needs. Errors
        // are only logged; initCipher then decides whether authentication can start.
        try
        {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder("yourKey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            keyGenerator.generateKey();
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - generateKey - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Creates an AES/CBC/PKCS7Padding cipher and initialises it for encryption with the key stored
     * under "yourKey". generateKey must have set keyStore first. Any exception, including a
     * missing key or keyStore, returns false, so startFingerprintListener skips authentication.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher()
    {
        try
        {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("yourKey", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - generateKey - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Cancels the current authentication, if there is one, and drops the signal; further calls do
     * nothing until startAuthentication creates a new signal.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void stopFingerprintListener()
    {
        AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - stopFingerprintListener");

        try
        {
            if(cancellationSignal != null)
            {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - stopFingerprintListener - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Called from each onResume. When the permission is missing, the early return leaves the
     * default texts showing and starts no listener. When no fingerprints are enrolled, only the
     * settings button is offered and no listener starts.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void refreshStatus()
    {
        /* Update the dialog title */
        titleText.setText(ResourceIds2.defaultTitleText);

        /* Reset the status area */
        statusText.setText(ResourceIds2.defaultStatusText);
        statusText.setTextColor(activity.getColor(ColorRes.colorDefault));

        /* Hide the settings button */
        settingsButton.setVisibility(View.GONE);

        /* Check whether the enrolment check is enabled */
        if(fingerprintEnabled)
        {
            /* Check the fingerprint permission */
            if(ContextCompat.checkSelfPermission(activity, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED)
            {
                /* Fingerprint permission not granted */
                return;
            }

            if(fingerprintManager.hasEnrolledFingerprints())
            {
                /* Fingerprints are enrolled. Show the instructions */
                AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - Fingerprint configured");
                titleText.setText(configuredTitle);
                statusText.setText(configuredMessage);
                primaryButton.setText(ResourceIds2.configuredButtonText);

                startFingerprintListener();
            }
            else
            {
                /* No fingerprints enrolled. Show the settings button */
                AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - Fingerprint not configured");
                titleText.setText(notConfiguredTitle);
                statusText.setText(notConfiguredMessage);
                settingsButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            startFingerprintListener();
        }
    }

    public void setCallback(AuthCallback cb) { callback = cb; }

    public void setActivity(Activity act)
    {
        activity = act;
    }

    public void setFingerprintEnabled(boolean enabled) { fingerprintEnabled = enabled; }

    /**
     * Title and message shown when the enrolment check finds no fingerprints; refreshStatus reads
     * them on each resume, so they must be set before then.
     */
    public void setNotConfiguredText(String title, String msg)
    {
        notConfiguredMessage = msg;
        notConfiguredTitle = title;
    }

    public void setConfiguredText(String title, String msg)
    {
        configuredMessage = msg;
        configuredTitle = title;
    }

    /**
     * Key generation, cipher setup and the authenticate call run in that order. When initCipher
     * returns false, cryptoObject keeps its old value and nothing starts.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startFingerprintListener()
    {
        AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - startFingerprintListener");

        try
        {
            generateKey();
            if(initCipher())
            {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
                startAuthentication();
            }
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - startFingerprintListener - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Resets authenticated and creates a fresh CancellationSignal before the permission check, so
     * stopFingerprintListener has a signal to cancel even when authenticate is never called.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void startAuthentication()
    {
        AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - startAuth");

        authenticated = false;
        cancellationSignal = new CancellationSignal();

        if(ContextCompat.checkSelfPermission(getContext(), "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // The callbacks below update statusText directly and share resetStatusTask and
        // authenticated with the rest of the fragment.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback()
        {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString)
            {
                super.onAuthenticationError(errorCode, errString);
                AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationError - " + errorCode + " - " + errString);

                // Skipped once authenticated is true, so an error reported after a match or a
                // button press neither overwrites the success text nor schedules a dismissal.
                if(!authenticated)
                {
                    statusText.setText(errString);
                    statusText.setTextColor(activity.getColor(ColorRes.colorError));
                    statusText.removeCallbacks(resetStatusTask);

                    // Dismisses 2400 ms after the error is shown, leaving the message readable in
                    // the meantime; no callback result is sent from this path itself.
                    statusText.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismiss();
                        }
                    }, 2400);
                }
            }

            @Override
            public void onAuthenticationFailed()
            {
                super.onAuthenticationFailed();
                AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationFailed");
                // A finger was read but not matched and listening continues, so only the text
                // changes; resetStatusTask restores it after 1600 ms.
                statusText.setText(getActivity().getString(ResourceIds2.authFailedText));
                statusText.setTextColor(activity.getColor(ColorRes.colorError));
                statusText.removeCallbacks(resetStatusTask);
                statusText.postDelayed(resetStatusTask, 1600);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
            {
                super.onAuthenticationHelp(helpMsgId, helpString);
                AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationHelp - " + helpMsgId + " - " + helpString);
                // Help messages use the error colour and are reset after 1600 ms, the same way as
                // a failed match.
                statusText.setText(helpString);
                statusText.setTextColor(activity.getColor(ColorRes.colorError));
                statusText.removeCallbacks(resetStatusTask);
                statusText.postDelayed(resetStatusTask, 1600);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
            {
                super.onAuthenticationSucceeded(result);
                AppLogger.writeLog("[FingerprintAuthenticationDialogFragment] - onAuthenticationSucceeded");
                // Set first, so onPause and the error handler treat the session as finished from
                // this point.
                authenticated = true;

                statusText.removeCallbacks(resetStatusTask);
                statusText.setText(getString(ResourceIds2.authSucceededText));
                statusText.setTextColor(activity.getColor(ColorRes.colorSuccess));

                // Result 1 is sent 1000 ms later so the success text is visible first. Here the
                // listener is not cancelled and the dialog is not dismissed.
                statusText.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onResult(1);
                    }
                }, 1000);
            }
        }, null);
    }
}
