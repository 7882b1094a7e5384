package com.obmeno.chargingstation_android.httpservice;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance that MainModelImpl creates its MainApi from. The server's
 * address is the setting "server.url" (a base URL ending in "/"); without it the app talks to the
 * server stand-in on this machine.
 */
public class MainHttpUtils {
    private static final String DEFAULT_URL = "http://127.0.0.1:8080/app/";
    private static MainHttpUtils instance;
    public Retrofit mRetrofit;

    private MainHttpUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", DEFAULT_URL))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized MainHttpUtils getInstance() {
        if (instance == null) {
            instance = new MainHttpUtils();
        }
        return instance;
    }
}
