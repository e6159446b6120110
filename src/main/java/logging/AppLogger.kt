/*
 * Appends timestamped lines to a per-day log file under the app's external files directory and
 * keeps only the newest log files. logAppInfo should run first: it sets the shared directory and
 * label that both file naming and pruning depend on, writes a header, then prunes. writeLog
 * resolves logFile on every call, creating the folder and file if needed, and appends one line.
 * Before logAppInfo runs, both fields are empty strings.
 */
package logging

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.FilenameFilter
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object AppLogger {

    private const val assistAppletPackage = "com.solarwinds.takecontrolapplet"
    private const val linkAppletPackage = "com.britedor.baseapplet.dameware"
    private const val assistConsolePackage = "org.nable.mspa.console"
    private const val linkConsolePackage = "org.nable.mspa.console.dameware"
    private const val fleetManagerPackage = "com.n_able.www.ncentral"
    private const val assistViewerPackage = "sw.androidviewer"
    private const val assistAgentPackage = "nable.mspaandroidagent"

    /**
     * Ends in a slash so file names can be appended directly.
     */
    private var logDirectory = ""
    /**
     * Used as the file name prefix and as the pruning filter.
     */
    private var appLabel = ""

    // Deletes every matching log file but the newest 15
    private fun pruneOldLogs() {
        try {
            val folder = File(logDirectory)
            // With an empty appLabel every file in the folder matches; a missing folder gives null
            // here, and the resulting exception reaches the catch below.
            val list = folder.listFiles(FilenameFilter { directory: File?, filename: String ->
                fileFilter(
                    directory,
                    filename
                )
            })
            // Newest first, so the 15 most recent files survive.
            list.sortByDescending { it.lastModified() }
            if (list.size > 15) {
                // With 18 files, indices 15 to 17, the three oldest, are deleted.
                for (index in 15 until list.size) {
                    if (!list[index].delete()) {
                        writeLog("[BALog] - Error deleting old logs - " + list[index].name)
                    }
                }
            }
        } catch (e: Exception) {
            writeLog("[BALog] - ControlLogs - " + e.localizedMessage)
        }
    }

    /**
     * Only the name prefix decides; the directory argument is unused.
     */
    private fun fileFilter(file: File?, fileName: String): Boolean {
        return fileName.startsWith(appLabel)
    }

    /**
     * Gives callers the directory and label needed to locate the log files.
     */
    @JvmStatic
    val logPaths: Array<String>?
        get() {
            var strings: Array<String>?
            try {
                strings = arrayOf(logDirectory, appLabel)
            } catch (e: Exception) {
                writeLog("[BALog] - GetPath - " + e.localizedMessage)
                strings = null
            }
            return strings
        }

    @JvmStatic
    fun logAppInfo(context: Context) {
        try {
            // If getExternalFilesDir returns null, the path becomes just /Logs/.
            logDirectory = "${context.getExternalFilesDir("")?.path ?: ""}" + "/Logs/"
            val controlPackage = context.packageName
            appLabel = if (controlPackage == assistAppletPackage) {
                "Desk Assist Applet"
            } else if (controlPackage == linkAppletPackage) {
                "Helpdesk Link Applet"
            } else if (controlPackage == assistConsolePackage) {
                "Desk Assist Console"
            } else if (controlPackage == linkConsolePackage) {
                "Helpdesk Link Console"
            } else if (controlPackage == fleetManagerPackage) {
                "Fleet Manager Android"
            } else if (controlPackage == assistViewerPackage) {
                "Desk Assist Viewer"
            } else if (controlPackage == assistAgentPackage) {
                "Desk Assist Agent"
            } else {
                // An unrecognised package keeps the previous label, initially empty.
                appLabel
            }
            // A NameNotFoundException here skips the header, but directory and label are already
            // set.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            writeLog("_________________________________________________________")
            writeLog(appLabel + " Version - " + packageInfo.versionName + " - " + packageInfo.versionCode)
            writeLog("Android Version - " + Build.VERSION.RELEASE)
            writeLog("Device - " + Build.MANUFACTURER + " - " + Build.MODEL)
        } catch (e: PackageManager.NameNotFoundException) {
            writeLog("[BALog] - Error getting package info")
        }

        // Runs after the header is written, so today's file is the newest and survives.
        pruneOldLogs()
    }

    @JvmStatic
    fun writeLog(text: String) {
        try {
            // Resolved on each call, so lines go to a new file once the date changes.
            val file = logFile
            if (file != null) {
                Log.e("BAWriteToLog", text)
                val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                val stringText = dateFormat.format(Date()) + " - "
                // Append mode adds to the day's file instead of overwriting it.
                val bufferedWriter = BufferedWriter(FileWriter(file, true))
                bufferedWriter.use {
                    bufferedWriter.append(stringText + text)
                    bufferedWriter.newLine()
                }
            }
        } catch (e: IOException) {
            Log.e("LogException", "[BALog] - WriteToLog - Exception: " + e.localizedMessage)
        }
    }

    val logFile: File?
        get() {
            var file: File? = null
            try {
                val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy")
                val date = Date()
                (File(logDirectory)).mkdirs()
                // One file per label per day, named label, space, dd-MM-yyyy, then .log.
                file = File(logDirectory + appLabel + " " + dateFormat.format(date) + ".log")
                if (!file.exists()) {
                    file.createNewFile()
                }
            } catch (ignored: IOException) {
            }
            // The File is returned even if mkdirs or createNewFile failed.
            return file
        }
}
