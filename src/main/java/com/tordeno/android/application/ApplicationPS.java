package com.tordeno.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Application: the running instance, the activity on screen, the signed-in member's app
 * context and the configuration dictionaries that the club's server sends.
 */
public class ApplicationPS extends Application implements Application.ActivityLifecycleCallbacks {

    public static ApplicationPS sharedInstance;

    private static final String CONFIGS_PREFERENCE_KEY = "configs";

    private Activity currentActivity;
    private JSONObject configs = new JSONObject();
    private AppContext appContext;
    private String currentOrganizationCode;
    private String currentGolferGroups;

    public static ApplicationPS getInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        sharedInstance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        SharedPreferences sp = getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        try {
            configs = new JSONObject(sp.getString(CONFIGS_PREFERENCE_KEY, "{}"));
        } catch (JSONException e) {
            configs = new JSONObject();
        }
        appContext = new Gson().fromJson(sp.getString(AppContext.APP_CONTEXT_PREFERENCE_KEY, null), AppContext.class);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isSignedIn() {
        return Common.getMemberID(this) != null;
    }

    //----------------------------------
    // Configuration dictionaries
    //----------------------------------

    /** Replaces the stored configuration with the dictionaries the server sent. */
    public void setConfigs(JSONObject configs) {
        this.configs = configs;
        getSharedPreferences("mypreferences", Context.MODE_PRIVATE).edit()
                .putString(CONFIGS_PREFERENCE_KEY, configs.toString()).apply();
    }

    /** The dictionary under key (an object, or a string holding one), or null. */
    public JSONObject getDictionary(String key) {
        Object value = configs.opt(key);
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** The configured string under key, or the app's own string resource. */
    public String getStringJ(String key, int stringRes) {
        String value = configs.optString(key, null);
        return Common.isStringValid(value) ? value : getString(stringRes);
    }

    //----------------------------------
    // Branding
    //----------------------------------

    private int getColor(String key, int defaultColorRes) {
        try {
            return Color.parseColor(configs.getString(key));
        } catch (JSONException | IllegalArgumentException e) {
            return getColor(defaultColorRes);
        }
    }

    public int getMenuSectionColor() {
        return getColor("PacesetterMenuSectionColor", R.color.colorPrimary);
    }

    //----------------------------------
    // The member's app context and organisation
    //----------------------------------

    public AppContext getAppContext() {
        return appContext;
    }

    public String getCurrentOrganizationCode() {
        return currentOrganizationCode;
    }

    public String getCurrentGolferGroups() {
        return currentGolferGroups;
    }

    public void setCurrentGolferGroups(String groups) {
        currentGolferGroups = groups;
    }

    //----------------------------------
    // ActivityLifecycleCallbacks
    //----------------------------------

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }
}
