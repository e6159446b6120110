package app.crash;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

/**
 * One crash report, as stored in the crashes table and posted to the crash submission service.
 */
public class CrashRecord {

    public static String osVersion = Build.VERSION.RELEASE;
    public static String appName = "Desk Assist Viewer";

    public String crashId;
    public String androidVersion;
    public String appVersion;
    public String osName;
    public String model;
    public String rom;
    public String techId;
    public String techName;
    public String serverId;
    public String sessionId;
    public String errorDescription;
    public String logs;
    public String errorReason;
    public String line;
    public String localDate;
    public String freeRam;
    public String freeDisk;
    public String cpuUsage;
    public String screenWidth;
    public String screenHeight;
    public String boxName;
    public String computerName;

    public CrashRecord() {
    }

    /**
     * Takes the crash data and fills the device state of the moment from the context.
     */
    public CrashRecord(String techId, String model, String rom, String techName, String serverId, String sessionId,
                       String errorDescription, String logs, String errorReason, String line, Context context) {
        this.techId = techId;
        this.model = model;
        this.rom = rom;
        this.techName = techName;
        this.serverId = serverId;
        this.sessionId = sessionId;
        this.errorDescription = errorDescription;
        this.logs = logs;
        this.errorReason = errorReason;
        this.line = line;

        androidVersion = osVersion;
        osName = CrashReporter.getOsName();
        appVersion = CrashReporter.getAppVersion(context);
        freeRam = CrashReporter.getMemoryData(context);
        freeDisk = CrashReporter.getFreeDiskSpace();
        cpuUsage = CrashReporter.getCpuUsage();
        localDate = CrashReporter.getCurrentDate();
        Point screenResolution = CrashReporter.getScreenResolution(context);
        screenWidth = String.valueOf(screenResolution.x);
        screenHeight = String.valueOf(screenResolution.y);
    }
}
