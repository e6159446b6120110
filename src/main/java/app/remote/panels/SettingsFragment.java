/*
 * Builds the settings panel of the menu sheet. Navigation buttons pass panel numbers to the
 * RemoteMenuSheet callback, and two of them first check that the desktop processor has monitors.
 * Three switches write straight into fields of the viewer, the input state and the processor; the
 * keyboard-mapping switch also saves its value to shared preferences. The save button checks
 * storage permission, asks for it through a launcher registered at construction and replays itself
 * once it is granted. It then dismisses the sheet, captures a screenshot, asks for a file name in
 * an AlertDialog and writes a PNG under the public DCIM folder.
 */
package app.remote.panels;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import app.resources2.ColorRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import ids.ToolbarIds;
import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.WtsSession;
import utils.AppUtils;

public class SettingsFragment extends Fragment {

    private Viewer viewer;
    private RemoteMenuSheet callback;

    /**
     * Held as a field so the permission callback can replay the click once onCreateView has
     * assigned it.
     */
    private Button saveButton;

    private LinearLayout toolbarLayout;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created; registering later throws. The results are ANDed: {READ: true,
     * WRITE: false} gives false and shows the denied message, while all true replays the save
     * click. An empty map leaves isAllGranted true, which also replays the click, and that click
     * simply re-checks the permission.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> permissionResults) {
                    boolean isAllGranted = true;
                    for (boolean b : permissionResults.values()) {
                        isAllGranted = isAllGranted && b;
                    }
                    if (isAllGranted) {
                        saveButton.performClick();
                    } else {
                        // Anchored to the sheet dialog's content view so the message appears in
                        // that window; setMaxLines(10) keeps long text from being cut short.
                        Snackbar snackbar = Snackbar.make(callback.getDialog().getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.permissionDenied, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                        ((TextView) snackbar.getView().findViewById(ToolbarIds.snackbarText)).setMaxLines(10);
                        snackbar.show();
                    }
                }
    });

    public void setCallback(RemoteMenuSheet callback) {
        this.callback = callback;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.settingsPanel, container, false);

        toolbarLayout= view.findViewById(ResourceIds.toolbarLayout);

        Button trust = view.findViewById(ResourceIds.trustButton);
        Button openCam = view.findViewById(ResourceIds.openCamButton);
        Button openApps = view.findViewById(ResourceIds.openAppsButton);
        Button manageTsSessions = view.findViewById(ResourceIds.manageTsSessionsButton);
        saveButton = view.findViewById(ResourceIds.saveButton);
        ImageButton trustTV = view.findViewById(ResourceIds.trustIcon);
        ImageButton openCamTV = view.findViewById(ResourceIds.openCamIcon);
        ImageButton openAppsTV = view.findViewById(ResourceIds.openAppsIcon);
        ImageButton manageTsSessionsTV = view.findViewById(ResourceIds.manageTsSessionsIcon);
        Button home = view.findViewById(ResourceIds.homeButton);
        ImageButton homeIV = view.findViewById(ResourceIds.homeIcon);
        Switch mViewOnlySwitch = view.findViewById(ResourceIds.viewOnlySwitch);
        Switch mViewOnlySwitch2 = view.findViewById(ResourceIds.viewOnlySwitch2);
        Switch mKeyboardMappingSwitch = view.findViewById(ResourceIds.keyboardMappingSwitch);

        trust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel 6 opens only when the processor lists at least one monitor; with none, an
                // error snackbar shows and the current panel stays.
                if (viewer.viewerConnection.desktopProcessor.monitors.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(callback.getDialog().getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.noMonitors, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                    ((TextView) snackbar.getView().findViewById(ToolbarIds.snackbarText)).setMaxLines(10);
                    snackbar.show();
                } else {
                    callback.showPanel(6);
                }
            }
        });

        openCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 7 needs monitors and also needs resolutions for the monitor at index
                // monitorIndex. monitorIndex must be a valid index into monitors, or get
                // throws.
                if (viewer.viewerConnection.desktopProcessor.monitors.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(callback.getDialog().getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.noMonitors, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                    ((TextView) snackbar.getView().findViewById(ToolbarIds.snackbarText)).setMaxLines(10);
                    snackbar.show();
                } else if (viewer.viewerConnection.desktopProcessor.monitors.get(viewer.viewerConnection.desktopProcessor.monitorIndex).getResolutions().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(callback.getDialog().getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.noMonitors, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                    ((TextView) snackbar.getView().findViewById(ToolbarIds.snackbarText)).setMaxLines(10);
                    snackbar.show();
                } else {
                    // Reached only when monitors is non-empty and the selected monitor has at
                    // least one resolution; both failing cases show the same noMonitors message.
                    callback.showPanel(7);
                }
            }
        });

        openApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panels 8 and 9 open with no check here, though manageTsSessions may be disabled
                // further down.
                callback.showPanel(8);
            }
        });

        manageTsSessions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showPanel(9);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WRITE_EXTERNAL_STORAGE is tested, but both storage permissions are
                // requested; when the launcher reports all granted, the click is replayed and this
                // test runs again.
                if (ContextCompat.checkSelfPermission(viewer, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionLauncher.launch(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });

                } else {

                    // The steps run in a fixed order: close the sheet, call handleBackPress if the
                    // window flags ask for it, capture, and only then open the name dialog.
                    callback.dismiss();

                    // Taken when any system UI visibility flag is set or the window has
                    // FLAG_FULLSCREEN; handleBackPress then runs before the capture.
                    if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0 || (viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
                        viewer.remoteDesktopFragment.handleBackPress();

                    // A null capture skips the dialog and falls to the captureFailed snackbar at
                    // the end of this branch.
                    final Bitmap bitmap = viewer.remoteDesktopFragment.captureScreenshot();
                    if (bitmap != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
                        builder.setTitle(ResourceIds2.savePictureTitle);

                        LayoutInflater layoutInflater = viewer.getLayoutInflater();
                        // Inflated with a null root because builder.setView attaches the layout to
                        // the dialog.
                        final LinearLayout layout = (LinearLayout) layoutInflater.inflate(LayoutIds.fileNameDialog, null);

                        final EditText editText = layout.findViewById(ResourceIds.fileNameInput);
                        editText.setSingleLine(true);
                        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        // The Done key hides the keyboard and moves focus to the layout, returning
                        // true to consume the action; other actions return false and keep their
                        // default handling.
                        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    InputMethodManager mgr = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                    editText.clearFocus();
                                    layout.requestFocus();
                                    return true;
                                }
                                return false;
                            }
                        });

                        editText.setText("");
                        builder.setView(layout);

                        // This listener only makes the builder create the button. After show() it
                        // is replaced, because a builder listener closes the dialog on every tap,
                        // including taps with an invalid name.
                        builder.setPositiveButton(ResourceIds2.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton(ResourceIds2.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InputMethodManager mgr = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                                dialog.dismiss();
                            }
                        });

                        final AlertDialog dialog = builder.create();
                        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the dialog
                        // window gains focus, ready for typing the name.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialog.show();
                        // The viewer keeps a reference to the open dialog in activeDialog.
                        viewer.activeDialog = dialog;

                        // getButton only returns the button after show(), which is why this
                        // replacement listener is set here rather than on the builder.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Checks run in order: empty text gives emptyName, text
                                        // rejected by AppUtils.isValidFileName gives invalidName,
                                        // and only accepted text is saved. The dialog stays open
                                        // in both error cases.
                                        if (editText.getText().toString().isEmpty()) {
                                            Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.emptyName, Snackbar.LENGTH_LONG);
                                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                                            snackbar.show();
                                        } else if (!AppUtils.isValidFileName(editText.getText().toString())) {
                                            Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.invalidName, Snackbar.LENGTH_LONG);
                                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                                            snackbar.show();
                                        } else {
                                            InputMethodManager mgr = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                                            saveBitmap(bitmap, editText.getText().toString());
                                            dialog.dismiss();
                                            // Recycled after saveBitmap returns, since compress
                                            // has already run inside it; the bitmap must not be
                                            // drawn after this point.
                                            bitmap.recycle();
                                        }
                                    }
                                }
                        );
                        // Puts the caret in the name field so typing goes there at once.
                        editText.requestFocus();
                    } else {
                        // Uses the viewer's own window because the sheet dialog was already
                        // dismissed above.
                        Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.captureFailed, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.error));
                        snackbar.show();
                    }
                }
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home in this panel goes to panel 0, while the keypad and session list panels go
                // to panel 4.
                callback.showPanel(0);
            }
        });

        homeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.performClick();
            }
        });

        homeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.performClick();
            }
        });

        // Each icon forwards to its button's performClick, so an icon tap gets the same checks and
        // snackbars as its button.
        trustTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trust.performClick();
            }
        });

        openCamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCam.performClick();
            }
        });

        openAppsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApps.performClick();
            }
        });

        manageTsSessionsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageTsSessions.performClick();
            }
        });

        // The listener is attached before setChecked below. So setting the switch to
        // viewer.isViewOnly fires it only when the state changes, and it then writes the same
        // value back.
        mViewOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewer.isViewOnly = isChecked;
            }
        });
        mViewOnlySwitch.setChecked(viewer.isViewOnly);

        mViewOnlySwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the first switch, this one sets the remote desktop fragment's input
                // state, not viewer.isViewOnly.
                viewer.remoteDesktopFragment.inputState.viewOnly = isChecked;
            }
        });

        mKeyboardMappingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the live processor flag and saves it under keyboardMappingEnabled in the
                // private "viewer" preferences; apply writes asynchronously.
                viewer.viewerConnection.desktopProcessor.keyboardMappingEnabled = isChecked;
                viewer.getSharedPreferences("viewer", Context.MODE_PRIVATE).edit().putBoolean("keyboardMappingEnabled", isChecked).apply();
            }
        });

        //The initial value of our mViewOnlySwitch2 component should reflect the initial view-only mode
        mViewOnlySwitch2.setEnabled(viewer.viewerConnection.canEdit);
        // Set after the listener is attached, so a change from the layout's initial state just
        // writes the same value back into inputState.
        mViewOnlySwitch2.setChecked(viewer.remoteDesktopFragment.inputState.viewOnly);

        //check the server response and disable the view-only switch
        mViewOnlySwitch.setEnabled(!viewer.serverResponse.disableViewOnlyAccess.equals("true"));
        // The same ordering applies: if the flag is true and the switch starts unchecked, the
        // listener fires and saves the current value to preferences again.
        mKeyboardMappingSwitch.setChecked(viewer.viewerConnection.desktopProcessor.keyboardMappingEnabled);

        // The button ends up disabled if the list is null or empty, if this is an admin session,
        // or if the server sends exactly "true" for disableChangeTsSession. The equals checks are
        // case-sensitive, so "TRUE" does not disable it. Otherwise its enabled state is whatever
        // the layout gives.
        List<WtsSession> wtsSessions = viewer.wtsSessions;

        //Manage Terminal Services Session must be disabled for administrator session
        if (wtsSessions == null || viewer.isAdminSession) manageTsSessions.setEnabled(false);
        else if (wtsSessions.isEmpty()) manageTsSessions.setEnabled(false);

        //We need also to check that this user-permission is enabled by the administrator
        if (viewer.serverResponse.disableChangeTsSession.equals("true")) manageTsSessions.setEnabled(false);

        return view;
    }

    /**
     * Writes the bitmap as name.png in a folder named after the app label under the public DCIM
     * directory; for the name "shot" the file is DCIM/<label>/shot.png. mkdirs returns false when
     * the folder already exists, and its result is not used. An existing file of the same name is
     * overwritten, because FileOutputStream truncates it.
     */
    private void saveBitmap(Bitmap bitmap, String name) {

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/"
                + viewer.getApplicationInfo().loadLabel(viewer.getPackageManager());
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try {
            OutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();

            // Asks the media scanner to index the new file so gallery apps can see it; with null
            // MIME types the scanner works out the type itself.
            MediaScannerConnection.scanFile(viewer, new String[]{file.getAbsolutePath()}, null, null);

            Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ResourceIds2.pictureSaved, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.success));
            snackbar.show();

        } catch (Exception e) {
            // Any failure in creating, writing or scanning the file only goes to the log; no
            // snackbar is shown, so the user just sees no success message.
            AppLogger.writeLog("[Monitor] savePicture - Error: " + e.getLocalizedMessage());
        }
    }

}
