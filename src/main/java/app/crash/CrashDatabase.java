/*
 * Stores crash reports in a local SQLite table and reads them back as CrashRecord objects. The
 * caller passes an open SQLiteDatabase to each insert, read and delete method, and none of them
 * opens or closes it. readCrashes reads columns by index, so it depends on the column order in the
 * CREATE statement and the two must change together. A schema change is made by raising the
 * version number, and the upgrade path then drops every stored crash and rebuilds an empty table.
 */
package app.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

/*
 * SQLite OpenHelper class to handle some Crash DB operations
 */
public class CrashDatabase extends SQLiteOpenHelper {

    /**
     * Twenty-one columns in a fixed order, from crashid at index 0 to computer_name at index 20.
     * readCrashes maps cursor indexes to fields by this order, so adding or moving a column means
     * updating those indexes and raising the version passed to the superclass.
     */
    private static String createTableSql = "CREATE TABLE crashes (crashid INTEGER PRIMARY KEY AUTOINCREMENT, android_version TEXT, app_version TEXT, model TEXT,rom TEXT,tech_id TEXT,tech_name TEXT,server_id TEXT,sessionid TEXT,error_description TEXT,logs TEXT,error_reason TEXT, line TEXT,local_date TEXT,free_ram TEXT,free_disk TEXT,cpu_usage TEXT, screen_width TEXT, screen_height TEXT, box_name TEXT, computer_name TEXT)";

    public CrashDatabase(Context context) {
        // SQLiteOpenHelper compares 9 with the version stored in the file. A missing file runs
        // onCreate, and a lower stored version runs onUpgrade, which discards every saved crash.
        super(context, "crashcrusher.db", null, 9);
    }

    /*
     * Delete a record from SQLite DB, based on Row Id
     */
    public void deleteCrash(String id, SQLiteDatabase db) {
        try {
            // A null database or null id skips the delete silently, and an empty id is only
            // logged. Any exception from the delete is caught with no log entry.
            if (db != null && id != null) {
                // The id is bound to the placeholder rather than joined into the SQL. Since
                // crashid is the primary key, at most one row is removed, and an unknown id
                // deletes nothing.
                if (!id.equals(""))
                    db.delete("crashes", "crashid=?", new String[]{id});
                else
                    AppLogger.writeLog("[SQLiteHelper::DeleteFromElement] - Error crash id is empty");
            }
        } catch (Exception e) {
        }
    }

    /*
     * Inserts crash record in DB
     */
    public void insertCrash(CrashRecord crash, SQLiteDatabase db) {
        if (db != null) {
            if (crash != null) {
                try {
                    // crashid is left out of the values so that AUTOINCREMENT assigns it. Every
                    // other column gets the matching CrashRecord field, and null fields become SQL
                    // NULL.
                    ContentValues content = new ContentValues();
                    content.put("android_version", crash.androidVersion);
                    content.put("app_version", crash.appVersion);
                    content.put("model", crash.model);
                    content.put("rom", crash.rom);
                    content.put("tech_id", crash.techId);
                    content.put("tech_name", crash.techName);
                    content.put("server_id", crash.serverId);
                    content.put("sessionid", crash.sessionId);
                    content.put("error_description", crash.errorDescription);
                    content.put("logs", crash.logs);
                    content.put("error_reason", crash.errorReason);
                    content.put("line", crash.line);
                    content.put("local_date", crash.localDate);
                    content.put("free_ram", crash.freeRam);
                    content.put("free_disk", crash.freeDisk);
                    content.put("cpu_usage", crash.cpuUsage);
                    content.put("screen_width", crash.screenWidth);
                    content.put("screen_height", crash.screenHeight);
                    content.put("box_name", crash.boxName);
                    content.put("computer_name", crash.computerName);

                    // SQLiteDatabase.insert reports a failed insert by returning -1 rather than
                    // throwing, so that case does not reach the catch below and is not logged.
                    db.insert("crashes", null, content);
                } catch (Exception e) {
                    AppLogger.writeLog("[SQLiteHelper::Insert] - Error inserting element on DB: " + e.getMessage());
                }
            } else
                AppLogger.writeLog("[SQLiteHelper::Insert] - Error inserting element on DB - crash is null");
        } else
            AppLogger.writeLog("[SQLiteHelper::Insert] - Error inserting element on DB - DB is null");
    }

    /*
     * Reads all crash records from the database
     */
    public List<CrashRecord> readCrashes(SQLiteDatabase db) {
        List<CrashRecord> crashList = new ArrayList<>();

        if (db != null) {
            Cursor cursor = null;
            try {
                // select * returns the columns in table order, which is what lines up the
                // getString indexes below with createTableSql.
                cursor = db.rawQuery("select * from crashes", null);

                // On an empty table moveToFirst finds no row and getCount is 0, so the loop is
                // skipped and the result is an empty list rather than null.
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {
                    CrashRecord newElement = new CrashRecord();

                    newElement.crashId = cursor.getString(0);
                    newElement.androidVersion = cursor.getString(1);
                    newElement.appVersion = cursor.getString(2);
                    newElement.model = cursor.getString(3);
                    newElement.rom = cursor.getString(4);
                    newElement.techId = cursor.getString(5);
                    newElement.techName = cursor.getString(6);
                    newElement.serverId = cursor.getString(7);
                    newElement.sessionId = cursor.getString(8);
                    newElement.errorDescription = cursor.getString(9);
                    newElement.logs = cursor.getString(10);
                    newElement.errorReason = cursor.getString(11);
                    newElement.line = cursor.getString(12);
                    newElement.localDate = cursor.getString(13);
                    newElement.freeRam = cursor.getString(14);
                    newElement.freeDisk = cursor.getString(15);
                    newElement.cpuUsage = cursor.getString(16);
                    newElement.screenWidth = cursor.getString(17);
                    newElement.screenHeight = cursor.getString(18);
                    newElement.boxName = cursor.getString(19);
                    newElement.computerName = cursor.getString(20);

                    crashList.add(newElement);

                    cursor.moveToNext();
                }

                cursor.close();
                
            } catch (Exception e) {
                if (cursor != null)
                    cursor.close();
                AppLogger.writeLog("[SQLiteHelper::Insert] - Error retrieving data from DB: " + e.getMessage());
                // Null signals failure here and for a null database, so callers must tell null
                // apart from an empty list.
                return null;
            }
        } else {
            AppLogger.writeLog("[SQLiteHelper::ReadElementsFromDB] - Error inserting element on DB - DB is null");
            return null;
        }

        return crashList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /*
     * Drops the table and re-creates it
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String deleteSql = "DROP TABLE IF EXISTS crashes";

        // Every upgrade drops the table and its rows, whatever oldVersion and newVersion are. IF
        // EXISTS keeps this from failing when the table is absent.
        db.execSQL(deleteSql);
        AppLogger.writeLog("[SQLiteHelper::onUpgrade] - SQL Delete query - " + deleteSql + "");
        onCreate(db);
    }

}
