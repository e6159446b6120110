package logging;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import fileio.TextFileReader;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @Test
    public void writesTheDaysLogAndKeepsFifteen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File logs = new File(context.getExternalFilesDir("").getPath() + "/Logs/");
        logs.mkdirs();
        for (int day = 1; day <= 20; day++) {
            File old = new File(logs, "Desk Assist Viewer " + String.format("%02d", day) + "-01-2020.log");
            old.createNewFile();
            old.setLastModified(1577836800000L + day * 86400000L);
        }

        AppLogger.logAppInfo(context);
        AppLogger.writeLog("a line");

        assertEquals(15, logs.list().length);
        assertFalse(new File(logs, "Desk Assist Viewer 06-01-2020.log").exists());
        assertTrue(new File(logs, "Desk Assist Viewer 07-01-2020.log").exists());
        File today = new File(logs, "Desk Assist Viewer " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ".log");
        assertTrue(TextFileReader.readText(today.getPath()).contains(" - a line"));
    }
}
