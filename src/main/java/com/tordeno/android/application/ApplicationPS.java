package com.tordeno.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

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
    public String currentOrganizationCode;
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
    // Branding, analytics, tab bar and home buttons (home)
    //----------------------------------

    public int getMenuSectionFontColor() {
        return getColor("PacesetterMenuSectionFontColor", android.R.color.white);
    }

    public int getLoginColor() {
        return getColor("PacesetterLoginColor", R.color.colorPrimary);
    }

    public int getLoginCancelColor() {
        return getColor("PacesetterLoginCancelColor", android.R.color.darker_gray);
    }

    public float getLoginTextSize() {
        return fontSizeWithMultiplier(18f);
    }

    public float getLoginBodyTextSize() {
        return fontSizeWithMultiplier(16f);
    }

    /** A text size scaled by the configured "PacesetterFontSizeMultiplier" (1 by default). */
    public float fontSizeWithMultiplier(float size) {
        return (float) (size * configs.optDouble("PacesetterFontSizeMultiplier", 1d));
    }

    /** The club's font family ("PacesetterCustomFont", sans-serif by default) in the given weight. */
    public Typeface getCustomFont(FontType type) {
        String family = configs.optString("PacesetterCustomFont", "sans-serif");
        switch (type) {
            case MEDIUM:
                return Typeface.create(family + "-medium", Typeface.NORMAL);
            case BOLD:
                return Typeface.create(family, Typeface.BOLD);
            case ITALIC:
                return Typeface.create(family, Typeface.ITALIC);
            default:
                return Typeface.create(family, Typeface.NORMAL);
        }
    }

    public void logEvent(String name, String data) {
        Bundle params = new Bundle();
        params.putString("data", data);
        FirebaseAnalytics.getInstance(this).logEvent(name, params);
    }

    /** The configured tab bar actions ("PacesetterTabBarDetails" items). */
    public ArrayList<ExecutableAction> getTabBarDetails() {
        return actionsFromConfig("PacesetterTabBarDetails");
    }

    /** The configured home buttons ("PacesetterHomeDetails" items). */
    public ArrayList<ExecutableAction> getHomeDetails() {
        return actionsFromConfig("PacesetterHomeDetails");
    }

    /**
     * The "items" of a dictionary: a config string is one action, an array of config strings is a
     * parent action (element 0) with sub-actions. Entries that don't parse are left out.
     */
    private ArrayList<ExecutableAction> actionsFromConfig(String key) {
        ArrayList<ExecutableAction> actions = new ArrayList<>();
        JSONObject dictionary = getDictionary(key);
        JSONArray items = dictionary == null ? null : dictionary.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            try {
                Object item = items.get(i);
                actions.add(item instanceof JSONArray ? ExecutableAction.createFromArray((JSONArray) item, false)
                        : new ExecutableAction(item.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return actions;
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
