package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.codec.Sha256Hasher;
import logging.AppLogger;

public class AppUtils {
    private static final SecureRandom random = new SecureRandom();
    private static final String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    // Milliseconds from 1601-01-01 (FILETIME origin) to 1970-01-01.
    private static final long fileTimeEpoch = 11644473600000L;

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(characters.charAt(random.nextInt(characters.length())));
        }
        return sb.toString();
    }

    public static String generateString(int length) {
        return randomString(length);
    }

    /**
     * Lower-case hex SHA-256 of the message.
     */
    public static String sign(String message) {
        return new Sha256Hasher().hash(message.getBytes());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String localTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String language() {
        return Locale.getDefault().getLanguage();
    }

    public static String appVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String buildNumber(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            AppLogger.writeLog("[AppUtils] - packageInfo - Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Text sent inside XML to the web service: no markup characters.
     */
    public static boolean isValidText(String text) {
        return !text.matches("(?s).*[<>&].*");
    }

    public static boolean isValidFileName(String name) {
        return !name.matches("(?s).*[\\\\/:*?\"<>|].*");
    }

    public static void openUrl(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.writeLog("[AppUtils] - openUrl - Exception: " + e.getLocalizedMessage());
        }
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    public static void showMessage(Context context, View view, String text, int duration, int colorRes) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, colorRes));
        snackbar.show();
    }

    public static void showSnackbar(Activity activity, View view, String text, int duration, int colorRes) {
        showMessage(activity, view, text, duration, colorRes);
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Windows FILETIME (100 ns units since 1601) given as two 32-bit halves.
     */
    public static Date toDate(int high, int low) {
        long fileTime = ((long) high << 32) | (low & 0xFFFFFFFFL);
        return new Date(fileTime / 10000 - fileTimeEpoch);
    }

    public static Date fileTimeToDate(int low, int high) {
        return toDate(high, low);
    }

    public static long dateToFileTime(Date date) {
        return (date.getTime() + fileTimeEpoch) * 10000;
    }

    /**
     * Opens a bottom sheet fully expanded, with the activity's navigation bar colour.
     */
    public static void applyTheme(Activity activity, Dialog dialog) {
        dialog.getWindow().setNavigationBarColor(activity.getWindow().getNavigationBarColor());
        if (dialog instanceof BottomSheetDialog) {
            ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public static void applyStyle(Activity activity, Dialog dialog) {
        applyTheme(activity, dialog);
    }

    public static void applyDialogLayout(Activity activity, Dialog dialog) {
        applyTheme(activity, dialog);
    }

    public static void prepareDialog(Activity activity, Dialog dialog) {
        applyTheme(activity, dialog);
    }

    public static void prepareSheet(Activity activity, Dialog dialog) {
        applyTheme(activity, dialog);
    }

    public static void configureDialog(Activity activity, Dialog dialog) {
        applyTheme(activity, dialog);
    }

    /**
     * Keeps the sheet's peek height at the height of its content, so it shows whole.
     */
    public static void attachListener(View view, BottomSheetDialogFragment sheet) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (sheet.getDialog() instanceof BottomSheetDialog) {
                ((BottomSheetDialog) sheet.getDialog()).getBehavior().setPeekHeight(view.getHeight());
            }
        });
    }

    public static void attach(View view, BottomSheetDialogFragment sheet) {
        attachListener(view, sheet);
    }

    public static void bindSheet(View view, BottomSheetDialogFragment sheet) {
        attachListener(view, sheet);
    }

    public static void prepareView(View view, BottomSheetDialogFragment sheet) {
        attachListener(view, sheet);
    }

    public static void configureSheetView(View view, BottomSheetDialogFragment sheet) {
        attachListener(view, sheet);
    }
}
