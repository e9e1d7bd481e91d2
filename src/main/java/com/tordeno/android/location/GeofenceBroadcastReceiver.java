package com.tordeno.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the transitions of a club location's proximity alert (LocationManager.addProximityAlert
 * with a PendingIntent to this receiver carrying EXTRA_LOCATION_ID) and reports each entry or exit
 * to the club's server.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GeofenceReceiver";
    public static final String EXTRA_LOCATION_ID = "geofence_location_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String locationId = intent.getStringExtra(EXTRA_LOCATION_ID);
        if (locationId == null || !intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
            return;
        }
        GolferLocation location = new GolferLocation();
        location.locationId = locationId;
        location.entry = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
        onTransition(context, location);
    }

    /** Reports an entry into or an exit from a club location for the signed-in member. */
    public static void onTransition(Context context, GolferLocation location) {
        String golferId = Common.getMemberID(context);
        if (golferId == null) {
            return;
        }
        location.type = GolferLocation.TYPE_GEOFENCE;
        Common.getRetrofit(context).create(LocationService.class).sendLocation(golferId, location).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                Log.d(TAG, "Transition at " + location.locationId + " reported: " + response.code());
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                Log.w(TAG, "Transition at " + location.locationId + " not reported", t);
            }
        });
    }
}
