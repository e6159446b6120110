package sw.viewer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StandIns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-ins, and a Viewer opened the way its user opens it, by a deep link to them.
 * A crash on any thread is kept and fails the test in close(), instead of ending the process.
 */
public class Session {

    public static final String MSPA_ARGS = "-s 42 -bu tech -bp 0cc175b9c0f1b6a831c399e269772661 -bl LK -bk RK -bid 7 -tu64 "
            + Base64.getEncoder().encodeToString("Tech One".getBytes(StandardCharsets.UTF_8)) + " -c";

    public final StandIns standIns;
    public ActivityController<Viewer> controller;
    public Viewer viewer;
    private volatile Throwable crash;

    public Session() throws Exception {
        standIns = new StandIns().start();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> crash = throwable);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** A deep link of the given scheme carrying the argument string, Base64 with '-' for '='. */
    public static String link(String scheme, String args) {
        return scheme + "://" + Base64.getEncoder().encodeToString(args.getBytes(StandardCharsets.ISO_8859_1)).replace("=", "-");
    }

    public Viewer open(String link) {
        controller = Robolectric.buildActivity(Viewer.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        viewer = controller.get();
        return viewer;
    }

    /** Opens an MSPA session and waits until its tabs show. */
    public Viewer connect() {
        open(link("mspasvp", MSPA_ARGS));
        waitFor(() -> viewer.tabLayout.getTabCount() > 0 && viewer.remoteDesktopFragment.isAdded());
        return viewer;
    }

    /** Runs the main looper, while the network threads work, until the condition holds (30 s at most). */
    public void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met" + (crash != null ? ": " + crash : ""));
    }

    public void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void close() throws Exception {
        if (controller != null) {
            controller.pause(); // a viewer left running would reconnect into the next test's stand-ins
            if (viewer.viewerConnection != null) {
                viewer.viewerConnection.cleanUp();
            }
            // Detaches the window, so late posts of the session's threads lay out nothing in the next test.
            controller.stop().destroy();
        }
        standIns.stop();
        if (crash != null) {
            throw new AssertionError("crash on a background thread", crash);
        }
    }
}
