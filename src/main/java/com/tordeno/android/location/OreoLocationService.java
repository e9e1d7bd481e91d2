package com.tordeno.android.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The foreground location service that RegionJobService looks for among the running services
 * (and then skips its own checks). Nothing in the app starts it, so it is only the class that
 * check names: it is not registered and never runs.
 */
public class OreoLocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
