package com.tordeno.android.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.NotificationReceiver;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.DevicePushTokenUpdateRequest;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.golfer.propertymanagement.models.PMSSettings;
import com.tordeno.android.location.GeofenceBroadcastReceiver;
import com.tordeno.android.location.GolferLocation;
import com.tordeno.android.location.LocationService;
import com.tordeno.android.location.RegionJobService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.ApiUtil;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.Resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        // a member still signed in from before gets their mobile key set up again
        if (isSignedIn()) MobileKeysManager.start();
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

    /** True when there are configuration dictionaries (none on a fresh install until fetchConfigs). */
    public boolean hasConfigs() {
        return configs.length() > 0;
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

    /** Creates the notification channel with that id once (Android 8 and later need one). */
    public static void ensureNotificationChannel(NotificationManager notificationManager, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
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
    // Mobile keys (the club's configuration)
    //----------------------------------

    /** True once no screen of the app has been visible since it started (it went to the background). */
    public boolean wasBackgrounded;
    private int startedActivities;

    public boolean enableSalto() {
        return configs.optBoolean("PacesetterEnableSalto");
    }

    public boolean enableAvigilonAlta() {
        return configs.optBoolean("PacesetterEnableAvigilonAlta");
    }

    public boolean enableHid() {
        return configs.optBoolean("PacesetterEnableHid");
    }

    //----------------------------------
    // Sign-in: the member's app context, organisation and the club's configuration (login)
    //----------------------------------

    public int currentOrganizationId;
    private final MutableLiveData<Resource<AppContext>> appContextResourceMLD = new MutableLiveData<>();
    private final MutableLiveData<Resource<JSONObject>> configMLD = new MutableLiveData<>();

    public MutableLiveData<Resource<AppContext>> getAppContextResourceMLD() {
        return appContextResourceMLD;
    }

    public MutableLiveData<Resource<JSONObject>> getConfigMLD() {
        return configMLD;
    }

    public void fetchAppContext(AppContext.Request.Type type) {
        fetchAppContext(type, Common.getMemberID(this));
    }

    /**
     * Loads the parts of the member's app context that type asks for (all of them for an action,
     * which the server is told of) and merges them into the app context; getAppContextResourceMLD
     * goes to LOADING, then SUCCESS or ERROR.
     */
    public void fetchAppContext(AppContext.Request.Type type, String golferId) {
        AppContext.Request request;
        switch (type) {
            case GROUP:
            case USER_GROUPS_UPDATED:
                request = AppContext.Request.userGroups();
                break;
            case NOTIFICATION:
                request = AppContext.Request.notifications();
                break;
            case CLIENT_ASSOCIATIONS:
                request = AppContext.Request.clientAssociations();
                break;
            default:
                request = AppContext.Request.everything();
        }
        Map<String, String> query = new HashMap<>(request.queryParams());
        if (type.isAction()) query.put("action", type.getValue());
        appContextResourceMLD.setValue(Resource.loading(appContext));
        Common.getRetrofit(this).create(AppContextService.class).getAppContext(golferId, query).enqueue(new Callback<AppContext>() {
            @Override
            public void onResponse(@NonNull Call<AppContext> call, @NonNull Response<AppContext> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (appContext == null) appContext = new AppContext();
                    appContext.update(response.body());
                    appContextResourceMLD.setValue(Resource.success(appContext));
                } else {
                    appContextResourceMLD.setValue(Resource.error(errorMessage(response), appContext));
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppContext> call, @NonNull Throwable t) {
                appContextResourceMLD.setValue(Resource.error(ApiUtil.getDefaultErrorMessage(ApplicationPS.this), appContext));
            }
        });
    }

    /** Loads the configuration dictionaries, with the club's when forClub, into getConfigMLD. */
    public void fetchConfigs(boolean forClub) {
        configMLD.setValue(Resource.loading(configs));
        AppContextService service = Common.getRetrofit(this).create(AppContextService.class);
        (forClub ? service.getClubConfigs(Common.getClientID(this)) : service.getAppConfigs()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) throw new IOException(errorMessage(response));
                    setConfigs(new JSONObject(response.body().string()));
                    configMLD.setValue(Resource.success(configs));
                } catch (IOException | JSONException e) {
                    configMLD.setValue(Resource.error(e.getMessage(), configs));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                configMLD.setValue(Resource.error(ApiUtil.getDefaultErrorMessage(ApplicationPS.this), configs));
            }
        });
    }

    private String errorMessage(Response<?> response) {
        try (ResponseBody error = response.errorBody()) {
            return ApiUtil.getErrorFromBaseApiResponse(this, error == null ? null : error.string());
        } catch (IOException e) {
            return ApiUtil.getDefaultErrorMessage(this);
        }
    }

    /** The rental guests' property-management settings (dictionary PMSSettings), or null without one. */
    public PMSSettings getPMSSettings() {
        JSONObject settings = getDictionary("PMSSettings");
        return settings == null ? null : new Gson().fromJson(settings.toString(), PMSSettings.class);
    }

    /** Switches to an organisation; the member's groups then read with its code. */
    public void updateCurrentOrganization(String organizationCode, int organizationId) {
        currentOrganizationCode = organizationCode;
        currentOrganizationId = organizationId;
        if (appContext != null && appContext.userInfo != null) {
            currentGolferGroups = appContext.userInfo.getGroupCodes();
        }
    }

    public List<String> getCurrentUserGroupCodes() {
        return Common.isStringValid(currentGolferGroups) ? Arrays.asList(currentGolferGroups.split(",")) : new ArrayList<>();
    }

    /** Where the push-message service keeps the device's token (in "mypreferences"). */
    public static final String PUSH_TOKEN_PREFERENCE_KEY = "push_token";

    /** Sends the device's push-message token, if it has one, to the club's server for the signed-in member. */
    public static void forceUpdatePushToken() {
        String token = sharedInstance.getSharedPreferences("mypreferences", Context.MODE_PRIVATE).getString(PUSH_TOKEN_PREFERENCE_KEY, null);
        String golferId = Common.getMemberID(sharedInstance);
        if (token == null || golferId == null) return;
        Common.getRetrofit(sharedInstance).create(MemberService.class)
                .updateDeviceToken(golferId, new DevicePushTokenUpdateRequest(token)).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /** Forgets the signed-in member's app context and organisation (on sign-out). */
    public void clearMember() {
        GeofenceBroadcastReceiver.monitor(this, false);
        appContext = null;
        currentGolferGroups = null;
        updateCurrentOrganization(null, 0);
        getSharedPreferences("mypreferences", Context.MODE_PRIVATE).edit().remove(AppContext.APP_CONTEXT_PREFERENCE_KEY).apply();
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
        // back from the background: the mobile key may have changed meanwhile
        if (startedActivities++ == 0 && wasBackgrounded) MobileKeysManager.checkStatus();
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
        if (--startedActivities == 0) wasBackgrounded = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    //----------------------------------
    // Location reminders (location)
    //----------------------------------

    /** Starts the on-course location checks (RegionJobService) and the club locations' alerts once the member allows the location. */
    public void initLocationMonitoring() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            RegionJobService.schedule(this);
            GeofenceBroadcastReceiver.monitor(this, true);
        }
    }

    /** The configured flag under key, false without one. */
    public Boolean getBool(String key) {
        return configs.optBoolean(key);
    }

    /** The configured array under key (its items as text), else the app's string-array resource (none for 0). */
    public String[] getStringArray(String key, int arrayRes) {
        JSONArray array = configs.optJSONArray(key);
        if (array == null) {
            return arrayRes != 0 ? getResources().getStringArray(arrayRes) : new String[0];
        }
        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.optString(i);
        }
        return items;
    }

    /** Like getStringArray, where the configured locations may also come as a string holding the array. */
    public String[] getLocationArray(String key, int arrayRes) {
        Object value = configs.opt(key);
        if (value instanceof String) {
            try {
                JSONArray array = new JSONArray((String) value);
                String[] items = new String[array.length()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = array.optString(i);
                }
                return items;
            } catch (JSONException e) {
                Log.w("ApplicationPS", key + " is not an array", e);
            }
        }
        return getStringArray(key, arrayRes);
    }

    /** Reports the member's position (a fix of the given type, "course" on the course) to the club. */
    public void sendLocation(String type, double latitude, double longitude, double accuracy) {
        String golferId = Common.getMemberID(this);
        if (golferId == null) return;
        GolferLocation location = new GolferLocation();
        location.type = type;
        location.latitude = latitude;
        location.longitude = longitude;
        location.accuracy = accuracy;
        Common.getRetrofit(this).create(LocationService.class).sendLocation(golferId, location).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /** Reminds the member to order food and drink: a notification that opens home, which shows the message. */
    public static void sendFBReminder(String message, Context context) {
        NotificationReceiver.queueNotification(context, NotificationReceiver.Type.MESSAGE, message);
        FcmIntentService.notifyQueued(context, NotificationReceiver.Type.MESSAGE, message);
    }
}
