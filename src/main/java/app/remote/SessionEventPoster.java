/*
 * Sends session event data to save_session_info.php for the viewer's region and connection type,
 * then parses the XML reply. send blocks inside AuthHttpClient2's synchronous post, so the handler
 * has already run when result[0] is returned.
 */
package app.remote;

import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import sw.viewer.Viewer;
import sw.viewer.utils.xml.PostSessionEventsResponse;

import net.UrlBuilder;
import app.io.XmlProcessor;
import logging.AppLogger;

public class SessionEventPoster {

    private Viewer viewer;
    private RequestParams params;

    private String url;

    public SessionEventPoster(RequestParams params, Viewer viewer) {

        this.url = UrlBuilder.buildUrl(viewer.region, Viewer.connectionType) + "save_session_info.php";
        this.params = params;
        this.viewer = viewer;
    }

    public PostSessionEventsResponse send() {

        // A one-element array lets the anonymous handler store the parsed result. On failure, the
        // empty default response is returned.
        final PostSessionEventsResponse[] result = new PostSessionEventsResponse[1];
        result[0] = new PostSessionEventsResponse();

        // This changes the caller's params object.
        params.setContentEncoding("ISO-8859-15");

        // Post the session events synchronously; the response handler needs a looper on this thread
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a looper, hence the check.
            Looper.prepare();
        }
        new AuthHttpClient2(viewer).post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable error) {
                AppLogger.writeLog("[PostSessionEvents] call - onFailure");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                AppLogger.writeLog("[PostSessionEvents] call - onSuccess");
                result[0] = XmlProcessor.parsePostSessionEventsResponse(responseString);
            }

            @Override
            public void setCharset(String charsetName) {
                // Ignores the requested charset, so the response is always decoded as ISO-8859-15,
                // the same encoding the request uses.
                super.setCharset("ISO-8859-15");
            }
        });
        return result[0];
    }

}
