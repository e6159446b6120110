/*
 * Blocking HTTP client that prepares each POST before handing it to the synchronous superclass. It
 * may point the URL at the stage host, installs a cookie store that persists through the activity,
 * and adds identifying headers and a language parameter. Because it extends SyncHttpClient, post
 * returns only after the response handler has run.
 */
package app.remote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import utils.AppUtils;
import net.UrlBuilder;

public class AuthHttpClient2 extends SyncHttpClient {
    /**
     * When true, each post empties the persisted cookies before sending, so the request carries no
     * earlier session cookies.
     */
    private final boolean clearCookies;
    private final Activity activity;

    public AuthHttpClient2(Activity a) {
        this(a, false);
    }

    public AuthHttpClient2(Activity a, boolean clearCookies) {
        activity = a;
        this.clearCookies = clearCookies;
    }

    @Override
    public RequestHandle post(String url, RequestParams params,
                              ResponseHandlerInterface responseHandler) {

        // The "is_stage" flag shares the private preferences file with the login credentials. When
        // the flag is absent the URL is left unchanged.
        SharedPreferences settings = activity.getSharedPreferences(
                "loginCredentials", Activity.MODE_PRIVATE);

        // Use the stage module
        if (settings.getBoolean("is_stage", false)) {
            url = UrlBuilder.toStage(url);
        }

        PersistentCookieStore ps;
        ps = new PersistentCookieStore(activity);

        if (clearCookies)
            ps.clear();

        this.setCookieStore(ps);

        this.addHeader("x-ba-local-time", AppUtils.localTime());
        this.addHeader("mspx-auth", "1");
        String version = Build.VERSION.RELEASE;
        this.addHeader("mspx-agent-arch", "android " + version);
        this.addHeader("mspx-version", AppUtils.appVersion(activity));
        this.addHeader("User-Agent", "MSPX-Client");
        this.addHeader("mspx-arch", "android " + "Android " + version + " B"
                + AppUtils.buildNumber(activity));

        // One extra header is sent only when the app runs under this exact package name.
        if (activity.getPackageName().equals("org.nable.mspa.console.dameware"))
            this.addHeader("x-productid", "dre");

        // add lang
        params.put("lang", AppUtils.language());

        return super.post(url, params, responseHandler);
    }
}
