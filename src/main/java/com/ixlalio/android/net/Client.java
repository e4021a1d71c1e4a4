/*
 * Builds the Retrofit ClientService, choosing the API version path from the build flavor. The
 * "legacy" flavor gets a base URL ending in "/v2/", and every other flavor gets one ending in
 * "/v3/".
 */
package com.ixlalio.android.net;

import android.content.Context;
import android.util.Log;

import com.ixlalio.app.BuildConfig;

public class Client {

    public static ClientService getClientService(Context context) {
        // Always false here, so buildUrl never takes its tunnel branch.
        Boolean toNgrok = false;
        // build flavor check
        if ("legacy".equals(BuildConfig.FLAVOR)) {
            Log.d("APP", "Legacy Detected");
            return RetrofitClient.getClient(context, buildUrl(toNgrok, true)).create(ClientService.class);
        } else {
            return RetrofitClient.getClient(context, buildUrl(toNgrok, false)).create(ClientService.class);
        }
    }

    private static String buildUrl(Boolean toNgrok, Boolean isLegacy) {
        StringBuilder result = new StringBuilder();
        if (toNgrok) {
            result.append("https://tunnel-dev.example");
        } else {
            // The host can be overridden with the JVM system property "ixlalio.api"; otherwise the
            // built-in default is used.
            result.append(System.getProperty("ixlalio.api", "https://api.mangaviewer.example"));
        }
        if (isLegacy) {
            // The trailing slash is needed so Retrofit resolves the relative endpoint paths under
            // the version segment.
            result.append("/v2/");
        } else {
            result.append("/v3/");
        }
        return result.toString();
    }

}
