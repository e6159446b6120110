package logging;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage locations, file sizes and messages for the file managers.
 */
public class FileUtils {

    /**
     * The app's folders on each external storage volume, primary first.
     */
    public static List<File> getExternalDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    /**
     * The root of each external storage volume, primary first, taken from the app's folder on it
     * ("<root>/Android/data/<package>/files").
     */
    public static List<File> getStorageRoots(Context context) {
        List<File> roots = new ArrayList<>();
        for (File dir : getExternalDirs(context)) {
            String path = dir.getPath();
            int index = path.indexOf("/Android/data/");
            roots.add(index > 0 ? new File(path.substring(0, index)) : dir);
        }
        return roots;
    }

    public static String formatSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static void showMessage(Activity activity, View view, String message, int duration, int colorRes) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        snackbar.show();
    }
}
