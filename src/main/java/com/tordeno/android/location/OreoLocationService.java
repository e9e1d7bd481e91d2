package com.tordeno.android.location;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

/**
 * The foreground location service of Android 8 and later, where background apps get few location
 * fixes: while it runs it takes live fixes and reports each to the club as a "course" location,
 * and RegionJobService skips its own last-known checks.
 */
public class OreoLocationService extends Service implements LocationListener {
    private static final String CHANNEL_ID = "location-channel";
    private static final int NOTIFICATION_ID = 6301;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        ApplicationPS.ensureNotificationChannel(notificationManager, CHANNEL_ID);
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.location_service_title))
                .build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, 10_000, 10, this);
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        ApplicationPS.getInstance().sendLocation("course", location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    @Override
    public void onDestroy() {
        getSystemService(LocationManager.class).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
