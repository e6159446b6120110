package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * Privilege elevation: starts the agent's viewer as a service, with a logon when a user name is
 * given (system command 7, whose result comes back through onStartAsServiceResult).
 */
public class PrivilegeFragment extends Fragment {
    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;
    private EditText userInput;
    private EditText passwordInput;
    private TextView errorText;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege, container, false);
        userInput = view.findViewById(R.id.userInput);
        passwordInput = view.findViewById(R.id.passwordInput);
        errorText = view.findViewById(R.id.errorText);
        view.findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = userInput.getText().toString().trim();
                errorText.setVisibility(View.GONE);
                if (user.isEmpty()) {
                    viewer.viewerConnection.desktopProcessor.sendStartAsService();
                    viewer.restorePrivilegeElevation();
                } else {
                    viewer.viewerConnection.desktopProcessor.sendStartAsServiceWithLogon(user, passwordInput.getText().toString());
                }
            }
        });
        return view;
    }

    public boolean isShowing() {
        return isAdded();
    }

    public void onStartAsServiceResult(final int result) {
        AppLogger.writeLog("[PrivilegeFragment] - onStartAsServiceResult - " + result);
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    viewer.restorePrivilegeElevation();
                } else if (errorText != null) {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void resetFields() {
        if (userInput != null) {
            userInput.setText("");
            passwordInput.setText("");
            errorText.setVisibility(View.GONE);
        }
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
