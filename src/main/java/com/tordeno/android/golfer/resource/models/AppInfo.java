/*
 * Builds a report of the app version, OS release and device maker and model for a named event,
 * then posts it with the member and client ids through HomeService without waiting.
 */
package com.tordeno.android.golfer.resource.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.home.services.HomeService;
import com.tordeno.android.util.Common;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A report of the app on this device (version, system, model) for an event such as "launch".
 */
public class AppInfo {

    @SerializedName("event")
    public String event;
    @SerializedName("golferId")
    public String golferId;
    @SerializedName("appVersion")
    public String appVersion;
    /**
     * Filled from the device when the object is built, so sendReport sets neither osVersion nor
     * device.
     */
    @SerializedName("osVersion")
    public String osVersion = Build.VERSION.RELEASE;
    @SerializedName("device")
    public String device = Build.MANUFACTURER + " " + Build.MODEL;

    /** Sends the report in the background; a failure is only logged. */
    public static void sendReport(Context context, String event) {
        AppInfo info = new AppInfo();
        info.event = event;
        info.golferId = Common.getMemberID(context);
        try {
            // Reads the versionName of this app's own package; flag 0 asks for no extra package
            // details.
            info.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the report still goes out, with "0.0.0" as its version.
            info.appVersion = "0.0.0";
        }
        Common.getRetrofit(context).create(HomeService.class).sendAppInfo(Common.getClientID(context), info)
                .enqueue(new Callback<ResponseBody>() {
                    // Any response, successful or not, is ignored, so a server rejection goes
                    // unreported.
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
