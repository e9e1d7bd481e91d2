/*
 * Keeps a list of tracked order statuses in shared preferences and posts it, with a latitude and
 * longitude, to FNBService.sendOrderLocation. It posts either from the running foreground service
 * on each GPS fix, or once from sendOrderLocation with the last known fix. The server's reply
 * decides what stays: only PENDING or IN_PROGRESS statuses are written back, together with any
 * stored order that was not in the request. The service stops when the list is empty before
 * sending or after the reply. onStartCommand enters the foreground before asking for updates, and
 * onDestroy removes the listener.
 */
package com.tordeno.android.golfer.fnb.services;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.enums.FNBOrderStatus;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationStatus;
import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground service that sends the member's location for their deliver-to-my-location orders
 * (kept in "mypreferences" under FNBMainActivity.FNB_LOCATION_STATUSES) until the server reports
 * each delivered or cancelled.
 */
public class FNBOrderLocationService extends Service implements LocationListener {

    /** FNBMainActivity.FNB_LOCATION_STATUSES */
    private static final String TRACKED_ORDERS_KEY = "fnb_order_tracking_id";
    private static final String CHANNEL_ID = "fnb_order_tracking";
    /**
     * The id is the same on every start, so a restart replaces the one notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 6201;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26 on; creating one again with the same id
        // does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.fnb_order_tracking_title), NotificationManager.IMPORTANCE_LOW));
        }
        android.app.Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.fnb_order_tracking_title))
                .setContentText(getString(R.string.fnb_order_tracking_message))
                .build();
        // If the system refuses foreground status with a SecurityException, the service stops and
        // START_NOT_STICKY asks Android not to recreate it.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (SecurityException e) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (hasLocationPermission(this)) {
            // GPS fixes come to onLocationChanged no more often than every 60 seconds and not for
            // moves under 25 metres.
            getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000, 25, this);
        } else {
            stopSelf();
        }
        // START_STICKY has the system recreate a killed service and call this again with a null
        // intent; the intent is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the location manager would keep holding and calling the listener after the
        // service is gone.
        getSystemService(LocationManager.class).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // The stored list is read fresh on each fix, so an order stored in the meantime goes out
        // with the next one.
        send(this, trackedOrders(this), location);
    }

    /**
     * Looks only for this class, which getRunningServices still reports on newer Android; it
     * answers the foreground flag of the first match, or false if the service is not running.
     */
    public static boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FNBOrderLocationService.class.getName().equals(service.service.getClassName())) {
                return service.foreground;
            }
        }
        return false;
    }

    /** Sends the last known location for the given orders, when there is one. */
    public static void sendOrderLocation(Context context, ArrayList<FNBOrderLocationStatus> orders) {
        // Without fine location permission, or when GPS has no cached fix, nothing is sent and the
        // stored list is left as it is.
        if (hasLocationPermission(context)) {
            Location location = context.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                send(context, orders, location);
            }
        }
    }

    private static void send(Context context, ArrayList<FNBOrderLocationStatus> orders, Location location) {
        // An empty list stops the service instead of posting; stopService on a service that is not
        // running has no effect.
        if (orders.isEmpty()) {
            context.stopService(new Intent(context, FNBOrderLocationService.class));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("orders", orders);
        body.put("latitude", location.getLatitude());
        body.put("longitude", location.getLongitude());
        FNBService service = Common.getRetrofit(context).create(FNBService.class);
        service.sendOrderLocation(Common.getMemberID(context), body).enqueue(new Callback<ArrayList<FNBOrderLocationStatus>>() {
            @Override
            public void onResponse(Call<ArrayList<FNBOrderLocationStatus>> call, Response<ArrayList<FNBOrderLocationStatus>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Orders that are delivered or cancelled need the location no more.
                    ArrayList<FNBOrderLocationStatus> open = new ArrayList<>();
                    for (FNBOrderLocationStatus status : response.body()) {
                        if (status.status == FNBOrderStatus.PENDING || status.status == FNBOrderStatus.IN_PROGRESS) {
                            open.add(status);
                        }
                    }
                    // Orders stored while this request was in flight are kept.
                    Set<Integer> sent = new HashSet<>();
                    for (FNBOrderLocationStatus order : orders) {
                        sent.add(order.orderId);
                    }
                    // Preferences are read again at reply time and orders are matched by orderId.
                    // Sending [5, 7] with a reply of 5 IN_PROGRESS and 7 DELIVERED, while [5, 7,
                    // 9] is stored, saves [5 with the server's status, 9].
                    for (FNBOrderLocationStatus stored : trackedOrders(context)) {
                        if (!sent.contains(stored.orderId)) {
                            open.add(stored);
                        }
                    }
                    // The saved list replaces the whole key, and apply writes it in the
                    // background.
                    preferences(context).edit().putString(TRACKED_ORDERS_KEY, new Gson().toJson(open)).apply();
                    if (open.isEmpty()) {
                        context.stopService(new Intent(context, FNBOrderLocationService.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FNBOrderLocationStatus>> call, Throwable t) {
            }
        });
    }

    private static ArrayList<FNBOrderLocationStatus> trackedOrders(Context context) {
        String json = preferences(context).getString(TRACKED_ORDERS_KEY, "");
        // When the text fails Common.isStringValid or Gson yields null, an empty list comes back,
        // so callers never get null.
        ArrayList<FNBOrderLocationStatus> orders = Common.isStringValid(json) ? new Gson().fromJson(json,
                new TypeToken<ArrayList<FNBOrderLocationStatus>>() { }.getType()) : null;
        return orders != null ? orders : new ArrayList<>();
    }

    private static SharedPreferences preferences(Context context) {
        // Both reading and writing of the tracked list go through this one file, private to the
        // app.
        return context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
    }

    private static boolean hasLocationPermission(Context context) {
        // Only fine location counts: with a coarse-only grant the service stops and
        // sendOrderLocation sends nothing.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
