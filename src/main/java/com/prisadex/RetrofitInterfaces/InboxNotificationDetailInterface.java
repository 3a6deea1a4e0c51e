/*
 * Posts an InboxNotificationDetailRequest to AppApi/InboxDetail, a path that differs from the
 * interface name, and parses the reply as InboxNotificationDetailResponse.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.InboxNotificationDetailRequest;
import com.prisadex.Model.InboxNotificationDetailResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InboxNotificationDetailInterface {
    @POST("AppApi/InboxDetail")
    Call<InboxNotificationDetailResponse> getInboxNotificationDetail(@Body InboxNotificationDetailRequest body);
}
