package net;

import android.content.Context;

import sw.androidviewer.R;

/**
 * Web-service base URLs. They come from the string resources web_base_url and web_stage_base_url;
 * the text may name the region (%1$s) and the connection type (%2$d).
 */
public class UrlBuilder {

    public static String build(String region, int connectionType) {
        return String.format(context().getString(R.string.web_base_url), region, connectionType);
    }

    public static String buildUrl(String region, int connectionType) {
        return build(region, connectionType);
    }

    /**
     * Swaps the live base for the stage one (up to the first place holder of each).
     */
    public static String toStage(String url) {
        return url.replace(head(R.string.web_base_url), head(R.string.web_stage_base_url));
    }

    public static String toStageUrl(String url) {
        return toStage(url);
    }

    private static String head(int id) {
        return context().getString(id).split("%")[0];
    }

    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
