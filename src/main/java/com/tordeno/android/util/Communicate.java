/*
 * Builds a JSON body with a "data" array holding the given strings in order and a "roundId" (null
 * when none is given). It posts the body to golfers/{id}/messages on the club's server through
 * Common's Retrofit. The call runs asynchronously, and its outcome shows only as a long toast.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.golfer.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the member's message actions ("message", "configurablemessage", "timedmessage") to the
 * club: the action's title, subtitle, action and arguments, and the round it comes from.
 */
public class Communicate {

    interface Service {
        @POST("golfers/{golfer_id}/messages")
        Call<ResponseBody> send(@Path("golfer_id") String golferId, @Body JsonObject message);
    }

    public static void sendMessage(String[] data, Context context) {
        sendMessage(data, context, null);
    }

    public static void sendMessage(String[] data, Context context, String roundId) {
        JsonObject message = new JsonObject();
        JsonArray fields = new JsonArray();
        for (String field : data) {
            fields.add(field);
        }
        message.add("data", fields);
        message.addProperty("roundId", roundId);
        // Common.getRetrofit adds the member's headers and the 403 sign-out interceptor, and it
        // delivers callbacks on the main thread, which lets the toasts below show.
        Common.getRetrofit(context).create(Service.class).send(Common.getMemberID(context), message).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any unsuccessful status counts as not sent; a 403 may also have signed the
                // member out.
                Toast.makeText(context, response.isSuccessful() ? R.string.message_sent : R.string.message_not_sent, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures end here with the same message.
                Toast.makeText(context, R.string.message_not_sent, Toast.LENGTH_LONG).show();
            }
        });
    }
}
