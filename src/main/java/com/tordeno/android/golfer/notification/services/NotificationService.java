/*
 * Retrofit endpoints for a member's notifications: a GET lists them under the member's id as
 * Notification objects, and a DELETE removes one notification by its numeric id.
 */
package com.tordeno.android.golfer.notification.services;

import com.tordeno.android.golfer.notification.models.Notification;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NotificationService {

    @GET("golfers/{golfer_id}/notifications")
    Call<ArrayList<Notification>> getNotifications(@Path("golfer_id") String golferId);

    @DELETE("golfers/{golfer_id}/notifications/{notification_id}")
    Call<ResponseBody> deleteNotification(@Path("golfer_id") String golferId, @Path("notification_id") int notificationId);
}
