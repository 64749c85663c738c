/*
 * Declares the single catalogue request, GET channels relative to the base URL, with versionCode,
 * key and version sent as query parameters in that order.
 */
package com.galtevik.live.sports.tv.api;

import com.galtevik.live.sports.tv.models.ChannelListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("channels")
    Call<ChannelListResponse> getChannels(@Query("versionCode") int versionCode, @Query("key") String key, @Query("version") String version);
}
