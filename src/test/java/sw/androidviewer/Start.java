package sw.androidviewer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import fileio.TextFileReader;
import logging.AppLogger;
import stubs.StandIns;
import sw.viewer.Viewer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in Robolectric with the stand-ins, grants what a user would, saves
 * what the screen shows under target/ and prints the app's log. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandIns standIns = new StandIns().start();
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            throwable.printStackTrace(System.out);
            crashHandler.uncaughtException(thread, throwable);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String link = System.getProperty("link", "");
        Activity activity = link.isEmpty() ? Robolectric.buildActivity(LandPage.class).setup().get()
                : Robolectric.buildActivity(Viewer.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();

        int seconds = Integer.getInteger("seconds", 5);
        for (int second = 1; second <= seconds; second++) {
            for (int step = 0; step < 10; step++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            screenshot(activity, new File("target/start-" + second + ".png"));
        }
        System.out.println("== crash reports received: " + standIns.crash.received.size());
        System.out.println("== app log:\n" + TextFileReader.readText(AppLogger.INSTANCE.getLogFile().getPath()));
        standIns.stop();
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
