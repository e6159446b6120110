/*
 * Collects device and app facts, stores crash records through CrashDatabase, and posts them to a
 * server URL read from string resources. The constructor loads that URL into a static field shared
 * by every instance and opens the helper's writable database. addCrash inserts one record and
 * closes the helper. sendStoredCrashes reads all stored records on a new thread, posts each one
 * through sendCrash, and deletes only those whose post threw nothing. sendCrash turns a record
 * into form fields with buildParams and encodeParams and writes them over HTTPS. The static
 * getters return text, or a Point, for filling a record, and give an empty string or zeroed value
 * when their lookup fails.
 */
package app.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import logging.AppLogger;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import sw.androidviewer.R;

public class CrashReporter
{
    // Constants
    private static String submitUrl;

    // Globals
    private CrashDatabase dbHelper;
    /**
     * Reassigned by addCrash and by the sendStoredCrashes worker thread each time they reopen the
     * helper.
     */
    private SQLiteDatabase database;
    /**
     * Holds the connection of the most recent sendCrash call; each call replaces it and
     * disconnects it in its finally block.
     */
    HttpsURLConnection connection;

    public CrashReporter(Context context)
    {
        AppLogger.writeLog("[CrashCrusher] - Initializing helper...");
        submitUrl = context.getString(R.string.crashSubmitUrl);
        dbHelper = new CrashDatabase(context);
        AppLogger.writeLog("[CrashCrusher] - Getting DB...");

        // Opened here only to log whether the database is reachable; addCrash and
        // sendStoredCrashes fetch it again before they use it.
        database = dbHelper.getWritableDatabase();
        if (database != null)
        {
            AppLogger.writeLog("[CrashCrusher] - Got DB successfully");
        }
        else
        {
            AppLogger.writeLog("[CrashCrusher] - Error Got DB");
        }
    }

    /**
     * Maps a record onto the server's form field names. os and app come from static CrashRecord
     * fields and are always added. os_name falls back to "Android" when the record has none. Every
     * other field is added only when non-null, so an absent value is left out rather than sent
     * empty.
     */
    private List<NameValuePair> buildParams(CrashRecord crash)
    {
        List <NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("os", CrashRecord.osVersion));
        if(crash.osName == null)
        {
            params.add(new BasicNameValuePair("os_name", "Android"));
        }
        else
        {
            params.add(new BasicNameValuePair("os_name", crash.osName));
        }
        params.add(new BasicNameValuePair("app", CrashRecord.appName));
        if(crash.appVersion != null)
        {
            params.add(new BasicNameValuePair("app_version", crash.appVersion));
        }
        if(crash.model != null)
        {
            params.add(new BasicNameValuePair("model", crash.model));
        }
        if(crash.rom != null)
        {
            params.add(new BasicNameValuePair("rom", crash.rom));
        }
        if(crash.techId != null)
        {
            params.add(new BasicNameValuePair("tech_id", crash.techId));
        }
        if(crash.techName != null)
        {
            params.add(new BasicNameValuePair("tech_name", crash.techName));
        }
        if(crash.serverId != null)
        {
            params.add(new BasicNameValuePair("server_id", crash.serverId));
        }
        if(crash.sessionId != null)
        {
            params.add(new BasicNameValuePair("session_id", crash.sessionId));
        }
        if(crash.errorDescription != null)
        {
            params.add(new BasicNameValuePair("error_description", crash.errorDescription));
        }
        if(crash.logs != null)
        {
            params.add(new BasicNameValuePair("logs", crash.logs));
        }
        if(crash.errorReason != null)
        {
            params.add(new BasicNameValuePair("error_reason", crash.errorReason));
        }
        if(crash.screenWidth != null)
        {
            params.add(new BasicNameValuePair("screen_resolution_w", crash.screenWidth));
        }
        if(crash.screenHeight != null)
        {
            params.add(new BasicNameValuePair("screen_resolution_h", crash.screenHeight));
        }
        if(crash.freeRam != null)
        {
            params.add(new BasicNameValuePair("free_ram", crash.freeRam));
        }
        if(crash.freeDisk != null)
        {
            params.add(new BasicNameValuePair("free_disk", crash.freeDisk));
        }
        if(crash.cpuUsage != null)
        {
            params.add(new BasicNameValuePair("cpu_used", crash.cpuUsage));
        }
        if(crash.localDate != null)
        {
            params.add(new BasicNameValuePair("date_local", crash.localDate));
        }
        if(crash.line != null)
        {
            params.add(new BasicNameValuePair("line", crash.line));
        }

        return params;
    }

    /**
     * Runs on every sendCrash call and replaces the process-wide default socket factory, which
     * affects every HttpsURLConnection opened afterwards, not only this class's. A failure is only
     * printed, and the previous default stays in place.
     */
    private static void installSslContext()
    {
        // Install a TLS context that uses the platform's default certificate validation
        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body. URLEncoder percent-encodes each name and
     * value as UTF-8 and turns spaces into '+', and pairs are joined by '&' with none before the
     * first. Example: [(model, "X 3"), (rom, "a&b")] becomes model=X+3&rom=a%26b.
     */
    private String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Maps SDK levels 21 to 24 to release names. Any other level, older or newer, yields plain
     * "Android"; for example, level 25 gives "Android".
     */
    public static String getOsName()
    {
        int level = Build.VERSION.SDK_INT;
        switch (level)
        {
            case 21: // Android 5.0
                return "Android Lollipop";

            case 22: // Android 5.1
                return "Android Lollipop";

            case 23: // Android 6.0
                return "Android Marshmallow";

            case 24: // Android 7.0
                return "Android Nougat";

            default:
                return "Android";
        }
    }

    /**
     * Reads versionName of this app's own package; the empty string is returned when the lookup
     * throws NameNotFoundException.
     */
    public static String getAppVersion(Context context)
    {
        String versionName = "";
        PackageManager manager = context.getPackageManager();

        try
        {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Samples the aggregate first line of /proc/stat twice, 360 ms apart, and returns busy time as
     * a percentage of all time that passed between the two samples. It returns "" on any error,
     * including an unreadable file or a line with too few fields.
     */
    public static String getCpuUsage()
    {
        try
        {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

            // That line begins "cpu" followed by two spaces, so split(" ") leaves an empty token
            // at index 1 and the counters start at index 2: user, nice, system, idle (index 5),
            // iowait, irq, softirq.
            String[] token = reader.readLine().split(" ");
            long idle1 = Long.parseLong(token[5]);
            // Busy time sums indexes 2, 3, 4, 6, 7 and 8, that is every counter read here except
            // idle at index 5.
            long cpu1 = Long.parseLong(token[2]) + Long.parseLong(token[3]) + Long.parseLong(token[4])+ Long.parseLong(token[6]) + Long.parseLong(token[7]) + Long.parseLong(token[8]);

            try
            {
                Thread.sleep(360);
            }
            catch (Exception e)
            {   }

            // Rewinds to the start of the file so the second readLine returns the counters as they
            // stand after the pause.
            reader.seek(0);
            String load = reader.readLine();
            reader.close();

            token = load.split(" ");

            long idle2 = Long.parseLong(token[5]);
            long cpu2 = Long.parseLong(token[2]) + Long.parseLong(token[3]) + Long.parseLong(token[4])+ Long.parseLong(token[6]) + Long.parseLong(token[7]) + Long.parseLong(token[8]);

            // The cast makes this float division. Example: cpu1=1000, idle1=3000, cpu2=1100,
            // idle2=3300 gives 100 / (4400 - 4000) * 100 = 25.0. If no ticks passed, the result is
            // 0/0, which gives NaN rather than throwing.
            float result = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1)) * 100;
            AppLogger.writeLog("[CrashCrusher::getCpuUsage] - CPU: " + result);
            return String.valueOf(result);
        }
        catch (Exception ex)
        {
            AppLogger.writeLog("[CrashCrusher::getCpuUsage] - Error: " + ex.getMessage());
            return "";
        }
    }

    public static String getFreeDiskSpace()
    {
        return StorageInfo.getFreeSpace();
    }

    /**
     * Formats the current time in the device's default time zone and locale as year-month-day
     * hour:minute:second, and returns "" if formatting throws.
     */
    public static String getCurrentDate()
    {
        String response = "";

        try
        {
            Calendar calendar = Calendar.getInstance();
            // "HH" is the 24-hour clock, so morning and evening times are distinct.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            response = dateFormat.format(calendar.getTime());
        }
        catch (Exception e)
        {   }

        return response;
    }

    /**
     * Returns the system's available memory in kilobytes as text: availMem in bytes divided by
     * 1024 with integer truncation. For example, 2147483648 bytes gives "2097152". Returns "" if
     * the query throws.
     */
    public static String getMemoryData(Context context)
    {
        String response = "";
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try
        {
            activityManager.getMemoryInfo(mi);
            response = String.valueOf(mi.availMem / 1024);
            AppLogger.writeLog("[CrashCrusher::getMemoryData] - Available memory: " + response);
        }
        catch (Exception e)
        {
            AppLogger.writeLog("[CrashCrusher::getMemoryData] - Error: " + e.getMessage());
        }

        return response;
    }

    /**
     * Returns the default display's width and height in pixels from DisplayMetrics; on any
     * exception the Point keeps its constructed 0,0 values.
     */
    public static Point getScreenResolution(Context context)
    {
        Point screenResolution = new Point();
        try
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenResolution.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        catch (Exception ex)
        {
            AppLogger.writeLog("[CrashCrusher::getScreenResolution] - Error: " + ex.getMessage());
        }

        return screenResolution;
    }

    /**
     * Reports success only when insertCrash returns without throwing. The helper is closed on
     * every path that got a database, so each call reopens it through getWritableDatabase.
     */
    public boolean addCrash(CrashRecord crash)
    {
        boolean response = false;

        if(dbHelper != null)
        {
            database = dbHelper.getWritableDatabase();
            if (database != null)
            {
                try
                {
                    dbHelper.insertCrash(crash, database);
                    dbHelper.close();
                    response = true;
                }
                catch (Exception e)
                {
                    AppLogger.writeLog("[CrashCrusher::AddNewCrash] - Error adding new crash - " + e.getMessage());
                    dbHelper.close();
                }
            }
            else
            {
                AppLogger.writeLog("[CrashCrusher::AddNewCrash] - Error addding new crash - Db is null");
                dbHelper.close();
            }
        }
        else
        {
            AppLogger.writeLog("[CrashCrusher::AddNewCrash] - Error addding new crash - helper is null");
        }

        return response;
    }

    /**
     * Posts one record as a form body with a 15 s connect timeout and a 10 s read timeout. It
     * reads the whole response only to log it and always disconnects in finally. It returns TRUE
     * whenever it finishes; a network failure, or an HTTP error status that makes getInputStream
     * throw, surfaces as an exception, which is how sendStoredCrashes tells success from failure.
     */
    public Boolean sendCrash(CrashRecord crash) throws IOException
    {
        Boolean response = Boolean.TRUE;

        // Set up the TLS context
        installSslContext();

        // Open the HTTPS connection
        URL url = new URL(submitUrl);
        connection = (HttpsURLConnection) url.openConnection();
        try
        {
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        // Build the parameter list
        List<NameValuePair> params = buildParams(crash);

        // Get the output stream
        OutputStream os = connection.getOutputStream();
        // UTF-8 matches the charset encodeParams uses; since the body is already percent-encoded,
        // it is plain ASCII either way.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
        String paramString = encodeParams(params);
        writer.write(paramString);
        writer.flush();
        writer.close();
        os.close();

        // Connect and send params
        connection.connect();
        // Reading the input stream waits for the server's status and body; the lines are joined
        // without separators before logging.
        BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
        {
            result.append(line);
        }
        in.close();

        AppLogger.writeLog("[sendCrash] - Response: " + result);
        }
        finally
        {
            connection.disconnect();
        }

        return response;
    }

    /**
     * Runs on a new background thread so the network calls stay off the caller's thread. Records
     * are sent one by one in the order readCrashes returns them. A failed send is logged and
     * skipped, so that record stays stored for a later call. Deletion by crashId happens only
     * after the whole send loop, through the same database handle.
     */
    public void sendStoredCrashes()
    {
       Thread sendCrashes = new Thread(new Runnable() {
            @Override
            public void run()
            {
                List<String> deleteList = new ArrayList<String>();

                if(dbHelper != null)
                {
                    database = dbHelper.getWritableDatabase();
                    if(database != null)
                    {
                        try
                        {
                            List<CrashRecord> crashes = dbHelper.readCrashes(database);
                            if (crashes != null)
                            {
                                for (int i = 0; i < crashes.size(); i++)
                                {
                                    try
                                    {
                                        sendCrash(crashes.get(i));
                                        // Added only after sendCrash returned, so a record whose
                                        // post threw is never queued for deletion.
                                        deleteList.add(crashes.get(i).crashId);
                                    }
                                    catch (Exception e)
                                    {
                                        AppLogger.writeLog("[SendCrashesToServer::sendCrash] - Error: " + e.getMessage());
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // deleteList fills as the loop runs, so records sent before an
                            // exception here are still deleted below.
                            AppLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error sending new crash - " + e.getMessage());
                        }

                        // Delete crashes that were sent to the server
                        if (deleteList.size() > 0)
                        {
                            for (int i = 0; i < deleteList.size(); i++)
                            {
                                dbHelper.deleteCrash(deleteList.get(i), database);
                                AppLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Crash with id: " + deleteList.get(i) + " deleted successfully");
                            }
                            deleteList.clear();
                        }
                    }
                    else
                    {
                        AppLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error addding new crash - Db is null");
                    }
                    // Closed only after both the send and the delete steps, since deleteCrash uses
                    // the same database handle.
                    dbHelper.close();
                }
                else
                {
                    AppLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error addding new crash - helper is null");
                }
            }
        });

        // The thread was created just above and has not started, so start runs once per call; each
        // call to sendStoredCrashes starts its own independent thread.
        if (!sendCrashes.isAlive())
        {
            try
            {
                sendCrashes.start();
            }
            catch (Exception e)
            {
                AppLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error starting thread: " + e.getMessage());
            }
        }
    }
}
