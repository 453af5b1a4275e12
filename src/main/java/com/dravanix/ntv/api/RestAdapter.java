/*
 * Builds a fresh Retrofit client on each createAPI call, using the base URL from resources and
 * Gson for JSON bodies.
 */
package com.dravanix.ntv.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravanix.ntv.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI(Context context) {
        // Retrofit requires the base URL from resources to end with a slash, or the builder
        // throws.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks update the screens, so they run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiInterface.class);
    }
}
