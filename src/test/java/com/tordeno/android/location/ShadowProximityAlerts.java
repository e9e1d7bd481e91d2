/*
 * Alerts are kept in a list; the expiration argument is taken but never used. On each simulated
 * fix, the parent first records the location. Then the distance from the fix to each alert's
 * center is compared with the alert's radius, and the alert's intent is sent only when the fix
 * crosses to the other side. Every alert starts out outside, so the first fix inside its circle
 * sends entering true.
 */
package com.tordeno.android.location;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for tests: Robolectric's ShadowLocationManager with the platform's proximity
 * alerts, which it lacks. A simulated location that crosses an alert's circle sends its
 * PendingIntent with KEY_PROXIMITY_ENTERING.
 */
@Implements(LocationManager.class)
public class ShadowProximityAlerts extends ShadowLocationManager {

    /**
     * `inside` records which side the last fix was on. It starts false.
     */
    static class Alert {
        double latitude, longitude;
        float radius;
        PendingIntent intent;
        boolean inside;
    }

    /**
     * Package-visible so tests can wait on it, for example until sign-out has emptied it.
     */
    final List<Alert> alerts = new ArrayList<>();

    @Implementation
    protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
        removeProximityAlert(intent); // as the platform, the same intent's alert is replaced
        Alert alert = new Alert();
        alert.latitude = latitude;
        alert.longitude = longitude;
        alert.radius = radius;
        alert.intent = intent;
        alerts.add(alert);
    }

    @Implementation
    protected void removeProximityAlert(PendingIntent intent) {
        // An alert is matched by PendingIntent equality.
        alerts.removeIf(alert -> alert.intent.equals(intent));
    }

    @Override
    public void simulateLocation(Location location) {
        super.simulateLocation(location);
        for (Alert alert : alerts) {
            float[] distance = new float[1];
            // Location.distanceBetween writes the distance in metres into distance[0].
            Location.distanceBetween(alert.latitude, alert.longitude, location.getLatitude(), location.getLongitude(), distance);
            // Only a crossing fires. For example, with radius 100 m and inside false, a fix 30 m
            // away flips inside to true and sends entering true; a later fix 40 m away sends
            // nothing.
            if (alert.inside != distance[0] <= alert.radius) {
                alert.inside = !alert.inside;
                try {
                    alert.intent.send(RuntimeEnvironment.getApplication(), 0,
                            new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, alert.inside));
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled intent fails the test instead of being skipped.
                    throw new AssertionError(e);
                }
            }
        }
    }
}
