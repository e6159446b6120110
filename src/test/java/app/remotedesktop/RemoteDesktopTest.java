package app.remotedesktop;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.remote.panels.ListBottomSheet;
import app.remote.panels.RemoteMenuSheet;
import app.resources2.ResourceIds;
import stubs.agent.RemoteDesktop;
import sw.viewer.Session;
import sw.viewer.Viewer;
import sw.viewer.adapters.RemoteDesktopImageView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopTest {

    private Session session;
    private Viewer viewer;
    private RemoteDesktopFragment desktop;
    private RemoteDesktop agent;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        // The device's keyboard: Robolectric has no default input method.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.google.android.inputmethod.latin/.LatinIME");
        viewer = session.connect();
        desktop = viewer.remoteDesktopFragment;
        agent = session.standIns.remoteDesktop;
        session.waitFor(() -> desktop.imageView.zoomAttacher != null && desktop.captureScreenshot() != null
                && Color.blue(desktop.captureScreenshot().getPixel(600, 20)) > 180);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Opens the remote menu sheet on one of its panels, as its buttons do. */
    static <T> T panel(Session session, int index, String tag) {
        Viewer viewer = session.viewer;
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.actionsButton).performClick();
        session.waitFor(() -> viewer.activeDialogFragment instanceof RemoteMenuSheet && viewer.activeDialogFragment.isResumed());
        RemoteMenuSheet sheet = (RemoteMenuSheet) viewer.activeDialogFragment;
        sheet.showPanel(index);
        session.waitFor(() -> sheet.getChildFragmentManager().findFragmentByTag(tag) != null
                && sheet.getChildFragmentManager().findFragmentByTag(tag).isResumed());
        @SuppressWarnings("unchecked")
        T found = (T) sheet.getChildFragmentManager().findFragmentByTag(tag);
        return found;
    }

    /** One touch event with one pointer per (x, y) pair; action may carry the pointer index. */
    static void touch(View view, long down, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers moving apart. */
    private static void pinchOut(View image) {
        long down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 60, 60);
        touch(image, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 60, 200, 250);
        for (int step = 1; step <= 10; step++) {
            touch(image, down, MotionEvent.ACTION_MOVE, 60 - 5 * step, 60 - 5 * step, 200 + 5 * step, 250 + 10 * step);
        }
        touch(image, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 250, 350);
        touch(image, down, MotionEvent.ACTION_UP, 10, 10);
    }

    /** A tap on a list row, as a finger gives it. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5);
        touch(list, down, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5);
    }

    /** The pointer buttons the agent got from now on (input tokens of kind 1). */
    private List<Integer> buttonsAfter(int start) {
        List<Integer> buttons = new ArrayList<>();
        synchronized (agent.tokens) {
            for (int[] token : agent.tokens.subList(start, agent.tokens.size())) {
                if (token[0] == 1) {
                    buttons.add(token[1]);
                }
            }
        }
        return buttons;
    }

    private int width() {
        Bitmap screen = desktop.captureScreenshot();
        return screen == null ? 0 : screen.getWidth();
    }

    @Test
    public void screenIsShownZoomedRefreshedAndSwitched() {
        Bitmap screen = desktop.captureScreenshot();
        assertEquals(640, screen.getWidth());
        assertTrue(Color.red(screen.getPixel(150, 150)) > 200);

        RemoteDesktopImageView image = desktop.imageView;
        pinchOut(image);
        assertTrue(image.zoomAttacher.getScale() > 1.2f);
        RectF before = image.zoomAttacher.getDisplayRect();
        long down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 100, 200);
        touch(image, down, MotionEvent.ACTION_MOVE, 160, 200);
        touch(image, down, MotionEvent.ACTION_UP, 160, 200);
        assertTrue(image.zoomAttacher.getDisplayRect().left > before.left);

        int frames = agent.frames;
        ((app.remote.panels.ActionsFragment) panel(session, 0, "ActionsFragment")).getView().findViewById(ResourceIds.refreshButton).performClick();
        session.waitFor(() -> agent.frames > frames);

        session.waitFor(() -> desktop.monitorsButton.getVisibility() == View.VISIBLE);
        desktop.monitorsButton.performClick();
        session.waitFor(() -> desktop.monitorsSheet.isResumed() && viewer.viewerConnection.desktopProcessor.monitors.get(1).preview != null);
        RecyclerView monitors = desktop.monitorsSheet.getDialog().findViewById(ResourceIds.monitorSheetList);
        tapRow(monitors, 1);
        session.waitFor(() -> agent.monitor.contains("DISPLAY2") && width() == 1920 && !desktop.monitorsSheet.isAdded());

        RecyclerView resolutions = ((Fragment) panel(session, 7, "ResolutionsList")).getView().findViewById(ResourceIds.resolutionsList);
        session.waitFor(() -> resolutions.getChildCount() == 2);
        tapRow(resolutions, 1);
        session.waitFor(() -> width() == 1280);

        ((Fragment) panel(session, 8, "ColorSpace")).getView().findViewById(ResourceIds.mode4Button).performClick();
        session.waitFor(() -> viewer.viewerConnection.desktopProcessor.imageFormat == 4);
    }

    /** Pointer buttons: ABSOLUTE | MOVE plus left down 2, left up 4, right down 8, right up 0x10, wheel 0x800. */
    @Test
    public void mouseClicksDragsScrollsAndMovesTheTrackpadCursor() {
        RemoteDesktopImageView image = desktop.imageView;
        int start = agent.tokens.size();
        long down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 160, 180);
        touch(image, down, MotionEvent.ACTION_UP, 160, 180);
        session.waitFor(() -> buttonsAfter(start).size() == 2);
        down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 160, 180);
        touch(image, down, MotionEvent.ACTION_UP, 160, 180);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 160, 180);
        touch(image, down, MotionEvent.ACTION_UP, 160, 180);
        session.waitFor(() -> buttonsAfter(start).size() == 6);
        down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 150, 180);
        touch(image, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 180, 170, 180);
        touch(image, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 180, 170, 180);
        touch(image, down, MotionEvent.ACTION_UP, 150, 180);
        down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 150, 150);
        touch(image, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 150, 170, 150);
        touch(image, down, MotionEvent.ACTION_MOVE, 150, 200, 170, 200);
        touch(image, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 170, 200);
        touch(image, down, MotionEvent.ACTION_UP, 150, 200);
        desktop.getView().findViewById(ResourceIds.trackpadButton).performClick();
        down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 100, 150);
        touch(image, down, MotionEvent.ACTION_MOVE, 140, 170);
        touch(image, down, MotionEvent.ACTION_UP, 140, 170);
        session.waitFor(() -> buttonsAfter(start).size() >= 12);
        assertEquals(java.util.Arrays.asList(0x8003, 0x8005, 0x8003, 0x8005, 0x8003, 0x8005, 0x8009, 0x8011, 0x8800,
                0x8003, 0x8001, 0x8005), buttonsAfter(start).subList(0, 12));

        desktop.showSettingsSheet();
        session.waitFor(() -> viewer.activeDialogFragment.isResumed());
        viewer.activeDialogFragment.getView().findViewById(ResourceIds.arrowTapButton).performClick();
        assertTrue(desktop.trackpadMode);
        int moves = buttonsAfter(start).size();
        down = SystemClock.uptimeMillis();
        touch(image, down, MotionEvent.ACTION_DOWN, 100, 150);
        touch(image, down, MotionEvent.ACTION_MOVE, 130, 120);
        touch(image, down, MotionEvent.ACTION_UP, 130, 120);
        session.waitFor(() -> buttonsAfter(start).size() > moves);
        assertEquals(0x8001, (int) buttonsAfter(start).get(moves));
    }

    /** The key tokens (kind 2, and 6 for a character the agent types itself) after start, as "kind:event:key". */
    private List<String> keysAfter(int start) {
        List<String> keys = new ArrayList<>();
        synchronized (agent.tokens) {
            for (int[] token : agent.tokens.subList(start, agent.tokens.size())) {
                if (token[0] == 2 || token[0] == 6) {
                    keys.add(token[0] + ":" + token[1] + ":" + (token[0] == 6 ? token[3] : token[2]));
                }
            }
        }
        return keys;
    }

    @Test
    public void keyboardTextSpecialKeysModifiersAndWindowsKeys() {
        int start = agent.tokens.size();
        desktop.keyboardInput.append("a");
        View keys = desktop.getView();
        keys.findViewWithTag("27").performClick();
        keys.findViewWithTag("17").performLongClick();
        desktop.keyboardInput.append("c");
        keys.findViewWithTag("17").performClick();
        ((Fragment) panel(session, 1, "WindowsKey")).getView().findViewById(sw.androidviewer.R.id.winButton).performClick();
        session.waitFor(() -> keysAfter(start).size() >= 9);
        assertEquals(java.util.Arrays.asList("6:4:97", "2:0:27", "2:2:27", "2:0:17", "2:0:67", "2:2:67", "2:2:17", "2:0:91", "2:2:91"),
                keysAfter(start).subList(0, 9));
    }

    @Test
    public void remoteCursorIsDrawnAtItsPosition() {
        ImageView cursor = desktop.getView().findViewById(ResourceIds.remoteMouseCursor);
        // Cursor positions that come before the first frame has a zoom are dropped: a refresh sends it again.
        ((app.remote.panels.ActionsFragment) panel(session, 0, "ActionsFragment")).getView().findViewById(ResourceIds.refreshButton).performClick();
        float[] matrix = new float[9];
        desktop.imageView.zoomAttacher.getImageMatrix().getValues(matrix);
        float x = 100 * matrix[Matrix.MSCALE_X] + matrix[Matrix.MTRANS_X];
        session.waitFor(() -> cursor.getVisibility() == View.VISIBLE && cursor.getX() == x);
        assertEquals(80 * matrix[Matrix.MSCALE_Y] + matrix[Matrix.MTRANS_Y], cursor.getY(), 0.01);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) cursor.getDrawable()).getBitmap());
    }

    @Test
    public void settingsFullscreenToolbarPositionViewOnlyAndScreenshot() {
        desktop.getView().findViewById(ResourceIds.fullscreenButton).performClick();
        assertTrue(viewer.getWindow().getDecorView().getSystemUiVisibility() > 0);
        desktop.handleBackPress();

        desktop.showSettingsSheet();
        session.waitFor(() -> viewer.activeDialogFragment.isResumed());
        viewer.activeDialogFragment.getView().findViewById(ResourceIds.optionsButton).performClick();
        session.waitFor(() -> viewer.findViewById(ResourceIds.positionButton0) != null);
        viewer.findViewById(ResourceIds.positionButton0).performClick();
        session.controller.pause().resume();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1));
        RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) desktop.getView().findViewById(ResourceIds.bottomBar).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, bar.getRule(RelativeLayout.ALIGN_PARENT_TOP));

        Fragment settings = panel(session, 4, "Monitor");
        ((Switch) settings.getView().findViewById(ResourceIds.viewOnlySwitch)).setChecked(true);
        int start = agent.tokens.size();
        long down = SystemClock.uptimeMillis();
        touch(desktop.imageView, down, MotionEvent.ACTION_DOWN, 160, 180);
        touch(desktop.imageView, down, MotionEvent.ACTION_UP, 160, 180);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        desktop.keyboardInput.append("a");
        session.waitFor(() -> agent.tokens.size() > start);
        assertEquals(6, agent.tokens.get(start)[0]);

        settings.getView().findViewById(ResourceIds.saveButton).performClick();
        session.waitFor(() -> viewer.activeDialog != null && viewer.activeDialog.isShowing());
        ((EditText) viewer.activeDialog.findViewById(ResourceIds.fileNameInput)).setText("shot");
        viewer.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                viewer.getApplicationInfo().loadLabel(viewer.getPackageManager()) + "/shot.png");
        assertTrue(shot.length() > 0);
        assertFalse(viewer.activeDialog.isShowing());
    }

    @Test
    public void tutorialStepsZoomTheScreenAndCloseBackToTheTabs() {
        desktop.showSettingsSheet();
        session.waitFor(() -> viewer.activeDialogFragment.isResumed());
        viewer.activeDialogFragment.getView().findViewById(ResourceIds.wizardButton).performClick();
        session.waitFor(() -> viewer.findViewById(ResourceIds.tutorialTitle) != null);
        TextView title = viewer.findViewById(ResourceIds.tutorialTitle);
        assertEquals(View.GONE, viewer.tabLayout.getVisibility());
        assertEquals(View.INVISIBLE, viewer.findViewById(ResourceIds.tutorialBack).getVisibility());
        for (int step = 1; step <= 3; step++) {
            viewer.findViewById(ResourceIds.tutorialForward).performClick();
        }
        assertEquals(viewer.getString(sw.androidviewer.R.string.tutorialStep3Title), title.getText().toString());
        assertEquals(2f, desktop.imageView.zoomAttacher.getScale(), 0.01);
        assertNull(viewer.findViewById(ResourceIds.slidingLayout).getBackground()); // the zoomed screen shows through
        viewer.findViewById(ResourceIds.tutorialForward).performClick();
        assertEquals(1f, desktop.imageView.zoomAttacher.getScale(), 0.01);
        viewer.findViewById(ResourceIds.tutorialClose).performClick();
        assertNull(viewer.findViewById(ResourceIds.tutorialTitle));
        assertEquals(View.VISIBLE, viewer.tabLayout.getVisibility());
    }

    @Test
    public void settingsFixPinchPredictiveKeyboardAndKeyboardMapping() {
        int start = agent.tokens.size();
        desktop.showSettingsSheet();
        session.waitFor(() -> viewer.activeDialogFragment.isResumed());
        View sheet = viewer.activeDialogFragment.getView();
        sheet.findViewById(ResourceIds.fixPinchRow).performClick();
        sheet.findViewById(ResourceIds.predictiveKeyboardRow).performClick();
        RemoteDesktopImageView image = desktop.imageView;
        pinchOut(image);
        assertEquals(1f, image.zoomAttacher.getScale(), 0.01);

        // A word committed at once: predictive sends each of its characters, not only the last one.
        desktop.keyboardInput.append("hi");
        assertTrue(viewer.getSharedPreferences("viewer", android.content.Context.MODE_PRIVATE).getBoolean("predictiveKeyboard", false));
        Switch mapping = ((Fragment) panel(session, 4, "Monitor")).getView().findViewById(ResourceIds.keyboardMappingSwitch);
        assertTrue(mapping.isChecked());
        mapping.setChecked(false);
        assertFalse(viewer.getSharedPreferences("viewer", android.content.Context.MODE_PRIVATE).getBoolean("keyboardMappingEnabled", true));
        desktop.keyboardInput.append("a");
        session.waitFor(() -> keysAfter(start).size() >= 4);
        assertEquals(java.util.Arrays.asList("6:4:104", "6:4:105", "2:0:65", "2:2:65"), keysAfter(start));

        desktop.showSettingsSheet();
        session.waitFor(() -> viewer.activeDialogFragment.isResumed());
        assertTrue(((Switch) viewer.activeDialogFragment.getView().findViewById(ResourceIds.fixPinchSwitch)).isChecked());
        assertTrue(((Switch) viewer.activeDialogFragment.getView().findViewById(ResourceIds.predictiveKeyboardSwitch)).isChecked());
    }
}
