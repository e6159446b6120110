package app.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.List;
import java.util.Map;

import logging.AppLogger;
import stubs.CrashServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CrashServer server;

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        if (server != null) {
            server.stop();
        }
    }

    private List<CrashRecord> stored() {
        CrashDatabase db = new CrashDatabase(context);
        SQLiteDatabase database = db.getWritableDatabase();
        List<CrashRecord> crashes = db.readCrashes(database);
        db.close();
        return crashes;
    }

    @Test
    public void uncaughtExceptionIsStoredWithSessionAndLog() {
        SharedPreferences prefs = context.getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);
        prefs.edit().putString("techname", "Ann").putString("sessionid", "S-1").putString("serverid", "42").apply();
        AppLogger.writeLog("before the crash");
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });

        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new RuntimeException("boom", new IllegalStateException("inner")));
            fail("the handler ends the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }

        CrashRecord crash = stored().get(0);
        assertEquals("Ann", crash.techName);
        assertEquals("S-1", crash.sessionId);
        assertEquals("42", crash.serverId);
        assertTrue(crash.errorDescription.contains("IllegalStateException: inner"));
        assertTrue(crash.errorReason.startsWith("boom || CrashReporterTest.java method: uncaughtExceptionIsStoredWithSessionAndLog()"));
        assertTrue(crash.logs.contains("before the crash"));
        assertNotNull(crash.screenWidth);
        assertTrue(prefs.getBoolean("crashHappen", false));
        assertFalse(prefs.contains("techname"));
    }

    @Test
    public void storedCrashesAreSentAndDeleted() throws Exception {
        server = new CrashServer().start(18443);
        CrashReporter reporter = new CrashReporter(context);
        assertTrue(reporter.addCrash(new CrashRecord("7", "Maker Model", "rom", "Ann", "42", "S-1", "stack", "log",
                "boom", "12", context)));

        reporter.sendStoredCrashes();
        for (int i = 0; i < 100 && (server.received.isEmpty() || !stored().isEmpty()); i++) {
            Thread.sleep(100);
        }

        Map<String, String> form = server.received.get(0);
        assertEquals("Ann", form.get("tech_name"));
        assertEquals("S-1", form.get("session_id"));
        assertEquals("boom", form.get("error_reason"));
        assertNotNull(form.get("screen_resolution_w"));
        assertNotNull(form.get("date_local"));
        assertTrue(stored().isEmpty());
    }
}
