/*
 * Builds a fresh Retrofit implementation of ParqytApi on every call. It pairs a Gson converter
 * that reads and writes dates as year-month-day with an OkHttp client. The base URL is read from
 * the mutable StripeConfig.baseUrl at that moment, so callers assign it before calling
 * createService.
 */
package com.dorbevan.parqyt.network;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClientFactory {

    public ParqytApi createService() {

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();

        // Writes may run for up to 300 seconds, far longer than the 20 second connect or the 30
        // second read limit.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(300L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StripeConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(ParqytApi.class);
    }
}
