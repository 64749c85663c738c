/*
 * Hands out one shared Retrofit instance with a Gson converter for the catalogue server. It is
 * built on first use and rebuilt only when baseUrl no longer equals the base URL the cached
 * instance holds.
 */
package com.galtevik.live.sports.tv.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The catalogue server. A setting: the system property "api.baseUrl", or this machine's
     * server stand-in by default.
     */
    public static String baseUrl = System.getProperty("api.baseUrl", "http://localhost:8080/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Because baseUrl is a mutable static field, a new value takes effect on the next call;
        // Retrofit needs it to end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
