package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import net.UrlBuilder;
import utils.AppUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class AuthHttpClient extends AsyncHttpClient {
    private final boolean clearCookies;
    private final Context context;

    public AuthHttpClient(Context context) {
        this(context, false);
    }

    public AuthHttpClient(Context context, boolean clearCookies) {
        super();
        this.context = context;
        this.clearCookies = clearCookies;
    }

    @Override
    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        SharedPreferences loginCredentials = context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        boolean isStage = loginCredentials.getBoolean("is_stage", false);

        final String urlMatched;
        if (isStage) {
            urlMatched = UrlBuilder.toStageUrl(url);
        } else {
            urlMatched = url;
        }

        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        if (clearCookies) {

            myCookieStore.clear();
    }
        setCookieStore(myCookieStore);

        addHeader("x-ba-local-time", AppUtils.localTime());
        addHeader("mspx-auth", "1");
        final String release = Build.VERSION.RELEASE;
        addHeader("mspx-agent-arch", "android " + release);
        addHeader("mspx-version", AppUtils.appVersion(context));
        addHeader("User-Agent", "MSPX-Client");
        addHeader("mspx-arch", "android Android " + release + " B" + AppUtils.buildNumber(context));

        if (context.getPackageName().equals("org.nable.mspa.console.dameware")) {
            addHeader("x-productid", "dre");
        }

        params.put("lang", AppUtils.language());

        return super.post(urlMatched, params, responseHandler);
    }
}
