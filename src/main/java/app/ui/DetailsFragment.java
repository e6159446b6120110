/*
 * Edits the customer and session details of the current session, posts them to the server and
 * manages an optional session-report email. onCreateView binds the views, wires the save button
 * and the report switch, then has loadDetails fill the form from viewer.serverResponse. Saving
 * runs validateFields and, only if every field passes, saveDetails posts the form. The saved flag
 * and savedReportEmail record whether the current report email was confirmed by the server or set
 * from outside. setViewer must be called before the view is created, and the methods that touch
 * views work only after onCreateView.
 */
package app.ui;

import utils.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import net.UrlBuilder;

import cz.msebera.android.httpclient.Header;

import app.io.XmlProcessor;
import app.remote.AuthHttpClient;
import app.resources2.ColorRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import logging.AppLogger;

import sw.viewer.Viewer;

/*
 * GUI-Controller for the session details fragment, inherits from Fragment
 * It manages all session details operations
 */
public class DetailsFragment extends Fragment {
    private TextView sessionLabel;
    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText computerNameInput;
    private EditText computerDomainInput;
    private EditText descriptionInput;
    private EditText notesInput;
    private EditText reportEmailInput;
    private FloatingActionButton saveButton;
    private Switch reportSwitch;
    private CharSequence title;
    private CharSequence subtitle;
    private Viewer viewer;
    /**
     * True once the server has accepted a save or setSavedReportEmail has been called. loadDetails
     * and clearUnsavedReport use it to decide whether the shown report email stays.
     */
    private boolean saved;
    /**
     * Report email kept across view recreation. loadDetails turns null into an empty string and
     * restores a non-empty value into the switch and the input.
     */
    private String savedReportEmail;
    private ScrollView scrollView;
    private LinearLayout formLayout;
    private LinearLayout reportLayout;

    /**
     * Checks every field without stopping at the first failure, so each invalid field shows its
     * error at once, and returns false if any check failed. Fields that are empty after trimming
     * are optional and only have their error cleared.
     */
    private boolean validateFields() {
        boolean result = true;

        if (!nameInput.getText().toString().trim().isEmpty()) {
            // isValidText gets the untrimmed text, so surrounding spaces reach the check even
            // though emptiness is judged after trimming.
            if (!AppUtils.isValidText(nameInput.getText().toString())) {
                nameInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                nameInput.setError(null);
            }
        } else {
            nameInput.setError(null);
        }

        if (!emailInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidText(emailInput.getText().toString())) {
                emailInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                emailInput.setError(null);
            }
        } else {
            emailInput.setError(null);
        }

        // The email format check runs after the character check on the same field, so its outcome
        // decides which error, if any, the field ends up showing. result stays false once either
        // check has failed.
        if (!emailInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidEmail(emailInput.getText().toString())) {
                emailInput.setError(getString(ResourceIds2.invalidEmailError));
                result = false;
            } else {
                emailInput.setError(null);
            }
        } else {
            emailInput.setError(null);
        }

        if (!phoneInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidText(phoneInput.getText().toString())) {
                phoneInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                phoneInput.setError(null);
            }
        } else {
            phoneInput.setError(null);
        }

        if (!computerNameInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidText(computerNameInput.getText().toString())) {
                computerNameInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                computerNameInput.setError(null);
            }
        } else {
            computerNameInput.setError(null);
        }

        if (!computerDomainInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidText(computerDomainInput.getText().toString())) {
                computerDomainInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                computerDomainInput.setError(null);
            }
        } else {
            computerDomainInput.setError(null);
        }

        if (!descriptionInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidText(descriptionInput.getText().toString())) {
                descriptionInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                descriptionInput.setError(null);
            }
        } else {
            descriptionInput.setError(null);
        }

        if (!notesInput.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidText(notesInput.getText().toString())) {
                notesInput.setError(getString(ResourceIds2.invalidCharactersError));
                result = false;
            } else {
                notesInput.setError(null);
            }
        } else {
            notesInput.setError(null);
        }

        // The report email is checked only while the switch is on. Unlike the other fields, an
        // empty value is not skipped but is passed to isValidEmail.
        if (reportSwitch.isChecked()) {
            if (!AppUtils.isValidEmail(reportEmailInput.getText().toString())) {
                reportEmailInput.setError(getString(ResourceIds2.invalidEmailError));
                result = false;
            } else {
                reportEmailInput.setError(null);
            }
        }

        return result;
    }

    /**
     * Posts the form with the session credentials and the action save_request to
     * save_session_info.php. The report email is not among the posted fields.
     */
    private void saveDetails() {
        AppLogger.writeLog("[ChatDetails] saveDetails");

        // The button stays disabled until a response callback re-enables it, so no second post can
        // be started from it while one is pending. Moving focus to the form layout takes it off
        // whichever input was being edited.
        saveButton.setEnabled(false);
        formLayout.requestFocus();

        // saved is cleared before the post and is set again only by a response whose result is
        // "1". A failed or refused save therefore leaves the report email counted as unsaved.
        saved = false;

        RequestParams request = new RequestParams();
        request.put("username", viewer.serverSession.username);
        request.put("md5passwd", viewer.serverSession.md5Password);
        request.put("idrequest", viewer.serverSession.requestId);
        request.put("loginkey", viewer.loginKey);
        request.put("customername", nameInput.getText().toString());
        request.put("customeremail", emailInput.getText().toString());
        request.put("customernumber", phoneInput.getText().toString());
        request.put("computerdomain", computerDomainInput.getText().toString());
        request.put("computername", computerNameInput.getText().toString());
        request.put("requestdescription", descriptionInput.getText().toString());
        request.put("notes", notesInput.getText().toString());
        request.put("action", "save_request");

        new AuthHttpClient(viewer).post(UrlBuilder.buildUrl(viewer.region, Viewer.connectionType) + "save_session_info.php", request, new TextHttpResponseHandler() {
            @Override
            public void setCharset(final String charset) {
                // Whatever charset is passed in, the response text is decoded as ISO-8859-15.
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AppLogger.writeLog("[ChatDetails] saveDetails - onFailure: " + throwable.toString() + " Response: " + response);

                Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), ResourceIds2.saveDetailsError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorColor));
                snackbar.show();

                saveButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AppLogger.writeLog("[ChatDetails] saveDetails - onSuccess");

                // An HTTP success alone is not enough: only a parsed result of "1" counts as
                // saved. Any other result shows the same error snackbar as a network failure.
                if (XmlProcessor.parsePostSessionDetailsResponse(response).getResult().equals("1")) {
                    saved = true;
                    // The report email is read from the input when the response arrives, not when
                    // the request was sent, so an edit made in between is what gets recorded.
                    savedReportEmail = reportEmailInput.getText().toString();

                    viewer.chatUrl = reportEmailInput.getText().toString();

                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), ResourceIds2.saveDetailsSuccess, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.successColor));
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), ResourceIds2.saveDetailsError, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorColor));
                    snackbar.show();
                }

                // Both outcomes re-enable the button, as onFailure does, so the user can retry.
                saveButton.setEnabled(true);
            }
        });
    }

    private void loadDetails() {
        sessionLabel.setText(viewer.elapsedTime);

        nameInput.setText(viewer.serverResponse.customerName);
        emailInput.setText(viewer.serverResponse.customerEmail);
        phoneInput.setText(viewer.serverResponse.customerNumber);
        computerDomainInput.setText(viewer.serverResponse.computerDomain);
        computerNameInput.setText(viewer.serverResponse.computerName);
        descriptionInput.setText(viewer.serverResponse.problemDescription);
        notesInput.setText(viewer.serverResponse.notes);

        // Null becomes empty so the isEmpty test below works when no report email was ever set.
        if (savedReportEmail == null)
            savedReportEmail = "";

        // Only a server that allows the report ("1") offers the report switch.
        if (!viewer.serverResponse.allowSessionReportEmail.equals("1")) {
            reportSwitch.setVisibility(View.GONE);
        } else {
            if (!savedReportEmail.isEmpty()) {
                // loadDetails runs after the switch listener is attached, so this setChecked fires
                // it, which shows the report section and scrolls to it.
                reportSwitch.setChecked(true);
                reportEmailInput.setText(savedReportEmail);

                // A restored report email counts as saved, so clearUnsavedReport will not wipe it.
                saved = true;
            } else {
                reportLayout.setVisibility(View.GONE);
                saved = false;
            }
        }
    }

    /*
     * Clears the session report email if it was not saved
     */
    public void clearUnsavedReport() {
        // Only an email that was neither confirmed by the server nor set through
        // setSavedReportEmail is cleared. Unchecking the switch fires its listener, which hides
        // the report section. This needs the view to exist.
        if (!saved) {
            reportSwitch.setChecked(false);
            reportEmailInput.setText("");
        }
    }

    /*
     * Returns the sub-title
     */
    public CharSequence getSubtitle() {
        return subtitle;
    }

    /*
     * Returns the title
     */
    public CharSequence getTitle() {
        return title;
    }

    /*
     * Returns the reporting email address
     */
    public String getReportEmail() {
        // Trimmed on return, while savedReportEmail keeps the untrimmed input text.
        return reportEmailInput.getText().toString().trim();
    }

    /*
     * Did a posting occur?
     */
    public boolean isSaved() {
        return saved;
    }

    /*
     * Set the sub-title
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    /*
     * Set the title
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /*
     * Set the saved/pending reporting email address
     */
    public void setSavedReportEmail(String report) {
        // Marks the email as saved without any post. It may be called before the view exists,
        // hence the null checks; loadDetails later restores the stored value when the server
        // allows the report.
        saved = true;
        savedReportEmail = report;

        if (reportSwitch != null)
            reportSwitch.setChecked(true);

        if (reportEmailInput != null)
            reportEmailInput.setText(report);
    }

    /*
     * Set the main activity
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /*
     * Update the session label
     */
    public void refreshSessionLabel() {
        // Reads viewer.elapsedTime again. Works only after onCreateView has bound sessionLabel.
        sessionLabel.setText(viewer.elapsedTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        View result = inflater.inflate(LayoutIds.detailsFragment, parent, false);

        sessionLabel = result.findViewById(ResourceIds.detailsSessionLabel);
        nameInput = result.findViewById(ResourceIds.customerNameInput);
        emailInput = result.findViewById(ResourceIds.customerEmailInput);
        phoneInput = result.findViewById(ResourceIds.customerNumberInput);
        computerNameInput = result.findViewById(ResourceIds.computerNameInput);
        computerDomainInput = result.findViewById(ResourceIds.computerDomainInput);
        descriptionInput = result.findViewById(ResourceIds.requestDescriptionInput);
        notesInput = result.findViewById(ResourceIds.notesInput);
        reportEmailInput = result.findViewById(ResourceIds.reportEmailInput);
        saveButton = result.findViewById(ResourceIds.saveDetailsButton);
        reportSwitch = result.findViewById(ResourceIds.reportEmailSwitch);
        scrollView = result.findViewById(ResourceIds.detailsScrollView);
        scrollView.setSmoothScrollingEnabled(true);
        formLayout = result.findViewById(ResourceIds.detailsFormLayout);
        reportLayout = result.findViewById(ResourceIds.reportEmailLayout);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input leaves the errors set by validateFields on the fields and sends
                // nothing.
                if (DetailsFragment.this.validateFields())
                    saveDetails();
            }
        });

        reportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reportLayout.setVisibility(View.VISIBLE);
                    // Posting the scroll defers it until after the layout pass, so the newly
                    // visible report section is already measured when scrolling toward the bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                        }
                    });
                } else {
                    reportLayout.setVisibility(View.GONE);
                }
            }
        });

        // Runs after the listeners are attached, so restoring a checked switch also shows the
        // report section.
        loadDetails();

        return result;
    }
}
