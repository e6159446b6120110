package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.voip.SessionEvent;
import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * Asks for the Windows account of a restart with autologon (normal or safe mode, by credential
 * type). The agent checks the account first (system command 8); on success the restart is sent.
 */
public class SystemCredentialsFragment extends Fragment {
    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;
    private int credentialType;
    private EditText userInput;
    private EditText passwordInput;
    private TextView errorText;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
        if (userInput != null) {
            passwordInput.setText("");
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_credentials, container, false);
        userInput = view.findViewById(R.id.userInput);
        passwordInput = view.findViewById(R.id.passwordInput);
        errorText = view.findViewById(R.id.errorText);
        view.findViewById(R.id.checkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                viewer.viewerConnection.desktopProcessor.checkUserCredentials(userInput.getText().toString().trim(),
                        passwordInput.getText().toString());
            }
        });
        return view;
    }

    public boolean isShowing() {
        return isAdded();
    }

    public void onCheckCredentialsResult(final int result) {
        AppLogger.writeLog("[SystemCredentialsFragment] - onCheckCredentialsResult - " + result);
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != 0) {
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                String user = userInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (credentialType == SessionEvent.RESTART_SAFE_MODE_AUTOLOGON) {
                    viewer.viewerConnection.desktopProcessor.sendRestartInSafeModeAutoLogon(user, password);
                } else {
                    viewer.viewerConnection.desktopProcessor.sendRestartAndAutoLogon(user, password);
                }
                viewer.restoreSystemCredentials();
            }
        });
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(CharSequence previousTitle) {
        this.previousTitle = previousTitle;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public void setPreviousSubtitle(CharSequence previousSubtitle) {
        this.previousSubtitle = previousSubtitle;
    }
}
