/*
 * Shows the remote desktop image in a fragment and turns local touches, flings, soft-keyboard text
 * and toolbar taps into calls on the viewer's desktop processor and image view. onCreateView binds
 * the views, restores the trackpad and predictive-keyboard preferences and wires every listener.
 * onResume, onPause and onHiddenChanged pause or resume the processor and refresh the monitor,
 * clipboard, credential and vault buttons from connection state. The floating bar's place is the
 * default-preferences int "position" (0 to 5); onResume, toggleBar and showBarFromEdge read it and
 * pass it on to applyBarPosition and applyButtonLayout, so all of them must agree on its meaning.
 * setViewer has to run before any lifecycle callback, since nearly every method dereferences the
 * viewer.
 */
package app.remotedesktop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.fingerprint.PassportalFragment;
import app.remote.panels.ClipboardFilesSheet;
import app.remote.panels.ListBottomSheet;
import app.remote.panels.RemoteMenuSheet;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.ExtraResourceIds;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.sysinfo.SessionAdapter;
import app.vault.VaultCredentialsFragment;
import utils.AppUtils;
import utils.KeyboardObserver;
import utils.SessionHelper;
import utils.SessionListener;
import logging.AppLogger;

import java.util.ArrayList;

import sw.viewer.Viewer;
import sw.viewer.adapters.RemoteDesktopImageView;
import sw.viewer.connection.structs.image.ImageDecoder;
import sw.viewer.utils.xml.WtsSession;

public class RemoteDesktopFragment extends Fragment implements SessionListener {

    /**
     * Host activity supplied by setViewer. Window flags, preferences, system services, dialogs and
     * the connection are all reached through it, and most methods dereference it directly, so it
     * must be set first.
     */
    private Viewer viewer;
    /**
     * Created anew in each onCreateView and started only when the layout's posted runnable runs.
     * For non-admin sessions onResume registers this fragment as its listener, onPause clears it
     * and onStop stops it.
     */
    private SessionHelper sessionHelper;

    /**
     * Renders the remote frames. The send wrappers, zoom helpers and trackpad cursor placement all
     * act through it, and it is null until onCreateView runs.
     */
    public RemoteDesktopImageView imageView;
    /**
     * Local pointer, shown only while trackpadMode is on; setTrackpadMode moves it to the left and
     * bottom of the image's current display rectangle, and the image view also receives it through
     * setMouse.
     */
    private ImageView mouseCursor;
    private ImageView remoteMouseCursor;
    /**
     * Shown and hidden by showLoading, hideLoading and showDecodedFrame, always through
     * viewer.runOnUiThread so those calls can be made from any thread.
     */
    private LinearLayout loadingOverlay;
    private TextView loadingText;

    /**
     * Created once per fragment instance and kept across view recreation. It gets this fragment as
     * listener, is passed as the result receiver of hideSoftInputFromWindow, and its presence
     * gates the keyboard button's showKeyboard call.
     */
    private KeyboardObserver keyboardSync;
    private HorizontalScrollView shortcutBar;
    /**
     * Its tag records the user's choice, "1" shown and "0" hidden, so onKeyboardHeightChanged can
     * bring it back together with the soft keyboard; onCreateView sets it to "0" because that
     * callback calls equals on the tag.
     */
    private HorizontalScrollView extraKeysBar;
    /**
     * Portrait shows the left and right key toolbars; landscape replaces both with
     * toolbarLandscape. onConfigurationChanged and the extra-keys toggle apply this split.
     */
    private LinearLayout toolbarLeft;
    private LinearLayout toolbarRight;
    private LinearLayout toolbarLandscape;

    /**
     * Kept in a field so the watcher can remove and re-add itself around its own setText calls,
     * which would otherwise re-enter onTextChanged and send the rewritten buffer to the remote as
     * keystrokes.
     */
    public TextWatcher keyboardWatcher;
    /**
     * Edit field that receives the soft keyboard's text. Its content is only a scratch buffer:
     * changes to it become remote key events, and the watcher keeps it padded and trimmed.
     */
    public EditText keyboardInput;
    public boolean mouseDragging;


    private LinearLayout bottomBar;
    private LinearLayout bottomBarContent;

    private ImageButton fullscreenButton;
    private ImageButton keyboardButton;
    private ImageButton trackpadButton;
    private ImageButton actionsButton;
    /**
     * Shown here only when monitor preview reports two or more monitors, or when the remote
     * clipboard holds at least one file.
     */
    public ImageButton monitorsButton;
    public ImageButton clipboardButton;
    private ImageButton credentialsButton;
    private ImageButton secretTextButton;
    private ImageButton vaultButton;
    private ImageButton toggleBarButton;

    /**
     * Sheets kept after their button opens them. restoreViewer and restoreViewerAfterSecret call
     * back into passwordSheet and secretSheet, so those must have been opened first. monitorsSheet
     * is replaced on every tap; clipboardSheet is created once and reused.
     */
    public ListBottomSheet monitorsSheet;
    public ClipboardFilesSheet clipboardSheet;
    public VaultCredentialsFragment secretSheet;
    public PassportalFragment passwordSheet;

    /**
     * Tags of keys latched by a long press; a later tap or long press on the same key unlatches
     * it. Reset to an empty list on each onCreateView.
     */
    public ArrayList<String> selectedKeys;

    public boolean sessionActive;
    /**
     * Set when resetRemoteImage arrives before the image view exists. The next onResume turns it
     * into desktopProcessor.needsResize and clears it; the requested width and height are not
     * kept.
     */
    private boolean resetPending;
    /**
     * Set by showLoading. hideLoading does nothing until it is true, so a hide before the first
     * show leaves the overlay alone.
     */
    private boolean messageShown;
    /**
     * Flipped only by the trackpad button, which also swaps its icon, and read through
     * isTrackpadActive; it is separate from trackpadMode.
     */
    private boolean trackpadActive;
    /**
     * Persisted under "trackpadMode" in the private "viewer" preferences and restored in
     * onCreateView; getArrowTapMode reports it as 1 or 0.
     */
    public boolean trackpadMode;
    /**
     * Read once from the "viewer" preferences when the view is created. When true, text goes
     * through the keyboard-specific branches of keyboardWatcher; when false, through the
     * one-event-per-change branch.
     */
    public boolean predictiveKeyboard;
    /**
     * Tracks only the show and hide requests made by this class, not the real keyboard state;
     * toggleKeyboard uses it to decide whether to hide.
     */
    private boolean keyboardShown = false;

    // Whether the credentials provider button is shown
    public boolean credProviderVisible;

    // Locks pinch zoom; two-finger moves then scroll the remote wheel
    public boolean fixPinch;

    /**
     * Shared settings object; isTouchInputBlocked returns its viewOnly flag.
     */
    public InputState inputState = new InputState();

    /** Local view-only switch of the settings panel: taps no longer click on the remote. */
    public static class InputState {
        public boolean viewOnly;
    }

    /**
     * Buffer content after the last change handled by the first predictive branch. Comparing it
     * with the new text minus its last character tells a single typed character apart from a
     * replaced word.
     */
    private String lastText;






    /**
     * Sets messageShown first, even before the view exists, then shows the overlay on the UI
     * thread. The GONE check keeps repeated calls from resetting the text of an overlay that is
     * already up.
     */
    public void showLoading() {

        messageShown = true;

        if (loadingOverlay != null) {

            viewer.runOnUiThread(new Runnable() {

                public void run() {

                    if (loadingOverlay.getVisibility() == View.GONE) {

                        loadingText.setText(ResourceIds2.loadingMessage);
                        loadingOverlay.setVisibility(View.VISIBLE);

                    }

                }

            });

        }

    }



    /**
     * toggleSoftInput flips the input method's current state, so keyboardShown becomes true
     * whenever the call returns without throwing, whatever the keyboard then does. Any exception
     * is logged and the flag is left as it was.
     */
    public void showKeyboard() {

        try {

            ((InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            keyboardShown = true;

        }
        catch (Exception e) {
            AppLogger.writeLog("[RemoteDesktop::showKeyboard] - Error showing keyboard: " + e.getMessage());
        }

    }



    /**
     * Hides through keyboardInput's window token and hands keyboardSync over as the result
     * receiver, so the observer learns how the request ended. The flag is cleared only if nothing
     * throws.
     */
    public void hideKeyboard() {

        try {

            InputMethodManager inputMethodManager = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(keyboardInput.getWindowToken(), 0, keyboardSync);

            keyboardShown = false;

        }
        catch (Exception e) {
            AppLogger.writeLog("[RemoteDesktop::showKeyboard] - Error hidding keyboard: " + e.getMessage());
        }

    }



    /**
     * Uses whichever view holds focus in the activity; with no focused view nothing happens.
     * Unlike hideKeyboard, it neither informs keyboardSync nor changes keyboardShown.
     */
    private void forceHideKeyboard() {

        try {

            View view = viewer.getCurrentFocus();

            if (view != null) {

                InputMethodManager inputManager = (InputMethodManager) viewer.getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);

            }

        } catch (Exception e) {
            AppLogger.writeLog("[RemoteDesktop::hideKeyboardForce] - Error hidding keyboard: " + e.getMessage());
        }

    }



    /**
     * Ignored in admin sessions. A positive height shows the shortcut bar, and the extra keys
     * follow their "1"/"0" tag. Zero or less hides both. The orientation argument is not read.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

        if (!viewer.isAdminSession) {

            if (height > 0) {

                shortcutBar.setVisibility(View.VISIBLE);

                if (extraKeysBar.getTag().equals("1")) {
                    extraKeysBar.setVisibility(View.VISIBLE);
                } else {
                    extraKeysBar.setVisibility(View.GONE);
                }

            } else {
                shortcutBar.setVisibility(View.GONE);
                extraKeysBar.setVisibility(View.GONE);
            }

        }

    }



    /**
     * Each send wrapper forwards its arguments unchanged to the image view method on its line:
     * sendZoom to rightClick, sendRightClick to singleClick, sendScroll to mouseMove, and so on.
     * What a gesture does on the remote side is therefore decided in the image view.
     */
    public void sendTap(PointF point) {

        imageView.mouseDragUp(point);

    }

    public void sendRightClick(PointF point) {

        imageView.singleClick(point.x, point.y);

    }

    public void sendHover(PointF point) {

        imageView.mouseDragDown(point);

    }

    public void sendPan(PointF point, PointF point2, boolean rightClick) {

        imageView.mouseDrag(point, point2, rightClick);

    }

    public void sendZoom(float x, float y) {

        imageView.rightClick(x, y);

    }

    public void sendDrag(PointF point, PointF point2, boolean rightClick) {

        imageView.mouseWheelScroll(point, point2, rightClick);

    }

    public void sendScroll(float x, float y) {

        imageView.mouseMove(x, y);

    }



    /**
     * With the image view present, the image is recreated at once at width by height. Before
     * onCreateView, only resetPending is set and both sizes are dropped.
     */
    public void resetRemoteImage(final int width, final int height) {

        if (imageView != null)
            imageView.createImage(width, height);
        else {
            AppLogger.writeLog("[RemoteDesktop] resetImage is null");
            resetPending = true;
        }

    }



    /**
     * Returns whatever the image view's copyBitmap gives, or null while the view does not exist
     * yet, so callers must handle null.
     */
    public Bitmap captureScreenshot() {

        if (imageView != null)
            return imageView.copyBitmap();
        else
            return null;

    }



    /**
     * Any nonzero system UI flag is flipped back by toggleSystemUi first, which also shows the tab
     * layout again.
     */
    public void toggleKeyboard() {

        if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0)
            toggleSystemUi();

        if (keyboardInput != null) {

            try {

                // Focuses the buffer and puts the caret at its end. The method only ever calls the
                // hide path: it hides when keyboardSync exists and keyboardShown is true, and
                // always hides when there is no observer. Showing is left to showKeyboard.
                keyboardInput.requestFocus();
                keyboardInput.setSelection(keyboardInput.length());

                if (keyboardSync != null) {

                    if (keyboardShown)
                        forceHideKeyboard();

                } else
                    forceHideKeyboard();

            }
            catch (Exception e) {
                AppLogger.writeLog("[RemoteDesktop::showOrHideKeyboard] - Error: " + e.getMessage());
            }

        }
        else
            forceHideKeyboard();

    }



    /**
     * Does nothing until both the overlay and the image view exist. The overlay is hidden through
     * the UI thread, but the frame goes to the image view on the calling thread right away, so the
     * first decoded frame both draws and clears the loading screen.
     */
    public void showDecodedFrame(ImageDecoder decodedFrame) {

        if (loadingOverlay != null && imageView != null) {

            viewer.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (loadingOverlay.getVisibility() == View.VISIBLE)
                        loadingOverlay.setVisibility(View.GONE);

                }

            });

            imageView.showImageShortBlock(decodedFrame);

        }

    }



    /**
     * Makes the bar visible first, through toggleBar when it is GONE. It then anchors the bar with
     * fresh layout params so rules from an earlier position do not linger. Positions 0 top-left, 1
     * top-right, 4 bottom-left and 5 bottom-right lay the content out horizontally; 2 middle-left
     * and 3 middle-right stack it vertically. Other values leave the layout unchanged.
     */
    public void applyBarPosition(int position) {

        if (bottomBar.getVisibility() == View.GONE)
            toggleBar();

        if (position == 0) {

            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            bottomBarContent.setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setLayoutParams(paramsLeft);

        }
        else if (position == 1) {

            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            bottomBarContent.setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setLayoutParams(paramsLeft);

        }
        else if (position == 2) {

            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            bottomBarContent.setOrientation(LinearLayout.VERTICAL);
            bottomBar.setLayoutParams(paramsLeft);

        }
        else if (position == 3) {

            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            bottomBarContent.setOrientation(LinearLayout.VERTICAL);
            bottomBar.setLayoutParams(paramsLeft);

        }
        else if (position == 4) {

            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            bottomBarContent.setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setLayoutParams(paramsLeft);

        }
        else if (position == 5) {

            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            bottomBarContent.setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setLayoutParams(paramsLeft);

        }

    }



    /**
     * Mirrors onPause and onResume for show and hide transactions: hiding pauses the desktop
     * processor and showing resumes it. The button refresh below runs in both cases, and only when
     * a connection and processor exist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (viewer.viewerConnection != null && viewer.viewerConnection.desktopProcessor != null) {

            if (hidden)
                viewer.viewerConnection.desktopProcessor.pauseRemoteDesktop();
            else
                viewer.viewerConnection.desktopProcessor.resumeRemoteDesktop();

            // With monitor preview off, the button is left as it was. With it on, the button shows
            // for two or more monitors and hides otherwise.
            if (viewer.viewerConnection.monitorPreview) {

                if (viewer.viewerConnection.desktopProcessor.monitors.size() > 1)
                    monitorsButton.setVisibility(View.VISIBLE);
                else
                    monitorsButton.setVisibility(View.GONE);

            }

            updateCredProvider(credProviderVisible);

            // A null anywhere along the chain to the remote clipboard file list throws; any
            // exception hides the button, as does an empty list.
            try {

                if (viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files.size() >= 1)
                    clipboardButton.setVisibility(View.VISIBLE);
                else
                    clipboardButton.setVisibility(View.GONE);

            }
            catch (Exception e) {
                clipboardButton.setVisibility(View.GONE);
            }

            // Boolean.parseBoolean is true only for "true" in any letter case, so a null or
            // missing flag still shows the vault button as long as the processor has an image
            // buffer.
            vaultButton.setVisibility((viewer.viewerConnection.desktopProcessor.imageBuffer != null && !Boolean.parseBoolean(viewer.serverResponse.disablePassportalAccess)) ? View.VISIBLE : View.GONE);

        }

    }



    /**
     * Listener registration happens only for non-admin sessions. The processor is resumed only
     * when it exists and isResumed reports true.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (!viewer.isAdminSession)
            sessionHelper.setSessionListener(this);

        if (viewer != null) {

            if (viewer.viewerConnection != null && viewer.viewerConnection.desktopProcessor != null) {

                if (isResumed())
                    viewer.viewerConnection.desktopProcessor.resumeRemoteDesktop();

                // A reset requested before the view existed is replayed as needsResize so the
                // processor sizes the image again; clearing the flag limits it to one replay.
                if (resetPending) {
                    viewer.viewerConnection.desktopProcessor.needsResize = true;
                    resetPending = false;
                }

                if (viewer.viewerConnection.monitorPreview) {

                    if (viewer.viewerConnection.desktopProcessor.monitors.size() > 1)
                        monitorsButton.setVisibility(View.VISIBLE);
                    else
                        monitorsButton.setVisibility(View.GONE);

                }

                updateCredProvider(credProviderVisible);

            }

            // An unset position (-1) is stored as 3, so the bar starts at middle-right.
            if (PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1) >= 0)
                applyBarPosition(PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1));
            else {
                // Writes 3 back with apply, which stores asynchronously, so the call below passes
                // the literal 3 rather than reading the preference again.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(viewer).edit();
                edit.putInt("position", 3);
                edit.apply();
                applyBarPosition(3);
            }

        }

    }



    @Override
    public void onPause() {

        super.onPause();
        // Non-admin sessions only, matching the registration in onResume.
        if (!viewer.isAdminSession)
            sessionHelper.setSessionListener(null);
        // The processor is paused here, before the fragment stops, and onResume resumes it.
        if (viewer != null && viewer.viewerConnection != null && viewer.viewerConnection.desktopProcessor != null)
            viewer.viewerConnection.desktopProcessor.pauseRemoteDesktop();

    }



    /**
     * Stops the helper for non-admin sessions. It is started again only when a new view is
     * created, since onResume only re-registers the listener.
     */
    @Override
    public void onStop() {

        super.onStop();
        if (!viewer.isAdminSession)
            sessionHelper.stop();

    }



    public boolean isTrackpadActive() {
        return trackpadActive;
    }



    public boolean isTouchInputBlocked() {
        return inputState.viewOnly;
    }



    public void setFixPinch(boolean fixPinch) {
        this.fixPinch = fixPinch;
    }



    /**
     * Maps trackpadMode to an int: 1 while trackpad mode is on, 0 otherwise.
     */
    public int getArrowTapMode() {
        return trackpadMode ? 1 : 0;
    }



    /**
     * Flips the mode through setTrackpadMode, which persists it and places the cursor, then
     * reports the new value. Off becomes on and 1 is returned.
     */
    public int toggleArrowTapMode() {
        setTrackpadMode(!trackpadMode);
        return getArrowTapMode();
    }



    /**
     * Consumes back while any system UI visibility flag or the window's FLAG_FULLSCREEN is set,
     * toggling the UI flags instead. A false return lets the caller run its normal back handling.
     */
    public boolean handleBackPress() {

        if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0 || (viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {

            toggleSystemUi();
            return true;

        }

        return false;

    }



    /**
     * Admin sessions keep their toolbars as they are. Otherwise the fragment's current resources
     * decide between the portrait pair and the single landscape toolbar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (!viewer.isAdminSession) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                toolbarLeft.setVisibility(View.GONE);
                toolbarRight.setVisibility(View.GONE);
                toolbarLandscape.setVisibility(View.VISIBLE);

            }
            else {

                toolbarLeft.setVisibility(View.VISIBLE);
                toolbarRight.setVisibility(View.VISIBLE);
                toolbarLandscape.setVisibility(View.GONE);

            }

        }

    }



    /**
     * XOR flips the three immersive flags together and leaves any other bits alone. From 0, all
     * three get set and the tab layout hides; from exactly those three, the result is 0 and the
     * tab layout shows. Any nonzero starting value shows the tab layout.
     */
    public void toggleSystemUi() {

        int val = viewer.getWindow().getDecorView().getSystemUiVisibility();
        viewer.getWindow().getDecorView().setSystemUiVisibility(val ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        if (val == 0)
            viewer.tabLayout.setVisibility(View.GONE);
        else
            viewer.tabLayout.setVisibility(View.VISIBLE);

    }



    /**
     * Requires the image view and its zoom attacher to be ready. Turning the mode on places both
     * the local cursor view and imageView.mousePoint at the left and bottom of the image's display
     * rectangle, so they start in step. The value is then saved under "trackpadMode", and the
     * trackpad button stays disabled while the mode is on.
     */
    public void setTrackpadMode(boolean trackpadMode) {

        this.trackpadMode = trackpadMode;

        if (trackpadMode) {

            mouseCursor.setX(imageView.zoomAttacher.getDisplayRect().left);
            mouseCursor.setY(imageView.zoomAttacher.getDisplayRect().bottom);
            mouseCursor.setVisibility(View.VISIBLE);

            imageView.mousePoint = new PointF(imageView.zoomAttacher.getDisplayRect().left, imageView.zoomAttacher.getDisplayRect().bottom);

        }
        else
            mouseCursor.setVisibility(View.GONE);

        viewer.getSharedPreferences("viewer", Context.MODE_PRIVATE).edit().putBoolean("trackpadMode", this.trackpadMode).apply();
        trackpadButton.setEnabled(!this.trackpadMode);

    }



    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }



    /**
     * Acts only after showLoading has run at least once. The hide is posted to the UI thread and
     * skipped if the overlay is already gone.
     */
    public void hideLoading() {

        if (loadingOverlay != null && messageShown) {

            viewer.runOnUiThread(new Runnable() {

                public void run() {

                    if (loadingOverlay.getVisibility() == View.VISIBLE) {

                        loadingOverlay.setVisibility(View.GONE);

                    }

                }

            });

        }

    }



    /**
     * Keeps the requested flag only when the processor has an image buffer and disableVaultAccess
     * does not parse as true, so callers need viewerConnection.desktopProcessor present, as
     * onResume and onHiddenChanged check. The field is set even before the button exists, and
     * those two callers pass it back in to recompute.
     */
    public void updateCredProvider(boolean showCredProvider) {

        AppLogger.writeLog("[RemoteDesktop] - showCredProvider - " + showCredProvider);

        credProviderVisible = (showCredProvider && viewer.viewerConnection.desktopProcessor.imageBuffer != null && !Boolean.parseBoolean(viewer.serverResponse.disableVaultAccess));

        if (credentialsButton != null) {

            try {

                // runOnUiThread lets callers on any thread update the button. The runnable reads
                // the field when it runs, so the latest value wins.
                viewer.runOnUiThread(new Runnable() {

                    public void run() {

                        credentialsButton.setVisibility(credProviderVisible ? View.VISIBLE : View.GONE);

                    }

                });

            } catch (Exception e) {
                AppLogger.writeLog("[RemoteDesktop] - showCredProvider - Error: " + e.getLocalizedMessage());
            }

        }

    }



    /**
     * Undoes what the vault button did: shows the tab layout again and calls exitPassportalMode on
     * passwordSheet, which must already have been created by that button.
     */
    public void restoreViewer() {

        viewer.tabLayout.setVisibility(View.VISIBLE);
        passwordSheet.exitPassportalMode();

    }



    /**
     * Counterpart for the two secret buttons: shows the tab layout again and has secretSheet
     * restore the toolbar state it saved when opened.
     */
    public void restoreViewerAfterSecret() {

        viewer.tabLayout.setVisibility(View.VISIBLE);
        secretSheet.restoreToolbar();

    }



    /**
     * Reports View.VISIBLE or View.GONE, the two values toggleBar sets.
     */
    public int getBarVisibility() {

        return bottomBar.getVisibility();

    }



    public String getRemoteImageSize() {

        return imageView.getImageSize();

    }



    /**
     * Passes the fixed values 2, 0, 0 to the attacher's setZoom, while zoomOut passes 1, 0, 0;
     * neither depends on the current zoom.
     */
    public void zoomIn() {
        imageView.zoomAttacher.setZoom(2, 0, 0);
    }



    public void zoomOut() {
        imageView.zoomAttacher.setZoom(1, 0, 0);
    }



    public void scrollToTop() {
        imageView.zoomAttacher.panBy(200, 0, -6f);
    }



    /**
     * Runs on each view creation. It binds the views, restores preferences, builds the keyboard
     * watcher and every click and gesture listener, and starts the session helper after layout.
     * Every ResourceIds lookup must exist in the layout, since the results are used without
     * checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        setHasOptionsMenu(true);
        View mainView = inflater.inflate(LayoutIds.remoteDesktop, container, false);

        imageView = mainView.findViewById(ResourceIds.remoteImage);

        loadingOverlay = mainView.findViewById(ResourceIds.loadingLayout);
        loadingText = mainView.findViewById(ResourceIds.loadingText);
        keyboardInput = mainView.findViewById(ResourceIds.keyboardInput);

        bottomBar = mainView.findViewById(ResourceIds.bottomBar);
        bottomBarContent = mainView.findViewById(ResourceIds.bottomBarContent);
        keyboardButton = mainView.findViewById(ResourceIds.keyboardButton);
        trackpadButton = mainView.findViewById(ResourceIds.trackpadButton);
        fullscreenButton = mainView.findViewById(ResourceIds.fullscreenButton);
        actionsButton = mainView.findViewById(ResourceIds.actionsButton);
        toggleBarButton = mainView.findViewById(ResourceIds.toggleBarButton);
        monitorsButton = mainView.findViewById(ResourceIds.monitorsButton);
        clipboardButton = mainView.findViewById(ResourceIds.clipboardButton);
        credentialsButton = mainView.findViewById(ResourceIds.credentialsButton);
        secretTextButton = mainView.findViewById(ResourceIds.secretTextButton);
        vaultButton = mainView.findViewById(ResourceIds.vaultButton);

        shortcutBar = mainView.findViewById(ResourceIds.shortcutBar);
        extraKeysBar = mainView.findViewById(ResourceIds.extraKeysBar);

        toolbarLeft = mainView.findViewById(ResourceIds.toolbarLeft);
        toolbarRight = mainView.findViewById(ResourceIds.toolbarRight);
        toolbarLandscape = mainView.findViewById(ResourceIds.toolbarLandscape);


        mouseCursor = mainView.findViewById(ResourceIds.mouseCursor);
        remoteMouseCursor = mainView.findViewById(ResourceIds.remoteMouseCursor);

        imageView.setMouse(mouseCursor);
        imageView.setRemoteMouse(remoteMouseCursor);

        // Reset on every view creation, so a recreated view starts with the trackpad button off
        // and the keyboard flag cleared. trackpadMode, by contrast, is restored from preferences
        // below.
        trackpadActive = false;
        keyboardShown = false;

        // Any failure reading the preference, such as a missing viewer, is logged and falls back
        // to false.
        try {
            trackpadMode = viewer.getSharedPreferences("viewer", Context.MODE_PRIVATE).getBoolean("trackpadMode", false);
        }
        catch (Exception e) {
            AppLogger.writeLog("[RemoteDesktop] onCreateView - Trackpad Mode - Exception: " + e.getLocalizedMessage());
            trackpadMode = false;
        }

        try {
            predictiveKeyboard = viewer.getSharedPreferences("viewer", Context.MODE_PRIVATE).getBoolean("predictiveKeyboard", false);
        }
        catch (Exception e) {
            AppLogger.writeLog("[RemoteDesktop] onCreateView - Predictive Keyboard - Exception: " + e.getLocalizedMessage());
            predictiveKeyboard = false;
        }

        // Only the first view creation builds the observer; later recreations reuse it with its
        // listener already set.
        if (keyboardSync == null) {

            keyboardSync = new KeyboardObserver(new Handler());
            keyboardSync.setListener(this);

        }


        // Reset so the first predictive comparison starts from empty text.
        lastText = "";

        keyboardWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Per TextWatcher, before characters at start were replaced by count new ones, and s
            // is the full new buffer. Every branch below turns that difference into remote key
            // events.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // The predictive path reads the default input method id on every change. Ids
                    // matching neither checked package send nothing in this mode.
                    if (predictiveKeyboard) {

                        if (Settings.Secure.getString(viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.touchtype.swiftkey")) { // Swiftkey

                            if (s.length() > 0) {

                                // More characters arrived than were replaced: either plain typing
                                // or a suggestion that replaced a whole word.
                                if (count > before) {

                                    // If the old buffer equals the new one minus its last
                                    // character, one character was appended and only the new tail
                                    // is typed. Otherwise the replaced span is erased with before
                                    // events and the whole new span is retyped.
                                    if (!lastText.equals(s.toString().substring(0, s.length() - 1))) { // Prediction words

                                        // Sends before events with code 8, the same event the
                                        // Backspace branches use. Example: choosing "hello" for
                                        // "hel" gives start 0, before 3, count 5, so three events
                                        // here and five characters typed below.
                                        for (int i = start + before - 1; i >= start; i--) {

                                            viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, 8);
                                            Thread.sleep(50);

                                        }

                                        // Types each character of the new span. The 50 ms sleep
                                        // spaces the events, so a five-letter word holds this call
                                        // for about a quarter second.
                                        for (int i = start; i < start + count; i++) {

                                            viewer.viewerConnection.desktopProcessor.typeCharacter(s.charAt(i));
                                            Thread.sleep(50);

                                        }

                                    }
                                    else { // Normal typing

                                        // Types only the characters past the replaced span. For
                                        // "hel" becoming "hell" with start 0, before 3, count 4,
                                        // only index 3 is sent.
                                        for (int i = start + before; i < start + count; i++) {

                                            viewer.viewerConnection.desktopProcessor.typeCharacter(s.charAt(i));
                                            Thread.sleep(50);

                                        }

                                    }

                                }
                                else {

                                    // Equal counts mean a same-length span was rewritten. For
                                    // "teh" to "the" with start 0, before 3, count 3, there are
                                    // three erase events, then all three letters are retyped.
                                    if (before == count) { // Spelling correction

                                        for (int i = start + before - 1; i >= start; i--) {

                                            viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, 8);
                                            Thread.sleep(50);

                                        }

                                        for (int i = start; i < start + count; i++) {

                                            viewer.viewerConnection.desktopProcessor.typeCharacter(s.charAt(i));
                                            Thread.sleep(50);

                                        }

                                    }
                                    else if (before > count) { // Backspace

                                        // Erases only the surplus, before minus count events.
                                        // Deleting one letter gives before 1, count 0 and a single
                                        // event.
                                        for (int i = start + before - 1; i >= start + count; i--) {

                                            viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, 8);
                                            Thread.sleep(50);

                                        }

                                    }

                                }

                                // After a trailing space the buffer is reset to ten spaces, with
                                // the watcher detached so the reset itself sends nothing. This
                                // needs a buffer under ten characters or a change that added text.
                                if (s.charAt(s.length() - 1) == ' ') {

                                    if (!s.toString().isEmpty() && (s.toString().length() < 10 || count > 0)) {

                                        keyboardInput.removeTextChangedListener(keyboardWatcher);
                                        keyboardInput.setText("          ");
                                        keyboardInput.setSelection(keyboardInput.length());
                                        keyboardInput.addTextChangedListener(keyboardWatcher);

                                    }

                                }

                                // Recorded after any reset, so the next comparison uses the buffer
                                // as it now stands, padding included.
                                lastText = keyboardInput.getText().toString();

                            }

                        }
                        else if (Settings.Secure.getString(viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.google.android")) { // Gboard

                            // Second checked input method. Growth sends only the characters past
                            // the replaced span, and shrinking sends surplus erase events; there
                            // is no word-replacement handling.
                            if (s.length() > 0) {

                                if (count > before) {

                                    for (int i = start + before; i < start + count; i++) {

                                        viewer.viewerConnection.desktopProcessor.typeCharacter(s.charAt(i));
                                        Thread.sleep(50);

                                    }

                                }
                                else if (before > count) { // Backspace

                                    for (int i = start + before - 1; i >= start + count; i--) {

                                        viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, 8);
                                        Thread.sleep(50);

                                    }

                                }

                                if (s.charAt(s.length() - 1) == ' ') {

                                    // Same reset as above, but unless the buffer is under ten
                                    // characters the change must have added more than one
                                    // character.
                                    if (!s.toString().isEmpty() && (s.toString().length() < 10 || count > 1)) {

                                        keyboardInput.removeTextChangedListener(keyboardWatcher);
                                        keyboardInput.setText("          ");
                                        keyboardInput.setSelection(keyboardInput.length());
                                        keyboardInput.addTextChangedListener(keyboardWatcher);

                                    }

                                }

                            }

                        }

                    }
                    else {

                        // Without prediction, each change sends at most one event. Growth types
                        // the buffer's last character, a shrink sends one erase event, and an
                        // equal-length change sends nothing.
                        if (s.length() > 0) {

                            if (count > before)
                                viewer.viewerConnection.desktopProcessor.typeCharacter(s.charAt(s.length() - 1));
                            else if (before > count)
                                viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, 8);

                            // Keeps padding on the left: while the buffer is ten characters or
                            // fewer, one space is prepended. "  ab" (4) becomes "   ab" (5), so a
                            // later backspace still has text to delete and still raises a change.
                            if (keyboardInput.length() <= 10) {

                                keyboardInput.removeTextChangedListener(keyboardWatcher);
                                String bufferText = " " + keyboardInput.getText().toString();
                                keyboardInput.setText(bufferText);
                                keyboardInput.setSelection(keyboardInput.length());
                                keyboardInput.addTextChangedListener(keyboardWatcher);

                            }
                            else { // Trims the buffer once it grows long

                                // Between 11 and 30 characters nothing changes. Above 30 the first
                                // 15 are cut, so 31 characters become 16 and the buffer stays
                                // bounded.
                                if (keyboardInput.length() > 30) {

                                    keyboardInput.removeTextChangedListener(keyboardWatcher);
                                    String bufferText = keyboardInput.getText().toString().substring(15);
                                    keyboardInput.setText(bufferText);
                                    keyboardInput.setSelection(keyboardInput.length());
                                    keyboardInput.addTextChangedListener(keyboardWatcher);

                                }

                            }

                        }

                    }

                }
                catch (Exception e) {
                    // Any failure, including a missing processor or an interrupted sleep, is only
                    // logged; the remaining events of that change are not sent.
                    AppLogger.writeLog("[RemoteDesktop] Keyboard listener exception: " + e.getLocalizedMessage());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };


        // Turns the IME action and Enter keys into the remote event sent with 1 and 13. Returning
        // true keeps the field from acting on the key itself.
        keyboardInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // An IME Done action sends the event once.
                if (actionId == EditorInfo.IME_ACTION_DONE && viewer.viewerConnection.desktopProcessor != null) {

                    viewer.viewerConnection.desktopProcessor.sendKeyEvent(1, 13);
                    return true;

                }
                else if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) { // Enter key

                    // For a hardware Enter, the down event is only consumed and the up event
                    // sends, so one press sends exactly one event.
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) && viewer.viewerConnection.desktopProcessor != null)
                        return true;

                }
                else if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) { // Enter key

                    if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) && viewer.viewerConnection.desktopProcessor != null) {

                        viewer.viewerConnection.desktopProcessor.sendKeyEvent(1, 13);
                        return true;

                    }

                }

                return false;

            }

        });

        // Attached after lastText is reset and the editor listener is set, so the first change is
        // handled from fresh state.
        keyboardInput.addTextChangedListener(keyboardWatcher);


        // Builds a new actions sheet on each tap and records it as the viewer's active dialog
        // fragment.
        actionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RemoteMenuSheet actionsDialog = new RemoteMenuSheet();
                actionsDialog.setViewer(viewer);
                actionsDialog.show(viewer.getSupportFragmentManager(), "RemoteDesktopActionsBottomSheet");
                viewer.activeDialogFragment = actionsDialog;

            }

        });



        // Swaps the icon and flips trackpadActive; trackpadMode is not changed.
        trackpadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (trackpadActive) {

                    trackpadButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.trackpadIconOff));
                    trackpadActive = false;

                }
                else {

                    trackpadButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.trackpadIconOn));
                    trackpadActive = true;

                }

            }

        });



        keyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaves immersive mode first when any system UI flag is set, then makes the
                // buffer focusable and puts the caret at its end before asking for the keyboard.
                if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0)
                    toggleSystemUi();

                keyboardInput.setFocusable(true);
                keyboardInput.setFocusableInTouchMode(true);

                keyboardInput.setSelection(keyboardInput.length());

                // Without an observer, the button only focuses the field.
                if (keyboardSync != null)
                    showKeyboard();

            }

        });



        fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleSystemUi();

            }

        });



        // A fresh monitor sheet is built on each tap and kept in monitorsSheet.
        monitorsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                monitorsSheet = new ListBottomSheet();
                monitorsSheet.setViewer(viewer);
                monitorsSheet.show(viewer.getSupportFragmentManager(), "MonitorsPreviewBottomSheet");

            }

        });



        clipboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Built once and reused, so every tap shows the same sheet instance.
                if (clipboardSheet == null) {

                    clipboardSheet = new ClipboardFilesSheet();
                    clipboardSheet.setViewer(viewer);

                }

                clipboardSheet.show(viewer.getSupportFragmentManager(), "ClipboardRemoteFilesBottomSheet");

            }

        });



        // Opens a credential sheet of vault type "1". A decrypted secret goes to
        // sendCredentialsFromXml; a false result is logged and shown as an "Error 2" snackbar in
        // the error color.
        credentialsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                secretSheet = new VaultCredentialsFragment();
                secretSheet.setViewer(viewer);
                secretSheet.setVaultType("1");

                secretSheet.setSecretCallback(new VaultCredentialsFragment.SecretCallback() {

                    @Override
                    public void onSecretDecrypted(String secret) {

                        if (viewer.viewerConnection.desktopProcessor.sendCredentialsFromXml(secret))
                            AppLogger.writeLog("[RemoteDesktop] - insertSecret - Success");
                        else {

                            AppLogger.writeLog("[RemoteDesktop] - insertSecret - Failure");

                            Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), "Error 2", Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorColor));
                            snackbar.show();

                        }

                    }



                    @Override
                    public void cancel() {

                    }

                });

                // The tab layout stays hidden until restoreViewerAfterSecret runs;
                // saveToolbarState records what that method restores.
                viewer.tabLayout.setVisibility(View.GONE);
                secretSheet.saveToolbarState();

            }

        });



        // Type "2" sheet: the decrypted secret is only shown in a dialog with selectable text and
        // is not sent to the remote.
        secretTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                secretSheet = new VaultCredentialsFragment();
                secretSheet.setViewer(viewer);
                secretSheet.setVaultType("2");

                secretSheet.setSecretCallback(new VaultCredentialsFragment.SecretCallback() {

                    @Override
                    public void onSecretDecrypted(String secret) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(viewer, ExtraResourceIds.dialogTheme);
                        builder.setTitle(getString(ResourceIds2.secretDialogTitle));

                        TextView secretView = new TextView(viewer);
                        secretView.setText(secret);
                        secretView.setTextIsSelectable(true);
                        secretView.setPadding(100, 40, 100, 40);
                        builder.setView(secretView);

                        builder.setPositiveButton(getString(ResourceIds2.secretDialogClose), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });

                        // Stored on the viewer as its active dialog, replacing any earlier
                        // reference.
                        viewer.activeDialog = builder.show();

                    }



                    @Override
                    public void cancel() {

                    }

                });

                viewer.tabLayout.setVisibility(View.GONE);
                secretSheet.saveToolbarState();

            }

        });



        // Builds a vault sheet with plain credentials off and a bridge for its two results. Both
        // results first call restoreViewer to bring the tab layout back.
        vaultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                passwordSheet = new PassportalFragment();
                passwordSheet.setViewer(viewer);
                passwordSheet.setPlainCredentials(false);

                passwordSheet.setAgentBridge(new PassportalFragment.AgentBridge() {

                    @Override
                    public void openUrl(String url) {

                        restoreViewer();

                        // The URL is only copied to the local clipboard, not opened.
                        AppUtils.copyToClipboard(url, viewer);

                    }

                    @Override
                    public void sendCredentials(String plainCredentials, String plainText) {

                        restoreViewer();

                        // Failure is reported the same way as in the credentials sheet.
                        if (viewer.viewerConnection.desktopProcessor.sendCredentials(plainCredentials, plainText))
                            AppLogger.writeLog("[RemoteDesktop] - insertSecret - Success");
                        else {

                            AppLogger.writeLog("[RemoteDesktop] - insertSecret - Failure");

                            Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), "Error 2", Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorColor));
                            snackbar.show();

                        }

                    }

                });

                // Stays hidden until restoreViewer runs through one of the bridge callbacks.
                viewer.tabLayout.setVisibility(View.GONE);
                passwordSheet.enterPassportalMode();

            }

        });



        // Reacts to every system UI flag change, including those from toggleSystemUi. Any nonzero
        // value locks the drawer, slides the toolbar up by its own height and hides the action bar
        // when that animation ends. Zero unlocks the drawer, shows the action bar at once and
        // slides the toolbar back.
        if (viewer != null && viewer.getWindow() != null && viewer.getWindow().getDecorView() != null) {

            viewer.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int value) {

                    if (value > 0) {

                        viewer.lockDrawer();

                        int height = viewer.toolbar.getHeight();

                        viewer.toolbar.animate().
                                translationY(-height).
                                setInterpolator(new AccelerateInterpolator()).
                                withEndAction(new Runnable() {

                                    @Override
                                    public void run() {

                                        viewer.getSupportActionBar().hide();

                                    }

                                }).start();

                        // The fullscreen button's icon follows the same state: fullscreenEnterIcon
                        // while any flag is set.
                        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.fullscreenEnterIcon));

                    }
                    else {

                        viewer.unlockDrawer();

                        viewer.getSupportActionBar().show();

                        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.fullscreenExitIcon));

                        viewer.toolbar.animate().
                                translationY(0).
                                setInterpolator(new DecelerateInterpolator()).
                                start();

                    }

                }

            });

        }


        // Maps a fling on the bar to an edge value for showBarFromEdge: leftward 1, rightward 0,
        // upward 3, downward 2. A move counts only when it covers more than 20 px along that axis
        // at more than 100 px/s, and the horizontal checks are tried first.
        class FlingListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                float xDiff = e1.getX() - e2.getX();

                // Example: e1.x 300 and e2.x 250 give 50 > 20; with velocityX -800, the absolute
                // value exceeds 100, so value 1 is sent and the vertical checks are skipped.
                if (xDiff > 20 && Math.abs(velocityX) > 100) {

                    showBarFromEdge(1);
                    return false;

                }
                else {

                    xDiff = e2.getX() - e1.getX();

                    if (xDiff > 20 && Math.abs(velocityX) > 100) {

                        showBarFromEdge(0);
                        return false;

                    }

                }

                // Reached only when neither horizontal case matched. Upward here means e1 lies
                // below e2.
                float yDiff = e1.getY() - e2.getY();

                if (yDiff > 20 && Math.abs(velocityY) > 100) {

                    showBarFromEdge(3);
                    return false;

                }
                else {

                    yDiff = e2.getY() - e1.getY();

                    if (yDiff > 20 && Math.abs(velocityY) > 100)
                        showBarFromEdge(2);

                }

                return false;

            }

        }

        // Fed every touch the bar receives.
        final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
        // Returning true claims the down event; without it the detector would not see the later
        // moves and the up needed to report a fling.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Pass touch events to the gesture detector
                gestureDetector.onTouchEvent(event);

                // Consume the touch event
                return true;

            }

        });



        toggleBarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleBar();

            }

        });


        // The image view gets the same viewer instance.
        imageView.setViewer(viewer);

        // Register SessionHelper
        sessionHelper = new SessionHelper(viewer);
        // Posted to the layout's queue so start runs after onCreateView has returned and the view
        // is attached.
        mainView.findViewById(ResourceIds.remoteDesktopLayout).post(new Runnable() {

            @Override
            public void run() {

                sessionHelper.start();

            }

        });


        selectedKeys = new ArrayList<>();

        // Tap handler for the key bars. Tag "0" toggles the extra keys bar, recording its state in
        // both the button's selection and the bar's tag. Tag "1" opens the keyboard. Any other tag
        // must be a decimal key code and is sent as event 0 then event 2, unless it is latched, in
        // which case only event 2 is sent and the latch is dropped.
        View.OnClickListener keyListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (view.getTag().equals("0")) {

                    // Applies the portrait or landscape toolbar split again before toggling, so
                    // the extra keys open beside the toolbars that match the current orientation.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        toolbarLeft.setVisibility(View.GONE);
                        toolbarRight.setVisibility(View.GONE);
                        toolbarLandscape.setVisibility(View.VISIBLE);

                    }
                    else {

                        toolbarLeft.setVisibility(View.VISIBLE);
                        toolbarRight.setVisibility(View.VISIBLE);
                        toolbarLandscape.setVisibility(View.GONE);

                    }

                    extraKeysBar.setVisibility(extraKeysBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    view.setSelected(extraKeysBar.getVisibility() == View.GONE ? false : true);
                    extraKeysBar.setTag(extraKeysBar.getVisibility() == View.GONE ? "0" : "1");

                    return;

                }

                view.setSelected(false);

                // Example with tag "N": unlatched, a tap sends 0,N then 2,N; latched by a long
                // press, a tap removes N and sends only 2,N.
                if (selectedKeys.contains(view.getTag()))
                    selectedKeys.remove(view.getTag());
                else if (!view.getTag().equals("1")) // Keyboard key
                    viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, Integer.parseInt((String) view.getTag()));

                if (view.getTag().equals("1")) // Keyboard key
                    keyboardButton.performClick();
                else
                    viewer.viewerConnection.desktopProcessor.sendKeyEvent(2, Integer.parseInt((String) view.getTag()));

            }

        };

        // A long press latches: the first long press on tag "N" adds it, selects the button and
        // sends event 0; the next removes it, deselects the button and sends event 2. Tag "0" is
        // swallowed and tag "1" opens the keyboard.
        View.OnLongClickListener longKeyListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                if (view.getTag().equals("0"))
                    return true;

                if (view.getTag().equals("1")) // Keyboard key
                    keyboardButton.performClick();
                else {

                    if (selectedKeys.contains(view.getTag())) {

                        selectedKeys.remove(view.getTag());
                        view.setSelected(false);

                        viewer.viewerConnection.desktopProcessor.sendKeyEvent(2, Integer.parseInt((String) view.getTag()));

                    } else {

                        selectedKeys.add((String) view.getTag());
                        view.setSelected(true);

                        viewer.viewerConnection.desktopProcessor.sendKeyEvent(0, Integer.parseInt((String) view.getTag()));

                    }

                }

                return true;

            }

        };


        // This local shadows the bottomBar field and holds the keys bar, so the loops below wire
        // the keys bar and the two portrait toolbars, not the floating bar.
        LinearLayout bottomBar = mainView.findViewById(ResourceIds.keysBar);
        LinearLayout leftBar = mainView.findViewById(ResourceIds.toolbarLeft);
        LinearLayout rightBar = mainView.findViewById(ResourceIds.toolbarRight);


        // Every child gets both listeners, so each child needs a String tag; parseInt throws on
        // tags other than "0" and "1" that are not numeric.
        for (int i = 0; i < bottomBar.getChildCount(); i ++) {

            bottomBar.getChildAt(i).setOnClickListener(keyListener);
            bottomBar.getChildAt(i).setOnLongClickListener(longKeyListener);

        }

        for (int i = 0; i < leftBar.getChildCount(); i++) {

            leftBar.getChildAt(i).setOnClickListener(keyListener);
            leftBar.getChildAt(i).setOnLongClickListener(longKeyListener);

        }

        for (int i = 0; i < rightBar.getChildCount(); i++) {

            rightBar.getChildAt(i).setOnClickListener(keyListener);
            rightBar.getChildAt(i).setOnLongClickListener(longKeyListener);

        }


        // Starts hidden. onKeyboardHeightChanged calls equals on this tag, so it must be set
        // before the keyboard can first appear.
        extraKeysBar.setTag("0");

        return mainView;

    }



    /**
     * Acts only while the toggle button is GONE, which is when the bar is showing. Positions 0 and
     * 4 hide on any fling; 1 hides on upward, 2 on leftward, 3 on rightward and 5 on downward;
     * other pairs do nothing. Example: a bar at 3 (middle-right) with a rightward fling, value 0,
     * hides.
     */
    private void showBarFromEdge(int value) {

        if (toggleBarButton.getVisibility() == View.GONE) {

            int barPosition = PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1);

            if (barPosition == 0 || (barPosition == 1 && value == 3))
                toggleBar();
            else if (barPosition == 2 && value == 1)
                toggleBar();
            else if (barPosition == 3 && value == 0)
                toggleBar();
            else if (barPosition == 4 || (barPosition == 5 && value == 2))
                toggleBar();

        }

    }



    /**
     * Opens the keyboard settings sheet and records it as the viewer's active dialog fragment.
     */
    public void showSettingsSheet() {

        KeyboardSettingsSheet settingsDialog = new KeyboardSettingsSheet();
        settingsDialog.setViewer(viewer);
        settingsDialog.show(viewer.getSupportFragmentManager(), "RemoteDesktopSettingsBottomSheet");
        viewer.activeDialogFragment = settingsDialog;

    }



    /** Moves the toggle button next to the bar position and shows it with the given animation */
    private void applyButtonLayout(int position, TranslateAnimation buttonTranslateAnimation) {

        // Edits the button's existing params, so each branch sets all five rules, 1 to add and 0
        // to clear; otherwise rules from the previous position would remain. A position outside 0
        // to 5 keeps the old rules and icon.
        RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) toggleBarButton.getLayoutParams();

        if (position == 0) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            paramsLeft.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

            toggleBarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.barIconTop));

        }
        else if (position == 1) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            paramsLeft.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

            toggleBarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.barIconTop));

        }
        else if (position == 2) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            paramsLeft.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

            toggleBarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.barIconLeft));

        }
        else if (position == 3) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            paramsLeft.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

            toggleBarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.barIconRight));

        }
        else if (position == 4) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            paramsLeft.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

            toggleBarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.barIconBottom));

        }
        else if (position == 5) {

            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            paramsLeft.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

            toggleBarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.barIconBottom));

        }

        // The animation is attached before the button becomes visible, and the edited params are
        // applied last.
        toggleBarButton.setAnimation(buttonTranslateAnimation);
        toggleBarButton.setVisibility(View.VISIBLE);
        toggleBarButton.setLayoutParams(paramsLeft);

    }



    /** Hide/Show the bar with a smooth animation
     * @return Current bar visibility */
    public int toggleBar() {

        int barVisibility;
        TranslateAnimation barTranslateAnimation;
        TranslateAnimation buttonTranslateAnimation;

        // The position is read again on every call. The animations move 200 px toward or away from
        // that edge over 500 ms.
        int position = PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1);

        // A negative (unset) position first lays the bar out as position 0. The local value stays
        // negative and reaches the fallback below.
        if (position < 0)
            applyBarPosition(0);

        if (position == 0 || position == 1) {

            barTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -200.0f);
            buttonTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, -200.0f, 0.0f);
            barTranslateAnimation.setDuration(500);
            buttonTranslateAnimation.setDuration(500);

        }
        else if (position == 2) {

            barTranslateAnimation = new TranslateAnimation(0.0f, -200.0f, 0.0f, 0.0f);
            buttonTranslateAnimation = new TranslateAnimation(-200.0f, 0.0f, 0.0f, 0.0f);
            barTranslateAnimation.setDuration(500);
            buttonTranslateAnimation.setDuration(500);

        }
        else if (position == 3) {

            // Example for position 3: hiding slides the bar from 0 to +200 px in x, and the button
            // slides in from +200 to 0.
            barTranslateAnimation = new TranslateAnimation(0.0f, 200.0f, 0.0f, 0.0f);
            buttonTranslateAnimation = new TranslateAnimation(200.0f, 0.0f, 0.0f, 0.0f);
            barTranslateAnimation.setDuration(500);
            buttonTranslateAnimation.setDuration(500);

        }
        else if (position == 4 || position == 5) {

            barTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
            buttonTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
            barTranslateAnimation.setDuration(500);
            buttonTranslateAnimation.setDuration(500);

        }
        else {

            barTranslateAnimation = null;
            buttonTranslateAnimation = null;

        }

        // Any unmatched position animates like the top positions.
        if ((barTranslateAnimation == null) & (buttonTranslateAnimation == null)) { // Treat as position 0

            barTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -200.0f);
            buttonTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, -200.0f, 0.0f);
            barTranslateAnimation.setDuration(500);
            buttonTranslateAnimation.setDuration(500);

        }

        // Hiding animates the bar out, then places the toggle button and animates it in. Showing
        // reuses the same two animations the other way round: the bar slides in from its edge and
        // the button slides out.
        if (bottomBar.getVisibility() == View.VISIBLE) {

            bottomBar.startAnimation(barTranslateAnimation);
            bottomBar.setVisibility(View.GONE);

            applyButtonLayout(position, buttonTranslateAnimation);

        }
        else { // Shows

            bottomBar.startAnimation(buttonTranslateAnimation);
            bottomBar.setVisibility(View.VISIBLE);

            toggleBarButton.setAnimation(barTranslateAnimation);
            toggleBarButton.setVisibility(View.GONE);

        }

        // Returns the visibility after the change, View.GONE or View.VISIBLE.
        barVisibility = bottomBar.getVisibility();
        return barVisibility;

    }



    /**
     * getState() holds an enum ordinal as a string, so each check compares it with String.valueOf
     * of that ordinal. Active or connected sessions are handed to the processor, a disconnected
     * one raises a dialog, and any other state is ignored.
     */
    public void onSessionStateChanged(final WtsSession wtsSession) {

        if (wtsSession.getState().equals(String.valueOf(SessionAdapter.SessionState.WTSActive.ordinal())) || wtsSession.getState().equals(String.valueOf(SessionAdapter.SessionState.WTSConnected.ordinal()))) {
            viewer.viewerConnection.desktopProcessor.setWtsSession(wtsSession);
        }
        else if (wtsSession.getState().equals(String.valueOf(SessionAdapter.SessionState.WTSDisconnected.ordinal()))) {

            AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
            builder.setTitle(ResourceIds2.sessionDisconnectedTitle);
            builder.setMessage(ResourceIds2.sessionDisconnectedMessage);

            final DialogInterface.OnClickListener clickListener1 = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    // Confirm asks the processor to log the session out, then closes the dialog;
                    // the negative button only closes it.
                    viewer.viewerConnection.desktopProcessor.setWtsSessionLogout(wtsSession);
                    paramAnonymousDialogInterface.cancel();

                }

            };

            builder.setPositiveButton(ResourceIds2.dialogConfirm, clickListener1);

            final DialogInterface.OnClickListener clickListener2 = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    paramAnonymousDialogInterface.cancel();
                }

            };

            builder.setNegativeButton(ResourceIds2.dialogCancel, clickListener2);

            final AlertDialog dialog = builder.create();
            dialog.show();
            // Kept as the viewer's active dialog.
            viewer.activeDialog = dialog;

        }

    }

}
