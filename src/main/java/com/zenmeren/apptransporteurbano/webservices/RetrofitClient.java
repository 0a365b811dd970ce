/*
 * Builds one shared Retrofit client when the class loads, using the web service base URL from the
 * app settings, a Gson converter and a callback executor that posts every callback to the main
 * thread.
 */
package com.zenmeren.apptransporteurbano.webservices;

import android.os.Handler;
import android.os.Looper;

import com.zenmeren.apptransporteurbano.settings.AppSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * The trailing slash is needed because Retrofit rejects a base URL whose path does not end in
     * a slash.
     */
    private static final String BASE_URL = AppSettings.getInstance().getCOATUWebserviceBaseURL() + "/";
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build();

    public static UserApiService apiService = retrofit.create(UserApiService.class);
}
