/*
 * Posts an InboxNotificationRequest to AppApi/Inbox, a shorter path than the interface name, and
 * parses the reply as InboxNotificationResponse.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.InboxNotificationRequest;
import com.prisadex.Model.InboxNotificationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InboxNotificationInterface {
    @POST("AppApi/Inbox")
    Call<InboxNotificationResponse> getInboxNotification(@Body InboxNotificationRequest body);
}
