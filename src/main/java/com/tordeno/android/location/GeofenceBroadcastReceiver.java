package com.tordeno.android.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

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
    /** The club's locations: JSON objects with location_id, latitude, longitude and radius (metres). */
    public static final String CLUB_LOCATIONS_KEY = "PacesetterGeofenceLocations";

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

    /** Registers (or, when register is false, removes) a proximity alert to this receiver for each configured club location. */
    public static void monitor(Context context, boolean register) {
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        for (String item : ApplicationPS.getInstance().getLocationArray(CLUB_LOCATIONS_KEY, 0)) {
            try {
                JSONObject location = new JSONObject(item);
                String locationId = location.getString("location_id");
                PendingIntent alert = PendingIntent.getBroadcast(context, locationId.hashCode(),
                        new Intent(context, GeofenceBroadcastReceiver.class).putExtra(EXTRA_LOCATION_ID, locationId),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                if (register) {
                    locationManager.addProximityAlert(location.getDouble("latitude"), location.getDouble("longitude"),
                            (float) location.getDouble("radius"), -1, alert);
                } else {
                    locationManager.removeProximityAlert(alert);
                }
            } catch (JSONException e) {
                Log.w(TAG, "Not a club location: " + item, e);
            }
        }
    }
}
