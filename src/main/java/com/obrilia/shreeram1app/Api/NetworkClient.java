/*
 * Builds the Retrofit service once, lazily, on the first getmInstance call, and hands out that
 * same ApiInterface afterward. Variables.server_url is read only in the constructor, so changing
 * it after the first call does not move this client.
 */
package com.obrilia.shreeram1app.Api;

import android.os.Handler;
import android.os.Looper;

import com.obrilia.shreeram1app.SpecialClesses.Variables;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** One Retrofit client for the server at Variables.server_url; callbacks run on the main thread. */
public class NetworkClient {

    private static NetworkClient mInstance;
    private final ApiInterface api;

    private NetworkClient() {
        api = new Retrofit.Builder()
                .baseUrl(Variables.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiInterface.class);
    }

    /**
     * synchronized stops two threads from each building a client on the first call.
     */
    public static synchronized NetworkClient getmInstance() {
        if (mInstance == null) {
            mInstance = new NetworkClient();
        }
        return mInstance;
    }

    public ApiInterface getApi() {
        return api;
    }
}
