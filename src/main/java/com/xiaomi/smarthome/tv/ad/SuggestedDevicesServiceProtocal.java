/*
 * Retrofit interface that POSTs the request object as JSON-free body and returns the
 * suggested-devices reply.
 */
package com.xiaomi.smarthome.tv.ad;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SuggestedDevicesServiceProtocal {

    @POST("/mhserver/mh/device/recommend")
    Call<SuggestedDevice> getAllFriendsInfo(@Body SuggestedDeviceReq req);
}
