package com.ixlalio.android.net;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit with a Gson converter, rebuilt only when a different base URL is asked for.
 */
public class RetrofitClient {

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static Retrofit getClient(Context context, String baseUrl) {
        // Rebuilt only when the URL changes; callers still holding the earlier instance keep the
        // old URL. A null baseUrl throws at equals.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
