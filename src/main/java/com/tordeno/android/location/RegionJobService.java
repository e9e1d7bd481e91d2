/*
 * Runs a repeating passive location check as a one-shot job that schedules its own next run.
 * onStartJob hands the work to a background task, which takes the most accurate last-known fix
 * across enabled providers, skips the check while OreoLocationService is running, and measures the
 * fix against the tee and green points of configured zones. A fix within 100 m of a point is sent
 * as a "course" location and may trigger an FB reminder, limited to one per hour by a static
 * timestamp. When the task ends it schedules the next run: 10 s out if the nearest counted point
 * was under 500 m, otherwise 20 s.
 */
package com.tordeno.android.location;

import android.Manifest;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.tordeno.android.application.ApplicationPS;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionJobService extends JobService {

    final static String TAG = "RegionJobService";
    static final ConcurrentHashMap<String, Boolean> enteredZones = new ConcurrentHashMap<>();
    /**
     * Job id shared by every schedule call, so JobScheduler replaces any pending run of this job
     * instead of queuing a second one.
     */
    public static int REGION_JOB_SERVICE_ID = 111;
    /**
     * Static and per process, so it starts at 0 after a restart and the first matching hole passes
     * the one-hour check.
     */
    private static long lastFBReminderSentMs;

    @Override
    public boolean onStartJob(JobParameters params) {
        // The task holds the service only through a weak reference, so it can finish after the
        // service is gone without keeping it alive.
        RegionAsyncTask newRegionTask = new RegionAsyncTask(this);
        newRegionTask.execute();

        // Returning true tells the system the job is still working on another thread after this
        // method returns.
        return true;
    }

    // Check whether OreoLocationService is already running.
    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            // The match is by fully qualified class name against each running service the
            // ActivityManager reports.
            if (OreoLocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void schedule(Context context) {
        schedule(context, false);
    }

    /**
     * The interval is both the minimum delay before the next run and the initial linear backoff
     * step: 20 s when lowPriority, 10 s otherwise.
     */
    public static void schedule(Context context, Boolean lowPriority) {
        ComponentName component = new ComponentName(context, RegionJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(REGION_JOB_SERVICE_ID, component);

        long timeInterval;
        if (lowPriority) {
            timeInterval = 20 * 1000;
        } else {
            timeInterval = 10 * 1000;
        }

        builder.setMinimumLatency(timeInterval);
        // Persisted jobs survive a device reboot under JobScheduler's rules.
        builder.setPersisted(true);
        builder.setBackoffCriteria(timeInterval, JobInfo.BACKOFF_POLICY_LINEAR);

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Region job service stopped!!!");
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to run the job again if the system stops it early.
        return true;
    }

    private static class RegionAsyncTask extends AsyncTask<Void, Void, String> {
        WeakReference<RegionJobService> jobServiceReference;
        /**
         * Set in doInBackground and read in onPostExecute to choose the next interval.
         */
        private Boolean lowPri = false;

        RegionAsyncTask(RegionJobService context) {
            jobServiceReference = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            LocationManager locationManager = (LocationManager) ApplicationPS.getInstance()
                    .getSystemService(Context.LOCATION_SERVICE);
            // The weak reference may already be cleared; the run then ends without touching the
            // service.
            RegionJobService jobService = jobServiceReference.get();

            if (jobService == null) {
                return "Cancelled";
            }
            // Defaults to low priority, so every early return below leads to a 20 s reschedule;
            // only an on-course result sets it back to false.
            lowPri = true;
            // Null covers both a missing fine-location permission and no provider having any fix,
            // although the returned text names only permissions.
            Location lastKnown = getLastKnownLocation(jobService, locationManager);
            if (lastKnown == null) {
                return "No Permissions";
            }
            boolean isRunning = jobService.isLocationServiceRunning();
            if (isRunning) {
                return "Location service is already active. Skipping...";
            }

            Log.i(TAG, String.format("Last Known Lat/Lng: %s, %s (Accuracy: %s)",
                    lastKnown.getLatitude(), lastKnown.getLongitude(), lastKnown.getAccuracy()));

            boolean isOnCourse;
            // Both branches read the same setting key and fall back to the passive_location_zones
            // array resource; they differ only in which ApplicationPS reader parses it.
            Boolean pingSlowLocations = ApplicationPS.getInstance()
                    .getBool("PacesetterEnableSlowLocations");

            if (pingSlowLocations) {
                String[] slowZones = ApplicationPS.getInstance().getLocationArray("PacesetterPassiveLocations",
                        jobService.getResources().getIdentifier("passive_location_zones", "array",
                        jobService.getPackageName()));

                isOnCourse = doPassiveChecks(slowZones, lastKnown);
            } else {
                String[] passiveZones = ApplicationPS.getInstance().getStringArray("PacesetterPassiveLocations",
                        jobService.getResources().getIdentifier("passive_location_zones", "array",
                                jobService.getPackageName()));
                isOnCourse = doPassiveChecks(passiveZones, lastKnown);
            }

            if (isOnCourse) {
                lowPri = false;
            }

            return "Finished";
        }

        /**
         * Each entry is a JSON string describing one hole; an entry that fails to parse, or lacks
         * a field read before its green check, is skipped by the catch. nearest starts at 100000
         * m, so an empty list returns false. Example: tee 50 m and green 300 m away gives a course
         * ping and reminder try for the tee, nearest becomes 50, and the result is true.
         */
        private boolean doPassiveChecks(String[] passiveZones, Location lastKnown) {
            float nearest = 100000;

            for (String stirng : passiveZones) {
                try {
                    JSONObject zoneData = new JSONObject(stirng);

                    // A hole number of 0 skips the tee check but still runs the green check.
                    if (zoneData.getInt("number") != 0) {
                        // Do tee checks
                        double lat = zoneData.getDouble("tee_latitude");
                        double lng = zoneData.getDouble("tee_longitude");
                        Location zoneLoc = new Location("Point");
                        zoneLoc.setLatitude(lat);
                        zoneLoc.setLongitude(lng);
                        if (lastKnown.distanceTo(zoneLoc) < 100) {
                            ApplicationPS.getInstance().sendLocation("course",
                                    lastKnown.getLatitude(), lastKnown.getLongitude(),
                                    (double)lastKnown.getAccuracy());
                            // getString throws when course_id is absent, which also skips this
                            // zone's green check, since both share the try block.
                            String courseId = zoneData.getString("course_id");
                            if (courseId.length() > 0) {
                                trySendHoleFbReminder(zoneData.getInt("number"), "tee", courseId);
                            }
                            // A tee distance only counts toward nearest when it is already under
                            // 100 m, while the green distance below always counts.
                            if (lastKnown.distanceTo(zoneLoc) < nearest) {
                                nearest = lastKnown.distanceTo(zoneLoc);
                            }
                        }
                    }

                    // Do green checks
                    double lat = zoneData.getDouble("green_latitude");
                    double lng = zoneData.getDouble("green_longitude");
                    Location zoneLoc = new Location("Point");
                    zoneLoc.setLatitude(lat);
                    zoneLoc.setLongitude(lng);
                    if (lastKnown.distanceTo(zoneLoc) < 100) {
                        ApplicationPS.getInstance().sendLocation("course",
                                lastKnown.getLatitude(), lastKnown.getLongitude(),
                                (double)lastKnown.getAccuracy());
                        String courseId = zoneData.getString("course_id");
                        if (courseId.length() > 0) {
                            trySendHoleFbReminder(zoneData.getInt("number"), "green", courseId);
                        }
                    }
                    if (lastKnown.distanceTo(zoneLoc) < nearest) {
                        nearest = lastKnown.distanceTo(zoneLoc);
                    }
                } catch (JSONException ignored) { }
            }

            // The 500 m threshold only sees distances kept above, so it decides the short or long
            // reschedule interval.
            boolean isOnCourse = false;

            Log.d(TAG, "Nearest point distance: " + nearest);
            // 500 meters close enough?
            if (nearest < 500) {
                Log.d(TAG, "On course. Location will be pinged more frequently.");
                isOnCourse = true;
            }

            return isOnCourse;
        }

        /**
         * Sends at most one reminder per 3600000 ms (one hour). Example: last send at 10:00, a
         * matching hole at 10:59 is ignored and one at 11:01 sends. The timestamp moves only when
         * a reminder is actually sent, so non-matching holes never use up the hour.
         */
        private void trySendHoleFbReminder(int holeNum, String teeOrGreen, String courseId) {
            if (Calendar.getInstance().getTimeInMillis() > lastFBReminderSentMs + 3600000) {
                Context context = jobServiceReference.get();
                if (context == null)
                    return;
                // Default text, replaced when the course entry has a non-null FBReminderMessage.
                String message = "Place your order now for the turn house";
                JSONObject courseConfig = ApplicationPS.getInstance().getDictionary("PacesetterCourseConfig");

                if (courseConfig != null) {
                    try {
                        // getJSONObject throws for an unknown courseId, which lands in the catch
                        // and sends nothing.
                        JSONObject courseObject = courseConfig.getJSONObject(courseId);
                        if (courseObject != null) {
                            int reminderHole = courseObject.getInt("FBReminderHole");
                            String reminderTeeGreen = courseObject.getString("FBReminderPosition");
                            if (!courseObject.isNull("FBReminderMessage")) {
                                message = courseObject.getString("FBReminderMessage");
                            }
                            // Sends only when both the hole number and the "tee"/"green" position
                            // match the course's configured reminder point.
                            if (holeNum == reminderHole && reminderTeeGreen.contentEquals(teeOrGreen)) {
                                lastFBReminderSentMs = Calendar.getInstance().getTimeInMillis();
                                ApplicationPS.sendFBReminder(message, context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Picks the fix with the smallest accuracy radius among enabled providers; the first
         * non-null fix is always taken. Example: gps at 12 m and network at 40 m returns the gps
         * fix. Without fine-location permission no provider is queried.
         */
        private Location getLastKnownLocation(JobService context, LocationManager locationManager) {
            int accessFine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (accessFine != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "ACCESS_FINE_LOCATION not granted. We won't be able to monitor geo-fences.");
                return null;
            }
            Location bestLocation = null;
            List<String> providers = locationManager.getProviders(true);
            float bestAccuracy = Float.MAX_VALUE;

            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (bestLocation == null || l.getAccuracy() < bestAccuracy)) {
                    // Found Best Accurate last location.
                    bestAccuracy = l.getAccuracy();
                    bestLocation = l;
                }
            }

            if (bestLocation != null) {

                return bestLocation;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JobService context = jobServiceReference.get();
            if (context != null) {
                RegionJobService.schedule(context, lowPri);
            }
        }
    }
}
