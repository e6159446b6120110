/*
 * Installs a handler for uncaught exceptions when the application starts; the handler writes a
 * crash report and then ends the process. It reads session values from the crashCrusher
 * preferences and then clears them. It takes the tail of the newest matching file in the Logs
 * folder and passes it, with device build data and stack details, to CrashReporter.addCrash. It
 * then stores a crashHappen flag in those same preferences and calls System.exit.
 */
package sw.androidviewer;

import fileio.TextFileReader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.crash.CrashRecord;
import app.crash.CrashReporter;
import logging.AppLogger;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logAppInfo(this);

        //App crash handler
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The handler is set as the default, so a crash on any thread that has no handler
                // of its own ends up here.
                handleUncaughtException(thread, throwable);
            }
        });

    }

    /**
     * Runs on the crashing thread and never returns, because it ends with System.exit(0). The
     * frame lookup, the preference clear and the log read each sit in try blocks, so a failure in
     * one only logs a line and the report is still built.
     */
    public void handleUncaughtException(Thread thread, Throwable throwable) {
        CrashReporter crashReporter = new CrashReporter(getApplicationContext());

        String line = "";
        // For a cause whose top frame is in a.b.Foo.bar, line becomes "Foo.java method: bar()". If
        // there is no cause or its trace is empty, the exception is caught and line stays empty.
        try{
            String className = throwable.getCause().getStackTrace()[0].getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);
            line = className +".java method: "+throwable.getCause().getStackTrace()[0].getMethodName()+"()";
        }catch (Exception e){
            AppLogger.writeLog("[App::handleUncaughtException] - Error getting line number: "+e.getMessage());
        }

        //
        // Remove all session data
        //
        SharedPreferences preferences = getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);
        // These values must be read before the clear below, which would otherwise wipe them before
        // they reach the report.
        String techName     = preferences.getString("techname","");
        String techId        = preferences.getString("techid","");
        String sessionid    = preferences.getString("sessionid","");
        String serverid     = preferences.getString("serverid","");
        try{
            preferences.edit().clear().apply();
        }catch (Exception e){
            AppLogger.writeLog("[App::handleUncaughtException] - Error Clearing session data: "+e.getMessage());
        }

        //
        // Get last log file content
        //
        String logContents = "";
        // Only the newest file whose path contains AppLogger's label is read, so older or
        // unrelated files in Logs are ignored.
        String logsPath = getExternalFilesDir("").getPath()+"/Logs/";
        File logsDir = new File(logsPath);
        File[] logFiles = logsDir.listFiles();
        // Sorting the list view from Arrays.asList reorders logFiles itself. With fewer than two
        // files there is nothing to order.
        if(logFiles != null && logFiles.length > 1){
            Collections.sort(Arrays.asList(logFiles),new Comparator<File>(){
                @Override
                public int compare(File f1, File f2) {
                    // Maps the long difference to its sign instead of casting it to int, which
                    // could overflow and flip the order for timestamps far apart.
                    long k = f1.lastModified() - f2.lastModified();
                    if (k < 0) {
                        return -1;
                    } else if (k > 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }); //Sort oldest to newest
        }

        if (logFiles != null && logFiles.length > 0){
            // Walks from newest to oldest. The break happens only after a successful read, so if
            // the newest match fails to read, the next older match is tried.
            for (int i = logFiles.length - 1; i >= 0; i--) {

                if(logFiles[i].getPath().contains(AppLogger.getLogPaths()[1])){
                    try{
                        logContents = TextFileReader.readText(logFiles[i].getPath());
                        // Keeps only the last 40000 characters; for example, a 50000-character log
                        // keeps characters 10000 to 49999.
                        if(logContents.length() > 40000)
                            logContents = logContents.substring(logContents.length()-40000);

                        break;
                    }catch (Exception e){
                        AppLogger.writeLog("[App::handleUncaughtException] - Error Reading log file: "+e.getLocalizedMessage());
                    }
                }
            }
        }

        //
        // Store crash report
        //
        boolean isCrashAdded = crashReporter.addCrash(new CrashRecord(
                techId,
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND,
                Build.DISPLAY,
                techName,
                serverid,
                sessionid,
                Log.getStackTraceString(throwable),
                logContents,
                throwable.getMessage() + " || " + line,
                throwable.getCause() != null
                        ? String.valueOf(throwable.getCause().getStackTrace()[0].getLineNumber())
                        : "",
                getApplicationContext()
                ));

        if(isCrashAdded){
            AppLogger.writeLog("[App::handleUncaughtException] - new crash added successfully");
            AppLogger.writeLog("[App::handleUncaughtException] - Reason: "+throwable.toString());

            if(throwable.getCause() != null)
                AppLogger.writeLog("[App::handleUncaughtException] - cause:"+throwable.getCause().toString());
        }else{
            AppLogger.writeLog("[App::handleUncaughtException] - new crash NOT added successfully");
        }

        // Written after the clear above, so the flag survives it. commit() finishes the write
        // before returning, which matters because the process exits right after.
        preferences.edit().putBoolean("crashHappen", true).commit();
        AppLogger.writeLog("[App::handleUncaughtException] - Saved crash flag");

        System.exit(0);

    }

}
