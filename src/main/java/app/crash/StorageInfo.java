/*
 * Returns the free bytes of a storage volume as a decimal string: the data directory when external
 * storage is removable, otherwise the external storage directory. Any exception is logged and
 * yields an empty string.
 */
package app.crash;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import logging.AppLogger;

public class StorageInfo {

    public static String getFreeSpace() {
        try {
            String path = Environment.isExternalStorageRemovable() ? Environment.getDataDirectory().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
            File pointer = new File(path);
            StatFs stats = new StatFs(path);
            return String.valueOf(pointer.getFreeSpace());
        } catch (Exception e) {
            AppLogger.writeLog("[StorageInfo] - Error getting free space: " + e.getMessage());
            return "";
        }
    }

}
