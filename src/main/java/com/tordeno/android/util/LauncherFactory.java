/*
 * Turns a configured action (a title, a subtitle, an action keyword and string arguments, from a
 * menu item or a push payload) into app behaviour: opening a screen, building a back stack,
 * posting a notification, showing a dialog, or calling a backend first and launching afterwards.
 * Each public CreateLauncher overload funnels into create, which packs the inputs into one data
 * array and returns a Runnable whose run method switches on the keyword. Many branches only set an
 * Intent or a TaskStackBuilder, and a shared tail then picks the launch path: a notification for
 * push launches, a stack below HomeActivity when withHomeActivity is set, or a direct start. The
 * static requestCounter is the only mutable class state. The private helpers cover the progress
 * dialog, permissions, check-in/out, the newsfeed, menus and sign-out.
 */
package com.tordeno.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DigitalMembershipActivity;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.FeedbackDialogActivity;
import com.tordeno.android.golfer.GolferDirectoryActivity;
import com.tordeno.android.golfer.GolferMainActivity;
import com.tordeno.android.golfer.GolferStatisticsActivity;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.PTFormsActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ReservationActivity;
import com.tordeno.android.golfer.ReservationListActivity;
import com.tordeno.android.golfer.VRPanoActivity;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.activities.ActivityListActivity;
import com.tordeno.android.golfer.activities.ActivityListParams;
import com.tordeno.android.golfer.activities.MyActivitiesListActivity;
import com.tordeno.android.golfer.amenities.activities.AmenityActivity;
import com.tordeno.android.golfer.amenities.activities.AmenityReservationsListActivity;
import com.tordeno.android.golfer.api.ApiManager;
import com.tordeno.android.golfer.api.interfaces.memberdetails.MemberDetailsDialog;
import com.tordeno.android.golfer.aspen.AspenAccountActivity;
import com.tordeno.android.golfer.associations.AssociatedClientsActivity;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.conditions.ConditionsActivity;
import com.tordeno.android.golfer.diningreservation.DiningReservationRequestActivity;
import com.tordeno.android.golfer.diningreservation.PendingDiningReservationsActivity;
import com.tordeno.android.golfer.entities.GolferCheckIn;
import com.tordeno.android.golfer.entities.MemberCheckIn;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.golfer.entities.enums.SupportedAction;
import com.tordeno.android.golfer.experiencepicker.activities.ExperiencePickerActivity;
import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.golfer.experiencepicker.services.ExperienceService;
import com.tordeno.android.golfer.externalauth.ExternalAuthUrlLauncherConfig;
import com.tordeno.android.golfer.flexdirectory.FlexDirectoryActivity;
import com.tordeno.android.golfer.fnb.activities.FNBSelectMenuActivity;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.GroupInvitationActivity;
import com.tordeno.android.golfer.groups.GroupListActivity;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.models.NewGroupMessageEvent;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationActivity;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationLauncherConfig;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.hotelbookings.activities.HotelBookingsActivity;
import com.tordeno.android.golfer.interestgroups.InterestGroupsActivity;
import com.tordeno.android.golfer.login.services.LoginServices;
import com.tordeno.android.golfer.membersatlocation.MembersAtLocationListActivity;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialog;
import com.tordeno.android.golfer.membershipcard.MembershipCardLauncherConfig;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialog;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogConfig;
import com.tordeno.android.golfer.mobilekeys.hid.HIDDiagnosticActivity;
import com.tordeno.android.golfer.myreservations.activities.MyReservationsListActivity;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.newsfeed.NewsfeedActivity;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.golfer.notification.NotificationsActivity;
import com.tordeno.android.golfer.photogallery.PhotoGalleryActivity;
import com.tordeno.android.golfer.photogallery.PhotoGalleryAlbumActivity;
import com.tordeno.android.golfer.profile.MemberDirectoryPromptActivity;
import com.tordeno.android.golfer.profile.MemberDirectoryPromptOptions;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.profile.ProfileInfo;
import com.tordeno.android.golfer.profile.ProfileService;
import com.tordeno.android.golfer.profile.ProfileViewMode;
import com.tordeno.android.golfer.prompts.AnnoyatronActivity;
import com.tordeno.android.golfer.prompts.AnnoyatronStore;
import com.tordeno.android.golfer.prompts.InfoPromptActivity;
import com.tordeno.android.golfer.resortsuite.activities.ResortSuiteSpasActivity;
import com.tordeno.android.golfer.resource.ResourceRequestActivity;
import com.tordeno.android.golfer.round.CourseConditionsActivity;
import com.tordeno.android.golfer.round.RoundExperienceActivity;
import com.tordeno.android.golfer.round.RoundProfileActivity;
import com.tordeno.android.golfer.sharemobilekey.PendingMobileKeysActivity;
import com.tordeno.android.golfer.sharemobilekey.ShareMobileKeyActivity;
import com.tordeno.android.golfer.sharemobilekey.ShareMobileKeyViewModel;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyCustomFieldResponse;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.golfer.statements.activities.StatementsActivity;
import com.tordeno.android.golfer.stc.STCInfo;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.golfer.threadedmessaging.ThreadedMessagingChannelConfig;
import com.tordeno.android.golfer.threadedmessaging.activities.ThreadedMessagingActivity;
import com.tordeno.android.golfer.vendorratings.VendorRatingsActivity;
import com.tordeno.android.golfer.watc.WATCListActivity;
import com.tordeno.android.golfer.watc.friends.FriendsListActivity;
import com.tordeno.android.golfer.weather.WeatherActivity;
import com.tordeno.android.golfer.weather.WeatherLauncherConfig;
import com.tordeno.android.golfer.workorder.activities.WorkOrderRequestActivity;
import com.tordeno.android.golfer.workorder.activities.WorkOrdersActivity;
import com.tordeno.android.location.GeofenceBroadcastReceiver;
import com.tordeno.android.location.GolferLocation;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Every member is static, so callers use the factory methods directly and never create an
 * instance.
 */
public class LauncherFactory {

    private static final String TAG = "LauncherFactory";
    /**
     * Incremented before each notification PendingIntent in launchStack, so successive push
     * launches get distinct request codes and do not reuse each other's pending intent. It lives
     * for the whole process, is shared by all launches and is not synchronized.
     */
    private static int requestCounter = 0;

    /**
     * Returns true as soon as any listed permission is not granted and false only when all are
     * granted. An empty array therefore yields false. The result is boxed, so callers unbox it in
     * their if tests.
     */
    private static Boolean needsPermission(Context context, String permission[]) {

        for (String item : permission) {
            int hasReadPermission = context.checkSelfPermission(item);

            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the context cast to Activity, or null for any other context, including application
     * and service contexts. Callers use the null result to skip activity-only APIs or to choose
     * another launch path.
     */
    private static Activity getActivity(Context context) {
        return (context instanceof Activity ? (Activity)context : null);
    }

    /**
     * Starts from the activity when there is one. A ProgressDialogActivity goes through its own
     * two-argument overload with true, and a plain activity uses the framework call. A
     * non-activity context starts the intent as given.
     */
    private static void startActivity(Intent intent, Context context) {
        if (getActivity(context) != null) {
            Activity activity = getActivity(context);

            if (activity instanceof ProgressDialogActivity) {
                ((ProgressDialogActivity)activity).startActivity(intent, true);
            } else {
                activity.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Reads and then sets the per-permission "already requested" flag in the shared preferences
     * from permissionRequests. The old value is returned, so the first call for a permission
     * returns false and every later call returns true, even if the permission was later granted.
     */
    private static boolean markPermissionRequested(Context context, String permission) {
        SharedPreferences requests = PermissionUtilKt.permissionRequests(context);
        boolean requested = requests.getBoolean(permission, false);
        requests.edit().putBoolean(permission, true).apply();
        return requested;
    }

    /**
     * Only the first permission in the array decides the path. A runtime request is made when the
     * system says a rationale should be shown, or when this permission was never marked as
     * requested. Otherwise it opens the app's permission settings, because after a permanent
     * denial a new request would be refused silently. Without an activity, only a long toast with
     * alternateMessage appears.
     */
    private static void showPermissionDialog(Context context, String[] permission, int requestCode, String alternateMessage) {
        if (getActivity(context) != null) {
            // Short-circuit order matters: when a rationale is due, markPermissionRequested is not
            // called, so the flag is set only on the path where no rationale was shown.
            if (getActivity(context).shouldShowRequestPermissionRationale(permission[0]) || !markPermissionRequested(context, permission[0])) {
                ActivityCompat.requestPermissions(getActivity(context), permission, requestCode);
            } else {
                PermissionUtilKt.launchAppPermissions(context);
            }
        } else {
            Toast.makeText(context, alternateMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Menu-driven launch: fields come from the MenuItem, it is never treated as a push, there is
     * no notification message, and the action is not validated, so this never returns null at the
     * validation step.
     */
    public static Runnable CreateLauncher(Context context, View view, Boolean withHomeActivity, MenuItem item) {
        return create(context, view, false, withHomeActivity, null, item.getTitle(), item.getSubtitle(), item.getAction(), item.getArgs(), false);
    }

    /**
     * Push-driven launch: FromPush and withHomeActivity are both forced true, so any screen ends
     * up in a HomeActivity stack that launchStack posts as a notification carrying message instead
     * of starting it. With validate set, an unsupported keyword makes this return null.
     */
    public static Runnable CreateLauncherFromPush(Context context, String message, String title, String subtitle, String action, String[] args, boolean validate) {
        return create(context, null, true, true, message, title, subtitle, action, args, validate);
    }

    /**
     * Varargs overload for code that builds launchers inline. It never validates, so the result is
     * never null from validation.
     */
    public static Runnable CreateLauncher(Context context, View view, Boolean withHomeActivity, String title, String subtitle, String action, String... args) {
        return create(context, view, false, withHomeActivity, null, title, subtitle, action, args, false);
    }

    /**
     * Same as the varargs overload but lets the caller request validation, in which case the
     * returned Runnable may be null.
     */
    public static Runnable CreateLauncher(Context context, View view, Boolean withHomeActivity, String title, String subtitle, String action, String[] args, boolean validate) {
        return create(context, view, false, withHomeActivity, null, title, subtitle, action, args, validate);
    }

    /**
     * Only the validation check, the args normalisation, the data array and the SecurePreferences
     * instance happen now. All effects wait until run, and a Runnable may be run more than once.
     * view may be null. When it is present its context becomes c and may also be used for
     * launching.
     */
    private static Runnable create(final Context context, final View view, final Boolean FromPush, final Boolean withHomeActivity, final String message, final String title, final String subtitle, final String action, final String[] inArgs, boolean validateAction) {

        // Callers that pass validateAction must null-check the result, because an unsupported
        // keyword produces no Runnable at all.
        if (validateAction && SupportedAction.valueFromString(action) == SupportedAction.NOT_SUPPORTED) {
            return null;
        }

        // A null args array becomes empty so the length checks below work. Cases that read args[0]
        // without a check still need arguments.
        final String[] args = (inArgs == null ? new String[0] : inArgs);

        // c prefers the view's context. Some cases build intents from c and others from context,
        // so the two can differ when the view lives in another activity.
        final Context c = (view == null ? context : view.getContext());

        final String data[];


        // data is laid out as [title, subtitle, action, args...], so data[3 + n] equals args[n].
        // For example, args {"a","b"} give a five-element array, and the message cases that read
        // data[7] and data[8] are reading args[4] and args[5].
        ArrayList<String> data_list = new ArrayList<>();
        data_list.add(title);
        data_list.add(subtitle);
        data_list.add(action);
        data_list.addAll(Arrays.asList(args));

        data = data_list.toArray(new String[data_list.size()]);

        // Opened with the application context at creation time. It is read only by the
        // "exitexperience" case.
        Context appcontext = ApplicationPS.getInstance();
        final SecurePreferences securePreferences = new SecurePreferences(appcontext,"secure-preferences", Common.SECURE_PREFERENCES_PASSPHRASE, true);

        return new Runnable() {
            @Override
            public void run() {
                // After the switch, a non-null builder wins over intent. Cases that end with
                // return skip the shared launch tail and the impression log below.
                Intent intent = null;
                TaskStackBuilder builder = null;
                // start the launched screen from the view's context instead of the caller's
                boolean launchFromView = false;

                // action must be non-null, because a switch on a null String throws
                // NullPointerException. A keyword with no case sets nothing and only reaches the
                // impression log.
                switch (action) {
                    case "managesharedmobilekeys":
                        intent = new Intent(c, PendingMobileKeysActivity.class);
                        break;
                    case "exitexperience":
                        // Switches back to the organization code stored under "organization_code",
                        // passing 0 as the second argument. The REFRESH_MENU broadcast then makes
                        // HomeActivity reload its menu. No screen is launched.
                        ApplicationPS.getInstance().updateCurrentOrganization(securePreferences.getString("organization_code"), 0);
                        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(HomeActivity.REFRESH_MENU));
                        break;
                    // The arguments are id, an unused slot, group id, zoom level and a "filter"
                    // flag. For example, {"12","","5","14.5","Filter"} puts id "12", group 5, zoom
                    // 14.5 and start-with-filter true (the flag comparison ignores case).
                    case "amenities":
                        intent = new Intent(context, AmenityActivity.class);
                        intent.putExtra("amenity_title", title);
                        try {
                            if (args.length > 0) {
                                intent.putExtra("amenity_id", args[0]);
                            }

                            if (args.length > 2 && Common.isStringValid(args[2])) {
                                intent.putExtra("amenity_group_id", Integer.valueOf(args[2]).intValue());
                            }

                            if (args.length > 3 && Common.isStringValid(args[3])) {
                                intent.putExtra("amenity_zoom_level", Double.valueOf(args[3]));
                            }

                            if (args.length > 4 && Common.isStringValid(args[4]) && args[4].equalsIgnoreCase("filter")) {
                                intent.putExtra("amenity_start_with_filter_key", true);
                            }
                        } catch (NumberFormatException ex) {
                            Common.showAlertDialog(context, "Config Error", "Please check the config for 'amenities' in App Settings", "OK", null, null);
                            return;
                        }

                        break;
                    case "amenityreservations":
                        intent = new Intent(context, AmenityReservationsListActivity.class);
                        intent.putExtra("reservations_title", title);
                        break;
                    // args[0] to args[2] must exist. args[2] equal to "hide" (any case) becomes
                    // the boolean, and the day count defaults to 2 unless args[3] holds an
                    // integer.
                    case "activities":
                        intent = new Intent(context, ActivityListActivity.class);

                        int noDays = 2;

                        if (args.length > 3 && Common.isStringValid(args[3])) {
                            noDays = Integer.parseInt(args[3]);
                        }

                        intent.putExtra("params", new ActivityListParams(args[0], args[1], args[2].equalsIgnoreCase("hide"), noDays));
                        intent.putExtra("activities_title", title);
                        break;
                    case "staffdirectory":
                    case "memberdirectory2":
                        intent = new Intent(c, GolferDirectoryActivity.class);
                        // The extra is the keyword with "directory" removed: "staffdirectory"
                        // gives "staff" and "memberdirectory2" gives "member2".
                        intent.putExtra("directory_type", action.replace("directory", ""));

                        if (args.length > 0) {
                            intent.putExtra("group_filter", args[0]);
                        }

                        if (args.length > 1) {
                            intent.putExtra("custom_fields_order", args[1]);
                        }

                        break;
                    case "resource":
                        String resource_id = args[0];
                        intent = new Intent(context, ResourceRequestActivity.class);
                        intent.putExtra("resource_id", resource_id);
                        intent.putExtra("title", title);
                        break;
                    // The first three arguments are who, subject and confirmation message. Every
                    // later argument is split on "~" into a string array stored under "formField"
                    // plus its index, so keys start at formField3. With six arguments, formField3
                    // to formField5 are added and fieldCount is 3.
                    case "ptform":
                        intent = new Intent(context, PTFormsActivity.class);
                        intent.putExtra("who",        args[0]);
                        intent.putExtra("subject",    args[1]);
                        intent.putExtra("confirmMsg", args[2]);

                        Integer fieldCount = 0;
                        for (int i = 3; i < args.length; i++) {
                            String formField[] = args[i].split("~");
                            intent.putExtra("formField" + i, formField);
                            Log.d(TAG, "Added formField" + i + " to intent");
                            fieldCount++;
                        }

                        intent.putExtra("fieldCount", fieldCount);
                        // The form screen starts from the view's context rather than the caller's
                        // whenever a view is present.
                        launchFromView = true;
                        break;
                    case "url":
                    case "urlwk":
                        String urlToLoad = args[0];
                        // Secure headers only when args[1] is exactly "secure" (case-sensitive).
                        // The sharable-URL extra is put even when null.
                        boolean addSecureHeaders = (args.length > 1) && (args[1].equals("secure"));
                        String customSharableUrls = args.length > 2 ? args[2] : null;

                        intent = new Intent(context, GolferWebView.class);
                        intent.putExtra("url", urlToLoad);
                        intent.putExtra("title", title);
                        intent.putExtra("signed", false);
                        intent.putExtra("add_secure_headers", addSecureHeaders);
                        intent.putExtra("custom_sharable_urls", customSharableUrls);
                        break;
                    // args[0] is an optional URL and args[1] an optional SSO config key. The
                    // member's club and id are fetched first, stored as SSO credentials, and the
                    // page is then opened through a nested "ssourl" launcher.
                    case "ghinpost":
                        Log.i("LauncherFactory", "enter ghinpost");
                        String title_ghin = (args.length > 0) ? args[0] : null;
                        String ssoConfigKeyGHIN = (args.length > 1) ? args[1] : null;

                        // onPostExecute casts c to Activity to hide the menu progress bar, so this
                        // case needs an activity context.
                        WebRequest request = new WebRequest(c, context.getResources().getString(R.string.api_base_url)) {

                            @Override
                            public void onPostExecute(String result) {
                                ProgressBar prog = ((Activity) c).findViewById(R.id.menu_progress);
                                if (prog != null)
                                    prog.setVisibility(View.GONE);

                                try {
                                    // The response is read as a JSON array whose first two strings
                                    // are club id then member id. Credentials are saved only when
                                    // both are non-empty and a config exists for the key. Any
                                    // failure is only logged.
                                    JSONArray resArray = new JSONArray(result);
                                    String club_id = resArray.getString(0);
                                    String ghin_id = resArray.getString(1);

                                    if (club_id != null && club_id.length() > 0 &&
                                            ghin_id != null && ghin_id.length() > 0) {

                                        try {
                                            SSOConfiguration ssoConfig = new SSOConfiguration(ssoConfigKeyGHIN);
                                            ssoConfig.saveCredentials(this.context, ghin_id, club_id);
                                        } catch(Exception e) {
                                            Log.d("WebRequest", "No sso config found");
                                        }
                                    }

                                } catch (Exception ex) {
                                    Log.e("WebRequest", ex.toString());
                                }

                                // The relaunch happens whether or not parsing succeeded.
                                // ghinArgs[1] stays null when no key was given, and the nested
                                // launcher passes withHomeActivity false, so the web view starts
                                // directly from this.context.
                                String[] ghinArgs = new String[2];
                                ghinArgs[0] = (title_ghin == null) ? "https://www.ghin.com/profile" : title_ghin;
                                if (ssoConfigKeyGHIN != null) {
                                    ghinArgs[1] = ssoConfigKeyGHIN;
                                }
                                Runnable launcher = CreateLauncher(this.context, null, false, title != null ? title : "GHIN", null, "ssourl", ghinArgs);
                                if (launcher != null) {
                                    launcher.run();
                                }

                            }
                        };
                        String ghinfopath = String.format("/golfers/%s/ghin", Common.getMemberID(context));
                        Log.i("LauncherFactory", String.format("ghinfo path:%s", ghinfopath));
                        request.execute(new String[]{ghinfopath, "true", "get"});
                        break;
                    // The two lists are filled in parallel inside the callback, so the same index
                    // in each refers to one document.
                    case "memberdocs":
                        final ArrayList<String> docTitleList = new ArrayList<>();
                        final ArrayList<String> docLinkList = new ArrayList<>();

                        WebRequest docsRequest = new WebRequest(context, context.getResources().getString(R.string.api_base_url)) {

                            @Override
                            public void onPostExecute(String result) {
                                try {
                                    JSONArray resArray = new JSONArray(result);

                                    for (int i = 0; i < resArray.length(); i++) {
                                        String[] entry = resArray.getString(i).split(",");
                                        String[] titlePart = entry[0].split(":");
                                        String[] linkPart = entry[1].split("\":\"");
                                        String docTitle = titlePart[1].replaceAll("([{}\"])+", "");
                                        String docLink = linkPart[1].replaceAll("([{}\"\\\\])+", "");

                                        docTitleList.add(docTitle);
                                        docLinkList.add(docLink);
                                        Log.d("WebRequest", "docTitleList[" + i + "] = " + docTitleList.get(i));
                                        Log.d("WebRequest", "docLinkList[" + i + "] = " + docLinkList.get(i));
                                    }

                                    Log.d("WebRequest", "DocTitleList size = " + docTitleList.size());

                                    // The option list gets one extra trailing "Cancel" entry whose
                                    // index equals the document count. With two documents the
                                    // dialog shows three rows, and tapping index 2 does nothing.
                                    if (docTitleList.size() > 0) {
                                        final CharSequence[] docOptions = new CharSequence[docTitleList.size() + 1];

                                        for (int i = 0; i < docTitleList.size(); i++) {
                                            docOptions[i] = docTitleList.get(i);
                                        }

                                        docOptions[docTitleList.size()] = "Cancel";
                                        final int cancelIndex = docTitleList.size();

                                        final AlertDialog.Builder docsBuilder = new AlertDialog.Builder(this.context);
                                        // data[0] is the launcher title. Each chosen document
                                        // opens unsigned in GolferWebView, with the launcher title
                                        // as the page title.
                                        docsBuilder.setTitle(data[0]);
                                        docsBuilder.setItems(docOptions, (dialog, which) -> {
                                            if (which != cancelIndex) {
                                                Intent docIntent = new Intent(this.context, GolferWebView.class);
                                                docIntent.putExtra("url", docLinkList.get(which));
                                                docIntent.putExtra("title", title);
                                                docIntent.putExtra("signed", false);
                                                this.context.startActivity(docIntent);
                                            }
                                        });

                                        firebaseLogging(this.context, "Member Docs");
                                        docsBuilder.show();
                                    } else {
                                        Toast.makeText(this.context, "No documents available", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception ex) {
                                    Log.e("WebRequest", ex.toString());
                                    Toast.makeText(this.context, "No documents available", Toast.LENGTH_LONG).show();
                                }
                            }
                        };
                        String docspath = String.format("golfers/%s/documents", Common.getMemberID(context));
                        Log.d(TAG, "Final Path: " + docspath);
                        docsRequest.execute(new String[]{docspath, "true", "get"});
                        break;
                    case "message":
                        // data[7] is args[4]. Only the "Valet Car Request" message gets the timing
                        // chooser, and every other message is sent immediately as configured.
                        if (data[7].equals("Valet Car Request")) {
                            final CharSequence[] valetOptions = {"ASAP", "5 Minutes", "10 Minutes", "15 Minutes", "Cancel"};
                            final AlertDialog.Builder valetChartsBuilder = new AlertDialog.Builder(context);
                            valetChartsBuilder.setTitle("When Would You Like Your Car?");
                            valetChartsBuilder.setItems(valetOptions, (dialog, which) -> {
                                // The dialog works on a clone, so repeated taps or runs do not
                                // keep appending timings to the shared data array.
                                String[] ValetCarRequ = data.clone();

                                // Index 4 is Cancel. "ASAP" is appended after a space and the
                                // others after " in ": with data[8] "Please bring my car",
                                // choosing index 2 sends "Please bring my car in 10 Minutes".
                                if (which != 4) {
                                    if (which == 0) {
                                        ValetCarRequ[8] = ValetCarRequ[8] + " " + valetOptions[which];
                                    } else {
                                        ValetCarRequ[8] = ValetCarRequ[8] + " in " + valetOptions[which];
                                    }

                                    // The in-round path is taken when the view's context class
                                    // accepts a fresh RoundExperienceActivity instance. It casts
                                    // that context and passes its round ID to Communicate.
                                    if (view != null && view.getContext().getClass().isInstance(new RoundExperienceActivity())) {
                                        Log.d(TAG, "Starting in-round Communicate - " + data);
                                        com.tordeno.android.util.Communicate.sendMessage(ValetCarRequ, context, ((RoundExperienceActivity) view.getContext()).getRoundID());
                                    } else {
                                        Log.d(TAG, "Starting out-of-round Communicate - " + data);
                                        com.tordeno.android.util.Communicate.sendMessage(ValetCarRequ, context);
                                    }
                                }
                            });

                            firebaseLogging(context,"Message");
                            valetChartsBuilder.show();
                            break;
                        } else {
                            if (view != null && view.getContext().getClass().isInstance(new RoundExperienceActivity())) {
                                Log.d(TAG, "Starting in-round Communicate - " + data);
                                com.tordeno.android.util.Communicate.sendMessage(data, context, ((RoundExperienceActivity) view.getContext()).getRoundID());
                            } else {
                                Log.d(TAG, "Starting out-of-round Communicate - " + data);
                                com.tordeno.android.util.Communicate.sendMessage(data, context);
                            }
                        }
                        break;
                    case "configurablemessage":
                        // data[3] (args[0]) holds the button labels separated by "*", so
                        // "Now*Later" shows Now, Later and Cancel, with len 2 as the Cancel index.
                        // data[5] is the dialog title, data[7] is only logged, and data[8] is the
                        // text that the choice is appended to.
                        final String[] btnNames = data[3].split("\\*");
                        final CharSequence[] options = new String[btnNames.length+1];

                        for (int i = 0; i < btnNames.length; i++) {

                            options[i] = btnNames[i];

                        }

                        options[btnNames.length] = "Cancel";
                        final Integer len = btnNames.length;

                        final String chartsTitle = data[5];
                        final String actionMessage = data[7] ;
                        final String selectedText = data[8];

                        final AlertDialog.Builder chartsBuilder = new AlertDialog.Builder(context);
                        chartsBuilder.setTitle(chartsTitle);
                        chartsBuilder.setItems(options, (dialog, which) -> {
                            // Cloning keeps the shared data untouched. The sent copy's slot 8
                            // becomes the base text, a space and the chosen label, for example
                            // "Cart to hole 3 Later".
                            String[] configMessage = data.clone();

                            if (which != len) {

                                String messageDetails = selectedText + " " + options[which];

                                configMessage[8] = messageDetails;

                                if (view != null && view.getContext() instanceof RoundExperienceActivity) {
                                    Log.d(TAG, "Starting in-round Communicate - " + actionMessage);
                                    com.tordeno.android.util.Communicate.sendMessage(configMessage, context, ((RoundExperienceActivity) view.getContext()).getRoundID());
                                } else {
                                    String messageDetText = "Starting out-of-round Communicate - " + actionMessage + " " + messageDetails;
                                    Log.d(TAG, messageDetText);
                                    com.tordeno.android.util.Communicate.sendMessage(configMessage, context);
                                }
                            }
                        });
                        firebaseLogging(context,"Configurable Message");
                        chartsBuilder.show();
                        break;
                    case "changepass":
                        intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.CHANGE_PASSWORD);
                        break;
                    case "login":
                        // Requires the launching context to be a WelcomeActivity, because it is
                        // cast without a check.
                        WelcomeActivity wa = (WelcomeActivity) context;
                        wa.signIn(false);
                        break;
                    case "statistics":
                        intent = new Intent(context, com.tordeno.android.golfer.GolferStatisticsActivity.class);
                        break;
                    case "newsfeeditem":
                        // args[0] is the item type and args[1] its numeric id. A non-numeric id
                        // only prints a stack trace and nothing opens.
                        if (args.length > 1) {
                            final String itemType = args[0];

                            try {
                                launchNewsfeedItem(context, itemType, Integer.parseInt(args[1]));
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }

                        break;
                    case "mynewsfeedevents":
                        intent = new Intent(context, MyActivitiesListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("is_newsfeed", true);

                        if (args.length > 0) {
                            String tags = args[0];

                            if (tags != null) {
                                intent.putExtra("tags", tags);
                            }
                        }
                        break;
                    case "myevents":
                        intent = new Intent(context, MyActivitiesListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("is_newsfeed", false);
                        intent.putExtra("showAllEvents", true);

                        if (args.length > 0) {
                            String tags = args[0];

                            if (tags != null) {
                                intent.putExtra("tags", tags);
                            }
                        }
                        break;
                    // Each argument is optional and read by position: tags, page size (used only
                    // when positive), "reverse", "hide", "range" and "hide_filter". A present but
                    // different value puts false, so {"", "10", "x"} gives page_size 10 and
                    // reverse false.
                    case "newsfeed":
                        intent = new Intent(context, NewsfeedActivity.class);
                        intent.putExtra("title", title);

                        if (args.length > 0) {
                            String tags = args[0];
                            if (tags != null) {
                                intent.putExtra("tags", tags);
                            }
                        }

                        if (args.length > 1) {
                            String pageSize = args[1];
                            if (pageSize != null && pageSize.length() > 0) {
                                final int size = Integer.parseInt(args[1]);
                                if (size > 0) {
                                    intent.putExtra("page_size", size);
                                }
                            }
                        }

                        if (args.length > 2) {
                            String filter = args[2];

                            if (filter != null && filter.length() > 0) {
                                intent.putExtra("reverse", args[2].equals("reverse"));
                            }
                        }

                        if (args.length > 3 && Common.isStringValid(args[3])) {
                            intent.putExtra("hide_date_filter", args[3].equals("hide"));
                        }

                        if (args.length > 4 && Common.isStringValid(args[4])) {
                            intent.putExtra("range", args[4].equals("range"));
                        }

                        if (args.length > 5 && Common.isStringValid(args[5])) {
                            intent.putExtra("hide_filter", args[5].equals("hide_filter"));
                        }

                        break;
                    case "newsfeedwaitlistclaim":
                    case "activitieswaitlistclaim":
                        intent = new Intent(context, MyActivitiesListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("claimed_session_id", Integer.parseInt(args[0]));
                        // The same screen serves both claim keywords. is_newsfeed is true for
                        // "newsfeedwaitlistclaim" and false for "activitieswaitlistclaim".
                        intent.putExtra("is_newsfeed", action.contains("newsfeed"));
                        break;
                    case "myactivities":
                        intent = new Intent(context, MyActivitiesListActivity.class);
                        intent.putExtra("is_newsfeed", false);
                        intent.putExtra("title", title);
                        if (args.length > 0) {
                            String tags = args[0];
                            if (tags != null) {
                                intent.putExtra("tags", tags);
                            }
                        }
                        break;
                    case "myreservations":
                        intent = new Intent(context, MyReservationsListActivity.class);
                        intent.putExtra("my_reservations_title", title);
                        // The params object is attached only when a property id is given. tags
                        // defaults to an empty string when only args[0] is present.
                        if (args.length > 0) {
                            String tags = "";
                            String propertyId = "";
                            propertyId = args[0];
                            if (args.length > 1) {
                                tags = args[1];
                            }
                            intent.putExtra("my_reservations_params", new MyReservationParams(propertyId, tags));
                        }
                        break;
                    case "photogallery":
                        intent = new Intent(context, PhotoGalleryActivity.class);
                        intent.putExtra("title", title);

                        if (args.length > 0) {
                            String tags = args[0];
                            if (tags != null)
                                intent.putExtra("tags", tags);
                        }
                        break;
                    case "photoalbum":
                        intent = new Intent(context, PhotoGalleryAlbumActivity.class);
                        intent.putExtra("album_name", title);

                        if (args.length > 0) {
                            String albumId = args[0];
                            if (albumId != null) {
                                intent.putExtra("album_id", Integer.parseInt(albumId));
                            }
                        }
                        break;
                    // Needs an activity context. The first tap requests both location permissions,
                    // because the fine-location flag is still unset and markPermissionRequested
                    // returns false. A later tap where neither permission wants a rationale opens
                    // the app's settings page instead.
                    case "allowlocation":
                        final String permissionLoc[] = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

                        if (!getActivity(context).shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION") &&
                                !getActivity(context).shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION") &&
                                markPermissionRequested(context, "android.permission.ACCESS_FINE_LOCATION")) {
                            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.fromParts("package", c.getPackageName(), null));
                        } else {
                            ActivityCompat.requestPermissions(getActivity(context), permissionLoc, HomeActivity.LOCATION_PERMISSION_REQUEST_CODE);
                        }
                        break;
                    case "checkin":
                        // Needs at least integration and location. args[2] and args[3] override
                        // the success title and message, and args[4] and args[5] override the
                        // failure ones. An empty string falls back to the default text.
                        if (args.length > 1) {
                            showProgressDialog(context, "Checking in...");
                            GolferCheckIn checkIn = new GolferCheckIn();
                            checkIn.integration = args[0];
                            checkIn.location    = args[1];
                            Runnable errorAction = () -> {
                                String title1 = args.length > 4 && args[4].length() > 0 ? args[4] : "Check-in Failed";
                                String message1 = args.length > 5 && args[5].length() > 0 ? args[5] : "We were unable to check you in at this time. Please try again later.";

                                Common.showAlertDialog(context, title1, message1, "OK", null, null);
                            };

                            Retrofit retrofit = Common.getRetrofit(context);
                            MemberService service = retrofit.create(MemberService.class);
                            // The success dialog appears only for an HTTP success whose body
                            // reports success. Every other outcome, including network failure,
                            // runs the shared error dialog after the progress dialog closes.
                            service.checkInGolfer(Common.getMemberID(context), checkIn).enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                    LauncherFactory.dismissProgressDialog(context);

                                    if (response != null && response.isSuccessful() && response.body() != null && response.body().success) {
                                        String title = args.length > 2 && args[2].length() > 0 ? args[2] : "Checked In";
                                        String message = args.length > 3 && args[3].length() > 0 ? args[3] : "You have successfully been checked in!";

                                        Common.showAlertDialog(context, title, message, "OK", null, null);
                                    } else {
                                        errorAction.run();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    LauncherFactory.dismissProgressDialog(context);
                                    errorAction.run();
                                }
                            });

                        }
                        break;
                    case "checkout":
                        checkOut(context, Common.getMemberID(context));
                        break;
                    case "viewworkorders":
                        intent = new Intent(context, WorkOrdersActivity.class);
                        intent.putExtra("title_key", title);
                        if (args.length > 0) {
                            intent.putExtra("integration_key", args[0]);
                        }
                        break;
                    case "createworkorder":
                        intent = new Intent(context, WorkOrderRequestActivity.class);
                        if (args.length > 0) {
                            intent.putExtra("integration", args[0]);
                        }
                        break;
                    case "startround":
                        intent = new Intent(context, RoundProfileActivity.class);
                        break;
                    // Requires a non-null view whose context is a RoundExperienceActivity.
                    case "endround":
                        ((RoundExperienceActivity) view.getContext()).endRoundPrompt(view);
                        break;
                    case "home":
                        intent = new Intent(context, HomeActivity.class);
                        break;
                    case "courseconditions":
                        intent = new Intent(context, com.tordeno.android.golfer.round.CourseConditionsActivity.class);
                        intent.putExtra("courseID", args[0]);
                        break;
                    case "spabookings":
                        // Only the "resortsuite" value opens a screen. Any other value launches
                        // nothing.
                        if (args[0].equals("resortsuite")) {
                            intent = new Intent(context, ResortSuiteSpasActivity.class);
                            intent.putExtra("title", title);
                        }

                        break;

                    case "hotelbookings":
                        intent = new Intent(context, HotelBookingsActivity.class);
                        intent.putExtra("title", title);

                        if (args.length > 0) {
                            intent.putExtra("integration_key", args[0]);
                        }

                        if (args.length > 1) {
                            intent.putExtra("setup_key", args[1]);
                        }

                        break;

                    case "fandb":
                        // Inside a round, the first three arguments and optionally two or three
                        // more are passed to the activity. Having more than three arguments
                        // requires at least five.
                        if (c instanceof RoundExperienceActivity) {
                            ArrayList<String> fbData = new ArrayList<>();
                            fbData.add(0, args[0]);
                            fbData.add(1, args[1]);
                            fbData.add(2, args[2]);

                            Log.d(TAG, "data[2]: " + fbData.get(2));

                            if (args.length > 3) {
                                fbData.add(3, args[3]);
                                fbData.add(4, args[4]);

                                if (args.length > 5) {
                                    fbData.add(5, args[5]);
                                }
                            }

                            Log.d(TAG, "data[0]:" + fbData.get(0) + ".. data[1]:" + fbData.get(1));
                            ((RoundExperienceActivity) view.getContext()).launchFoodAndBeverage(fbData);
                        } else {
                            // Outside a round, the menu code, the optional unavailable message and
                            // the optional custom message go to FBManager. A custom message also
                            // clears the second menu name and code explicitly. FromPush and
                            // message are forwarded.
                            Bundle bundle = new Bundle();
                            bundle.putString("menu_1_name", title);
                            bundle.putString("menu_1_code", args[0]);

                            if(args.length > 1) {
                                bundle.putString("unavailable_message", args[1]);
                            }

                            if (args.length > 2) {
                                bundle.putString("menu_2_name", null);
                                bundle.putString("menu_2_code", null);
                                bundle.putString("custom_fb_message", args[2]);
                            }

                            FBManager.getFB(bundle, context, FromPush, message);
                        }

                        break;
                    case "signout":
                        String dialogtitle = context.getString(R.string.prompt_signout_question);
                        String dialogmessage = context.getString(R.string.prompt_signout_message);

                        // Custom text replaces both the title and the message, so a custom title
                        // must come with a custom message in args[1].
                        if (args.length > 0) {
                            dialogtitle = args[0];
                            dialogmessage = args[1];
                        }

                        Common.showAlertDialog(context, dialogtitle, dialogmessage, context.getString(R.string.prompt_signout),
                                context.getString(R.string.prompt_cancel_button),
                                () -> {
                                    signout(context);
                                }, null, null);

                        break;
                    case "revokeaccess":
                        // Confirms with an extra switch-confirmation text and the error colour.
                        // Only on confirmation does it sign out with accessDeleted true.
                        Common.showAlertDialog(context, context.getString(R.string.prompt_confirm_header),
                                context.getString(R.string.account_delete_confirmation),
                                context.getString(R.string.account_delete),
                                context.getString(R.string.cancel),
                                () -> signout(context, true), null, null,
                                context.getString(R.string.account_delete_switch_confirmation),
                                true, context.getColor(R.color.errorred), null);
                        break;
                    case "refreshmemberstate":
                        com.tordeno.android.golfer.MemberState.refresh(context, null);
                        break;
                    case "map":
                            // The two arguments are joined with a comma as the Google Maps
                            // destination. "mapaddress" passes one free-text argument instead.
                            String mapUrl = "http://maps.google.com/maps?daddr=" + args[0] + "," + args[1];
                            intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(mapUrl));
                            break;
                    case "mapaddress":
                        mapUrl = "http://maps.google.com/maps?daddr=" + args[0];
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(mapUrl));
                        break;
                    case "chatsupport":
                        intent = ThreadedMessagingActivity.channelIntent(context, new ThreadedMessagingChannelConfig(title, LauncherFactoryConfigUtil.constructConfigArrayList(args)));
                        break;
                    case "email":
                        if (args.length > 0) {
                            // Started directly from context, so it bypasses the home stack, the
                            // notification path and launchFromView.
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("mailto:" + args[0]));
                            context.startActivity(emailIntent);
                        }

                        break;
                    case "call":
                        String number = args[0];
                        MediaUtil.makePhoneCall(getActivity(context), number);
                        break;
                    case "sms":
                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.fromParts("sms", args[0], null));
                        break;
                    case "mobilekeys":
                        // Returns, so no impression is logged for the keys dialog.
                        MobileKeysDialog.show(context, new MobileKeysDialogConfig(LauncherFactoryConfigUtil.constructConfigArrayList(args), null));
                        return;
                    case "externalapp":
                        String packageName;

                        // The package name is the third argument. With fewer than three arguments
                        // an alert shows and intent stays null, so nothing launches.
                        if (args.length > 2) {
                            packageName = args[2];
                        } else {
                            Common.showAlertDialog(context, context.getString(R.string.sorry), String.format("We were unable to launch the \"%s\" feature at this time", title), context.getString(R.string.ok), null, null);
                            break;
                        }

                        // An installed app is opened through its launch intent. Otherwise the
                        // store app is tried directly with a market URI, and if no activity
                        // handles that, the web store URL is set as the intent for the shared
                        // tail.
                        intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (null == intent) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), context);
                                break;
                            } catch (ActivityNotFoundException e) {
                                Log.d("LauncherFactory", e.getMessage());

                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            }
                        }
                        break;
                    case "externalurl":
                        if (args.length > 0) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args[0]));
                        } else {
                            Common.showAlertDialog(context, context.getString(R.string.sorry), "We were unable to open this url at this time.", context.getString(R.string.ok), null, null);
                        }

                        break;
                    case "externalauthurl":
                        try {
                            ExternalAuthUrlLauncherConfig config = new ExternalAuthUrlLauncherConfig(LauncherFactoryConfigUtil.constructConfigArrayList(args));
                            Activity activity = getActivity(context);

                            // Only a ProgressDialogActivity can hand the URL to
                            // AuthenticationManager. From other contexts nothing happens unless
                            // building the config throws, in which case an alert shows.
                            if (activity instanceof ProgressDialogActivity) {
                                AuthenticationManager.getInstance().handleOpenUrlEvent((ProgressDialogActivity) activity, config.getUrl());
                            }
                        } catch (Exception ex) {
                            Common.showAlertDialog(context, context.getString(R.string.sorry), StringUtil.getLocalizableString(c, R.string.auth_sso_url_error), context.getString(R.string.ok), null, null);
                        }
                        break;
                    case "vr":
                        intent = new Intent(context, VRPanoActivity.class);
                        intent.putExtra("vr_url", args[0]);
                        break;
                    case "fnb":
                        // Returns, so the menu screen is launched later by launchFNB's callback,
                        // and no impression is logged.
                        launchFNB(context, title, args.length > 0 ? args[0] : null);
                        return;
                    case "weather":
                        intent = new Intent(context, WeatherActivity.class);
                        intent.putExtra("weather_configs", new WeatherLauncherConfig(title, LauncherFactoryConfigUtil.constructConfigArrayList(args)));
                        break;
                    case "reservation":
                        String resourceCode = args[0];
                        String pickerLabel = null;
                        String pickerOptions = null;
                        String pickerRequired = "";

                        intent = new Intent(context, ReservationActivity.class);
                        intent.putExtra("resource_code", resourceCode);

                        // The picker label and options are taken only when both are present (three
                        // or more arguments). All three picker extras are always put, possibly
                        // null or empty.
                        if (args.length > 2) {
                            pickerLabel = args[1];
                            pickerOptions = args[2];
                        }

                        if (args.length > 3) {
                            pickerRequired = args[3];
                        }

                        intent.putExtra("picker_label", pickerLabel);
                        intent.putExtra("picker_options", pickerOptions);
                        intent.putExtra("picker_required", pickerRequired);

                        break;
                    case "reservations":
                        intent = new Intent(context, ReservationListActivity.class);
                        break;
                    case "diningreservations":
                        intent = new Intent(context, DiningReservationRequestActivity.class);

                        // Later extras are read only when earlier ones exist: integration key,
                        // banner image, member group, venue filter, picker switch, time offset and
                        // group id.
                        if (args.length > 0) {
                            intent.putExtra("dr_integration_key", args[0]);

                            if (args.length > 1) {
                                intent.putExtra("dr_banner_image_key", args[1]);

                                if (args.length > 2 && args[2].length() > 0) {
                                    intent.putExtra("member_group_id", Integer.parseInt(args[2]));
                                }

                                if (args.length > 3) {
                                    String venueNames = args[3];
                                    if (venueNames != null && venueNames.length() > 0) {
                                        final ArrayList<String> venueFilterList = new ArrayList<>();
                                        // Venue names are split on commas and trimmed, so " Grill,
                                        // Patio " gives ["Grill", "Patio"].
                                        final String items[] = venueNames.split(",");

                                        for (String item : items) {
                                            venueFilterList.add(item.trim());
                                        }

                                        intent.putExtra("venue_name_filter", venueFilterList);
                                    }
                                }

                                if (args.length > 4) {
                                    String disable_member_picker = args[4];
                                    if (disable_member_picker != null) {
                                        if (disable_member_picker.equalsIgnoreCase("disable")) {
                                            intent.putExtra("disable_member_picker", true);
                                        }
                                    }
                                }

                                if (args.length > 5 && Common.isStringValid(args[5])) {
                                    intent.putExtra("dr_time_offset", Integer.parseInt(args[5]));
                                }

                                if (args.length > 6) {
                                    intent.putExtra("dr_group_id", args[6]);
                                }
                            }

                            // Launching from the pending-reservations screen marks the request as
                            // coming from there. This applies only when at least one argument was
                            // given.
                            if (getActivity(context) instanceof PendingDiningReservationsActivity) {
                                intent.putExtra("dr_pending_reservation_key", true);
                            }
                        }

                        break;
                    case "managediningreservations":
                        intent = new Intent(c, PendingDiningReservationsActivity.class);

                        if (args.length > 0) {
                            intent.putExtra("dr_integration_key", args[0]);
                        }

                        break;
                    case "memberdetails":
                        MemberDetailsDialog.show(context);
                        break;
                    case "memberdirectory":
                        intent = new Intent(c, MemberListActivity.class);
                        // The defaults are put first and then overwritten by later putExtra calls.
                        // For example, {"4","", "HideFilter"} gives member group 4 and
                        // filter_enabled false.
                        intent.putExtra("mode", MemberListMode.MEMBER_DIRECTORY);
                        intent.putExtra("filter_enabled", true);
                        intent.putExtra("title", title);
                        intent.putExtra("hide_info", false);

                        if (args.length > 0) {
                            intent.putExtra("member_group_id", Integer.parseInt(args[0]));
                        }

                        if (args.length > 1) {
                            intent.putExtra("custom_fields_config", args[1]);
                        }

                        if (args.length > 2 && args[2].equalsIgnoreCase("hidefilter")) {
                            intent.putExtra("filter_enabled", false);
                        }

                        if (args.length > 3 && args[3].equalsIgnoreCase("hideinfo")) {
                            intent.putExtra("hide_info", true);
                        }

                        break;
                    case "friendlist":
                    case "friendrequest":
                        if (args != null && args.length > 0) {
                            // The dialog uses the currently shown activity, not the launch
                            // context, and shows the push message.
                            final Context currentContext = ApplicationPS.sharedInstance.getCurrentActivity();

                            Common.showAlertDialog(currentContext, title, message, context.getResources().getString(R.string.view), context.getResources().getString(R.string.ignore), () -> {
                                // If the friends list is already on screen, it is refreshed
                                // through a local "friendrequest" broadcast carrying the id.
                                // Otherwise a new friends list is opened with the id and the
                                // optional member group.
                                if (currentContext instanceof FriendsListActivity) {
                                    Intent refreshIntent = new Intent("friendrequest");
                                    if (args.length > 0) {
                                        refreshIntent.putExtra("friendrequestid", Integer.valueOf(args[0]));
                                    }
                                    LocalBroadcastManager.getInstance(currentContext).sendBroadcast(refreshIntent);
                                } else {
                                    Intent friendsIntent = new Intent(currentContext, FriendsListActivity.class);
                                    if (Common.isStringValid(args[0])) {
                                        friendsIntent.putExtra("friendrequestid", Integer.valueOf(args[0]));
                                    }

                                    if (args.length > 1 && Common.isStringValid(args[1])) {
                                        friendsIntent.putExtra("member_group_id", Integer.valueOf(args[1]));
                                    }
                                    currentContext.startActivity(friendsIntent);
                                }
                            }, null, null);
                        }
                        break;
                    case "socialgroups":
                        intent = new Intent(context, GroupListActivity.class);

                        if (args.length > 0 && Common.isStringValid(args[0])) {
                            intent.putExtra("member_group_id", Integer.valueOf(args[0]));
                        }

                        if (args.length > 1 && Common.isStringValid(args[1])) {
                            intent.putExtra("perPage", Integer.valueOf(args[1]));
                        }

                        break;
                    case "socialgroupsnewmessage":
                    case "socialgroupsshell":
                        // args[0] is either a numeric group id or a serialized SocialGroup.
                        // parseInt serves only as the test that chooses between the two.
                        final Intent chatIntent = new Intent(context, GroupChatActivity.class);
                        try {
                            Integer.parseInt(args[0]);
                            // A numeric id fetches the group and launches once it arrives. An
                            // empty or failed response launches nothing.
                            Common.getRetrofit(context).create(SocialGroupService.class).fetchGroup(Common.getMemberID(context), args[0]).enqueue(new Callback<List<SocialGroup>>() {
                                @Override
                                public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                        SocialGroup group = response.body().get(0);
                                        String json = new Gson().toJson(group);
                                        chatIntent.putExtra("group", json);

                                        // Ad-hoc groups open as Home then chat. Other groups put
                                        // the group list between them, so Back goes to the list.
                                        if (group.isAdHoc()) {
                                            launchStack(TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(chatIntent), context, FromPush, message);
                                        } else {
                                            launchStack(TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(new Intent(context, GroupListActivity.class)).addNextIntent(chatIntent), context, FromPush, message);
                                        }

                                        // For a new-message push, the group id is posted on the
                                        // bus.
                                        if (action.equalsIgnoreCase("socialgroupsnewmessage")) {
                                            BusProvider.get().post(new NewGroupMessageEvent(args[0]));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<SocialGroup>> call, Throwable t) {

                                }
                            });
                        } catch (NumberFormatException ex) {
                            // A non-numeric argument is parsed as group JSON and re-serialized
                            // into the extra, then follows the same stack choice as the fetched
                            // case.
                            SocialGroup group = new Gson().fromJson(args[0], SocialGroup.class);
                            String json = new Gson().toJson(group);
                            chatIntent.putExtra("group", json);

                            if (group.isAdHoc()) {
                                launchStack(TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(chatIntent), context, FromPush, message);
                            } else {
                                launchStack(TaskStackBuilder.create(context).addNextIntent(new Intent(context, HomeActivity.class)).addNextIntent(new Intent(context, GroupListActivity.class)).addNextIntent(chatIntent), context, FromPush, message);
                            }

                            if (action.equalsIgnoreCase("socialgroupsnewmessage")) {
                                BusProvider.get().post(new NewGroupMessageEvent(String.valueOf(group.socialGroupId)));
                            }
                        }
                        // Returns, so the shared tail and the impression log are skipped for both
                        // keywords.
                        return;
                    case "directorysettings":
                        intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.DIRECTORY_SETTING);
                        break;
                    case "directorysettingsdetails":
                        intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.DIRECTORY_SETTINGS_DETAILS);

                        if (args.length > 0) {
                            intent.putExtra("profile_view_title", args[0]);
                        }

                        if (args.length > 1) {
                            intent.putExtra("profile_view_top_label", args[1]);
                        }

                        if (args.length > 2) {
                            intent.putExtra("profile_view_description_label", args[2]);
                        }

                        break;
                    case "promptmemberdirectory":
                        String promptOptions = "";

                        // Options are lower-cased substrings, so "OnByDefault,EmailOff" gives main
                        // true, email false and phone true. No arguments give main false, email
                        // true and phone true.
                        if (args.length > 0) {
                            promptOptions = args[0].toLowerCase();
                        }

                        boolean mainDefault = promptOptions.contains("onbydefault");
                        boolean emailDefault = !promptOptions.contains("emailoff");
                        boolean phoneDefault = !promptOptions.contains("phoneoff");

                        MemberDirectoryPromptOptions mdOptions = new MemberDirectoryPromptOptions();
                        mdOptions.mainDefault = mainDefault;
                        mdOptions.emailDefault = emailDefault;
                        mdOptions.phoneDefault = phoneDefault;

                        MemberDirectoryPromptActivity.open(c, mdOptions);
                        break;
                    case "profile":
                        intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.PROFILE_UPDATE);
                        break;
                    case "friendrequestaccepted":
                        Common.showAlertDialog(ApplicationPS.sharedInstance.getCurrentActivity(), title, message, context.getResources().getString(R.string.ok), null, null);
                        break;
                    case "interestgroups":
                        intent = new Intent(context, InterestGroupsActivity.class);
                        break;
                    case "allowpush":
                        // The new-task flag lets the system settings screen open outside this
                        // app's task.
                        intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("android.provider.extra.APP_PACKAGE", c.getPackageName());
                        break;
                    case "flexdirectory":
                        intent = new Intent(context, FlexDirectoryActivity.class);
                        intent.putExtra("directory_code", args[0]);
                        intent.putExtra("title", title);
                        break;
                    case "digitalmembership":
                        intent = new Intent(context, DigitalMembershipActivity.class);
                        // The first four arguments are required. The text colour defaults to
                        // "white", and the live date appears only when args[5] is "livedate" in
                        // any case.
                        intent.putExtra("style", args[0]);
                        intent.putExtra("background", args[1]);
                        intent.putExtra("club_logo", args[2]);
                        intent.putExtra("barcode", args[3]);

                        if (args.length > 4) {
                            intent.putExtra("text_color", args[4]);
                        } else {
                            intent.putExtra("text_color", "white");
                        }

                        intent.putExtra("enable_live_date", args.length > 5 && args[5].equalsIgnoreCase("livedate"));
                        launchFromView = true;
                        break;
                    case "shareclub":
                        launchShareThisClub(view, context, args);
                        break;
                    case "feedback":
                        final String perms[] = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

                        // Storage permissions are checked first (request code 101), then camera
                        // (102). When either is missing, only the permission dialog appears and
                        // the user must tap again after granting.
                        if (needsPermission(context, perms)) {
                            showPermissionDialog(context, perms, 101, "You must enable the Storage permission for this app in settings to use this feature.");
                        } else {
                            final String permUS[] = {"android.permission.CAMERA"};

                            if (needsPermission(context, permUS)) {
                                showPermissionDialog(context, permUS, 102, "You must enable the Camera permission for this app in settings to use this feature.");
                            } else {
                                // Built from the full data array, because getFeedbackIntent reads
                                // title and arguments by their data positions.
                                intent = getFeedbackIntent(data, view, context);
                                launchFromView = true;
                            }
                        }

                        break;
                    case "statements":
                        intent = new Intent(context, StatementsActivity.class);
                        intent.putExtra("title", title);
                        if (args.length > 0) {
                            intent.putExtra("integration_key", args[0]);
                        }

                        break;
                    case "notifications":
                        final SharedPreferences mySettings = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySettings.edit();

                        // The unread-notification count is reset before the list opens, whatever
                        // happens on that screen.
                        editor.putInt("unreadNotifications", 0);
                        editor.apply();

                        intent = new Intent(context, NotificationsActivity.class);
                        intent.putExtra("title", title);

                        if (args.length > 0 && Common.isStringValid(args[0])) {
                            intent.putExtra("show_edit", args[0].equalsIgnoreCase("edit"));
                        }
                        break;
                    case "vendorratings":
                        // Anonymous mode is on only when args[0] is "anonymous" in any case.
                        VendorRatingsActivity.open(context, title, args.length > 0 ? args[0].equalsIgnoreCase("anonymous") : false);
                        break;
                    case "conditions":
                        if (args.length > 0) {
                            ConditionsActivity.open(context, title, args[0]);
                        }

                        return;
                    case "watc":
                        intent = new Intent(context, WATCListActivity.class);
                        intent.putExtra("title", title);

                        if (args.length > 0) {
                            intent.putExtra("codes", args[0]);
                        }

                        // Any second argument, whatever its value, turns check-ins on.
                        if (args.length > 1) {
                            intent.putExtra("checkins", true);
                        }

                        if (args.length > 2) {
                            intent.putExtra("member_group_id", Integer.parseInt(args[2]));
                        }

                        break;
                    case "membersatlocation":
                        if (args.length > 0) {
                            intent = new Intent(context, MembersAtLocationListActivity.class);
                            intent.putExtra(MembersAtLocationListActivity.OVERRIDE_TITLE_KEY, title);
                            // The location id must be numeric. The member count appears only when
                            // args[1] is "totals" in any case.
                            intent.putExtra(MembersAtLocationListActivity.LOCATION_ID_KEY, Integer.parseInt(args[0]));

                            if (args.length > 1 && args[1].equalsIgnoreCase("totals")) {
                                intent.putExtra(MembersAtLocationListActivity.SHOW_MEMBER_COUNT_KEY, true);
                            }
                        }

                        break;
                    case "hummurl":
                        if (args.length > 0) {
                            launchHummUrl(context, title, args[0]);
                        }
                        break;
                    case "clientprompt":

                        PromptManager.shared.showPromptWithCode(context, args.length > 0 ? args[0] : null);
                        break;
                    case "timedmessage":

                        final CharSequence[] charsTime = {"ASAP", "5 Minutes", "10 Minutes", "15 Minutes", "Cancel"};

                        // Same timing chooser as the valet request, with its own dialog titles.
                        // Index 4 is Cancel, and the choice is appended to a cloned slot 8.
                        if (data[7].equals("Request a Server")) {

                            final AlertDialog.Builder serverChartsBuilder = new AlertDialog.Builder(context);
                            serverChartsBuilder.setTitle("When Would You Like Your Server?");
                            serverChartsBuilder.setItems(charsTime, (dialog, which) -> {
                                String[] ServerRequ = data.clone();

                                if (which != 4) {

                                    if (which == 0) {
                                        ServerRequ[8] = ServerRequ[8] + " " + charsTime[which];
                                    } else {
                                        ServerRequ[8] = ServerRequ[8] + " in " + charsTime[which];
                                    }

                                    if (view != null && view.getContext().getClass().isInstance(new RoundExperienceActivity())) {
                                        Log.d(TAG, "Starting in-round Communicate - " + data[7]);
                                        com.tordeno.android.util.Communicate.sendMessage(ServerRequ, context, ((RoundExperienceActivity) view.getContext()).getRoundID());
                                    } else {
                                        Log.d(TAG, "Starting out-of-round Communicate - " + data[7] + " " + ServerRequ[8]);
                                        com.tordeno.android.util.Communicate.sendMessage(ServerRequ, context);
                                    }
                                }
                            });
                            serverChartsBuilder.show();
                            break;
                        } else if (data[7].equals("Request My Clubs")) {
                            final AlertDialog.Builder clubChartsBuilder = new AlertDialog.Builder(context);
                            clubChartsBuilder.setTitle("When Would You Like Your Clubs?");
                            clubChartsBuilder.setItems(charsTime, (dialog, which) -> {
                                String ClubRequ[] = data.clone();

                                if (which != 4) {

                                    if (which == 0) {
                                        ClubRequ[8] = ClubRequ[8] + " " + charsTime[which];
                                    } else {
                                        ClubRequ[8] = ClubRequ[8] + " in " + charsTime[which];
                                    }

                                    if (view != null && view.getContext().getClass().isInstance(new RoundExperienceActivity())) {
                                        Log.d(TAG, "Starting in-round Communicate - " + data[7]);
                                        com.tordeno.android.util.Communicate.sendMessage(ClubRequ, context, ((RoundExperienceActivity) view.getContext()).getRoundID());
                                    } else {
                                        Log.d(TAG, "Starting out-of-round Communicate - " + data[7] + " " + ClubRequ[8]);
                                        com.tordeno.android.util.Communicate.sendMessage(ClubRequ, context);
                                    }
                                }
                            });
                            clubChartsBuilder.show();
                            break;
                        } else {
                            if (view != null && view.getContext().getClass().isInstance(new RoundExperienceActivity())) {
                                Log.d(TAG, "Starting in-round Communicate - " + data);
                                com.tordeno.android.util.Communicate.sendMessage(data, context, ((RoundExperienceActivity) view.getContext()).getRoundID());
                            } else {
                                Log.d(TAG, "Starting out-of-round Communicate - " + data);
                                com.tordeno.android.util.Communicate.sendMessage(data, context);
                            }
                        }
                        break;
                    case "survey":
                        intent = new Intent(context, SurveyDialogActivity.class);
                        // The survey id is fixed at 33. Only the question text is configurable.
                        intent.putExtra("survey_id", 33);

                        if (args.length > 0)
                            intent.putExtra("survey_Q", args[0]);
                        else
                            intent.putExtra("survey_Q", "Please rate the performance of the new survey feature.");
                        break;
                    case "promptinfo":
                        InfoPromptActivity.open(context, title, args[0], args.length > 1 ? args[1] : "OK");
                        break;
                    case "promptannoyatron":
                        AnnoyatronActivity.open(context, AnnoyatronStore.fetch(args[0]));
                        break;
                    case "socialgroupsinvite":

                        final Intent inviteIntent = new Intent(context, GroupInvitationActivity.class);

                        final String groupID   = args[0];
                        final String invitedBy = args[1];
                        final String avatar    = args[2];

                        inviteIntent.putExtra("invitedByName",       invitedBy);
                        inviteIntent.putExtra("invitedByAvatarPath", avatar);
                        inviteIntent.putExtra("groupId", groupID);

                        // The builder is set directly, so the tail launches Home, group list and
                        // invitation as a stack even when withHomeActivity is false.
                        builder = TaskStackBuilder
                                .create(context)
                                .addNextIntent(new Intent(context, HomeActivity.class))
                                .addNextIntent(new Intent(context, GroupListActivity.class))
                                .addNextIntent(inviteIntent);
                        break;
                    case "membershipcard":
                        // The card is shown only when the current activity is a FragmentActivity.
                        // Every argument is passed through unchanged as config.
                        if (ApplicationPS.getInstance().getCurrentActivity() != null && ApplicationPS.getInstance().getCurrentActivity() instanceof FragmentActivity) {
                            final ArrayList<Object> launcherConfigs = new ArrayList<Object>();
                            Collections.addAll(launcherConfigs, args);

                            MembershipCardFragmentDialog.show((FragmentActivity) ApplicationPS.getInstance().getCurrentActivity(), new MembershipCardLauncherConfig(launcherConfigs));
                        }

                        break;
                    case "unlockdoor":
                        // When HID is enabled, it tries to unlock directly. Otherwise it shows the
                        // keys dialog with no config.
                        if (ApplicationPS.sharedInstance.enableHid()) {
                            HIDMobileAccess.getInstance().attemptUnlock();
                        } else {
                            MobileKeysDialog.show(context, new MobileKeysDialogConfig(null, null));
                        }

                        break;
                    case "debugreportlocation":
                        if (args.length > 0) {
                            // Simulates a geofence entry at the given location id without real
                            // location data.
                            GolferLocation loc = new GolferLocation();
                            loc.locationId = args[0];
                            loc.entry = true;
                            GeofenceBroadcastReceiver.onTransition(context, loc);
                        }

                        break;
                    case "switchclient":
                        intent = new Intent(context, AssociatedClientsActivity.class);
                        intent.putExtra("ac_title_key", title);
                        break;
                    case "ssourl":
                        String url = args[0];
                        intent = new Intent(context, GolferWebView.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("signed", true);

                        // The optional second argument overrides which SSO key the signed web view
                        // uses.
                        if (args.length > 1) {
                            intent.putExtra("overrideSSOKey", args[1]);
                        }

                        break;
                    case "signedurl":
                    case "signedurlwk":
                        url = args[0];
                        final String golfer_id = Common.getMemberID(context);
                        final String timestamp = String.valueOf(System.currentTimeMillis());

                        // The signature covers the member id and the millisecond timestamp joined
                        // by a newline.
                        String message2sign = golfer_id + "\n" + timestamp;
                        String signature = null;
                        try {
                            signature = Common.computeSignature(message2sign, "SIGNATURE_SECRET_PLACEHOLDER");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (InvalidKeyException e) {
                            e.printStackTrace();
                        }

                        String signedUrl = url + "&golfer_id=" + golfer_id + "&timestamp=" + timestamp + "&signature=" + signature.replace("+", "%2b");

                        intent = new Intent(context, GolferWebView.class);
                        intent.putExtra("url", signedUrl);
                        intent.putExtra("title", title);
                        intent.putExtra("signed", true);
                        break;
                    case "create_account":
                        intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.CREATE_ACCOUNT);
                        break;
                    case "sharemobilekey":
                        // Works only from a ProgressDialogActivity. Any other context does
                        // nothing, and either way the case returns without an impression log.
                        if (getActivity(context) instanceof ProgressDialogActivity) {
                            ProgressDialogActivity progressDialogActivity = (ProgressDialogActivity) getActivity(context);
                            progressDialogActivity.startProgress("Loading...");

                            final Intent smkIntent = new Intent(context, ShareMobileKeyActivity.class);
                            final ShareMobileKeyViewModel smkViewModel = new ShareMobileKeyViewModel(c, new ArrayList<String>(Arrays.asList(args)));

                            // Two client settings customise the extra field: a title and
                            // comma-separated options. The screen opens after both a success and a
                            // failure, keeping defaults for any empty value.
                            Common.getRetrofit(context).create(ShareMobileKeyService.class).getClientSettings(Common.getClientID(context), "smk_custom_field_title,smk_custom_field_options").enqueue(new Callback<ShareMobileKeyCustomFieldResponse>() {
                                @Override
                                public void onResponse(Call<ShareMobileKeyCustomFieldResponse> call, Response<ShareMobileKeyCustomFieldResponse> response) {
                                    if (response.body() != null) {
                                        if (response.body().title != null && response.body().title.length() > 0) {
                                            smkViewModel.customFieldTitle = response.body().title;
                                        }

                                        if (response.body().options != null && response.body().options.length() > 0) {
                                            smkViewModel.customFieldOptions = response.body().options.split(",");
                                        }
                                    }

                                    if (getActivity(context) != null) {
                                        smkIntent.putExtra("smk_view_model", smkViewModel);
                                        getActivity(context).startActivity(smkIntent);
                                        progressDialogActivity.endProgress();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ShareMobileKeyCustomFieldResponse> call, Throwable t) {
                                    if (getActivity(context) != null) {
                                        smkIntent.putExtra("smk_view_model", smkViewModel);
                                        getActivity(context).startActivity(smkIntent);
                                        progressDialogActivity.endProgress();
                                    }
                                }
                            });
                        }

                        return;
                    case "hidmobile":
                        intent = new Intent(context, HIDDiagnosticActivity.class);

                        if (args.length > 0 && Common.isStringValid(args[0])) {
                            intent.putExtra("is_admin", args[0].toLowerCase().trim().equals("admin"));
                        }

                        if (args.length > 1 && Common.isStringValid(args[1])) {
                            intent.putExtra("report_email", args[1]);
                        }

                        break;
                    case "clientform":
                        intent = new Intent(context, ClientFormActivity.class);

                        // With no arguments it returns before launching or logging. The subject
                        // defaults to the title, the unavailable message to a resource string,
                        // provided values to "" and the member group to 0.
                        if (args.length == 0) {
                            return;
                        }

                        intent.putExtra("form_code", args[0]);
                        intent.putExtra("subject", args.length > 1 ? args[1] : title);
                        intent.putExtra("unavailable_message", args.length > 2 ? args[2] : context.getString(R.string.client_form_unavailable_message));
                        intent.putExtra("provided_values", args.length > 3 ? args[3] : "");
                        intent.putExtra("member_group_id", args.length > 4 ? Integer.parseInt(args[4]) : 0);

                        launchFromView = true;
                        break;
                    case "manageguestregistration":
                        intent = new Intent(context, GuestRegistrationActivity.class);
                        intent.putExtra(GuestRegistrationActivity.TOP_TITLE_EXTRA_KEY, title);

                        // All arguments are passed as config objects for the guest registration
                        // screen to interpret.
                        final ArrayList<Object> launcherConfigs = new ArrayList<Object>();
                        Collections.addAll(launcherConfigs, args);

                        intent.putExtra(GuestRegistrationActivity.GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY, new GuestRegistrationLauncherConfig(launcherConfigs));
                        break;
                    case "viewguestregistration":
                        intent = new Intent(context, GuestRegistrationActivity.class);
                        intent.putExtra(GuestRegistrationActivity.VIEW_ONLY_EXTRA_KEY, true);
                        intent.putExtra(GuestRegistrationActivity.TOP_TITLE_EXTRA_KEY, title);
                        break;
                    case "forcechangepass":
                        intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.FORCE_CHANGE_PASSWORD);
                        break;
                    case "aspenaccount":
                        intent = new Intent(context, AspenAccountActivity.class);

                        if (args.length > 0) {
                            intent.putExtra("banner_name_key", args[0]);
                        }

                        break;
                    case "openmenu":
                        // The menu opens only when the launcher runs from a GolferMainActivity,
                        // using the view as the anchor.
                        if (context instanceof GolferMainActivity) {
                            ((GolferMainActivity) context).showMenu(view);
                        }
                        break;
                    case "experiences":
                        launchExperiencePicker(context, title);
                        break;
                    case "enablebluetooth":
                        // On Android 12 and later, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are
                        // runtime permissions. They are requested first (request code 0), then the
                        // system enable prompt is used if the adapter is off, otherwise a dialog
                        // shows. A null adapter means the device has no Bluetooth.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
                            final String[] bluetoothPerms = {"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
                            boolean hasBluetoothPermission = !needsPermission(context, bluetoothPerms);

                            if (adapter != null) {
                                if (!hasBluetoothPermission) {
                                    showPermissionDialog(context, bluetoothPerms, 0, StringUtil.getLocalizableString(context, R.string.bluetooth_permission_message));
                                } else if (!adapter.isEnabled()) {
                                    intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                                } else {
                                    Common.showAlertDialog(context, StringUtil.getLocalizableString(context, R.string.bluetooth),
                                            StringUtil.getLocalizableString(context, R.string.bluetooth_already_enabled),
                                            StringUtil.getLocalizableString(context, R.string.prompt_back_button), null, null);
                                }
                            } else {
                                Common.showAlertDialog(context, StringUtil.getLocalizableString(context, R.string.prompt_error_header),
                                        StringUtil.getLocalizableString(context, R.string.bluetooth_not_supported),
                                        StringUtil.getLocalizableString(context, R.string.prompt_back_button), null, null);
                            }
                        } else {
                            // Older versions open the system Bluetooth settings in a new task.
                            intent = new Intent("android.settings.BLUETOOTH_SETTINGS")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("android.provider.extra.APP_PACKAGE", c.getPackageName());
                        }
                        break;
                }

                // Only a plain intent is wrapped. With withHomeActivity set, HomeActivity sits
                // beneath it, so Back returns home. The stack is created from the view's context
                // for launchFromView cases.
                if (builder == null && intent != null) {
                    if (withHomeActivity) {
                        builder = TaskStackBuilder.create((launchFromView && view != null ? view.getContext() : context))
                                .addNextIntent(new Intent(context, HomeActivity.class))
                                .addNextIntent(intent);
                    }
                }

                // A stack goes to launchStack, which posts a notification for push launches and
                // starts the activities otherwise. A plain intent starts from the view or through
                // the activity-aware helper.
                if (builder != null) {
                    launchStack(builder, context, FromPush, message);
                } else if (intent != null) {
                    if (launchFromView && view != null) {
                        view.getContext().startActivity(intent);
                    } else {
                        startActivity(intent, context);
                    }
                }

                ApplicationPS.getInstance().logEvent(title + " Impressions", TextUtils.join("|", data));
            }
        };
    }

    /**
     * For push launches (isLocal true), the stack is wrapped in an immutable PendingIntent and
     * shown as a notification that starts the stack when tapped. Otherwise the activities start at
     * once.
     */
    private static void launchStack(TaskStackBuilder builder, Context context, boolean isLocal, String message) {
        if (isLocal) {
            PendingIntent pendingIntent = builder.getPendingIntent(++requestCounter, PendingIntent.FLAG_IMMUTABLE);

            final String title;
            // The notification title is the configured client name, or the second configured name
            // when the first is empty.
            String clientname = ApplicationPS.getInstance().getStringJ("ClientName", R.string.client_name);

            if(clientname.isEmpty()) {
                title = ApplicationPS.getInstance().getStringJ("PacesetterCourseName", R.string.client_name);
            } else {
                title = clientname;
            }

            final String channelId = "catch-all-channel";
            final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created if needed before the builder uses its id.
            ApplicationPS.ensureNotificationChannel(notificationManager, channelId);
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setContentText(message);

            notificationBuilder.setContentIntent(pendingIntent);

            Notification notification = notificationBuilder.build();
            // Sound, vibration and LED settings are applied to the built Notification. The light
            // blinks 300 ms on and 1000 ms off.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.ledARGB = 0xFF57A147;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // The fixed id 1 means each new push notification replaces the previous one. Only the
            // request codes differ.
            notificationManager.notify(1, notification);
        } else {
            builder.startActivities();
        }
    }

    /**
     * Opens the URL unsigned in GolferWebView. When it contains member placeholders, the profile
     * is fetched first and the values are substituted. The final start requires an activity
     * context.
     */
    private static void launchHummUrl(Context context, String title, String urlToLoadHUMMfromPush) {
        final Intent intent = new Intent(context, GolferWebView.class);
        intent.putExtra("title", title);
        intent.putExtra("signed", false);

        // The "{EXTERNAL_ID" prefix test has no closing brace, so it also catches
        // "{EXTERNAL_ID_2}".
        if(urlToLoadHUMMfromPush.contains("{MEMBER_NUMBER}") || urlToLoadHUMMfromPush.contains("{EXTERNAL_ID")) {
            showProgressDialog(context, "Loading survey");

            Retrofit retrofit = Common.getRetrofit(context);
            ProfileService service = retrofit.create(ProfileService.class);
            service.getProfileInfo(Common.getMemberID(context)).enqueue(new Callback<ProfileInfo>() {
                @Override
                public void onResponse(Call<ProfileInfo> call, Response<ProfileInfo> response) {
                    dismissProgressDialog(context);

                    if (response != null && response.body() != null) {
                        ProfileInfo profileInfo = response.body();

                        // Each placeholder is replaced independently, and missing profile values
                        // become empty. For example, "s?m={MEMBER_NUMBER}&e={EXTERNAL_ID_2}" with
                        // member number 55 and no second id gives "s?m=55&e=".
                        String hummSurveyUrl = urlToLoadHUMMfromPush
                            .replace("{MEMBER_NUMBER}", (profileInfo.memberNumber != null ? profileInfo.memberNumber : ""))
                            .replace("{EXTERNAL_ID}", (profileInfo.externalId != null ? profileInfo.externalId : ""))
                            .replace("{EXTERNAL_ID_2}", (profileInfo.externalId2 != null ? profileInfo.externalId2 : ""));

                        intent.putExtra("url", hummSurveyUrl);
                        getActivity(context).startActivity(intent);
                    } else {
                        Common.showAlertDialog(context, "Error", "Unable to launch survey.", "OK", null, null);
                    }
                }

                @Override
                public void onFailure(Call<ProfileInfo> call, Throwable t) {
                    dismissProgressDialog(context);
                    Common.showAlertDialog(context, "Error", "Unable to launch survey.", "OK", null, null);
                }
            });
        } else {
            intent.putExtra("url", urlToLoadHUMMfromPush);
            getActivity(context).startActivity(intent);
        }
    }

    /**
     * Fetches the share info first and offers a choice only when a share URL came back. The body's
     * message and email fields supply the shared text.
     */
    private static void launchShareThisClub(View view, final Context context, final String[] args) {
        showProgressDialog(context, "Loading");

        Retrofit retrofit = Common.getRetrofit(context);
        MemberService service = retrofit.create(MemberService.class);
        service.shareThisClub(Common.getMemberID(context)).enqueue(new Callback<STCInfo>() {
            @Override
            public void onResponse(Call<STCInfo> call, Response<STCInfo> response) {
                dismissProgressDialog(context);

                if (response.body() != null && response.body().getUrl() != null) {
                    final String shareTitle = args.length > 0 ? args[0] : "Share access to this club?";
                    final CharSequence[] options = {"Text", "E-mail", "Cancel", };

                    final AlertDialog.Builder calendarBuilder = new AlertDialog.Builder(context);
                    calendarBuilder.setTitle(shareTitle);
                    calendarBuilder.setItems(options, (dialog, which) -> {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);

                        // Index 0 shares plain text, index 1 prepares an email, and index 2
                        // (Cancel) returns before the chooser.
                        switch (which) {
                            case 0:
                                // text
                                i.putExtra(Intent.EXTRA_TEXT, response.body().getMessage());
                                i.setType("text/plain");
                                break;
                            case 1:
                                // email
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                // The mailto selector limits the chooser to email apps while the
                                // SEND intent carries the subject and body.
                                emailIntent.setData(Uri.parse("mailto:"));

                                i.putExtra(Intent.EXTRA_SUBJECT, response.body().getEmailSubject());
                                i.putExtra(Intent.EXTRA_TEXT, response.body().getEmailBody());
                                i.setSelector(emailIntent);
                                break;
                            default:
                                return;
                        }

                        context.startActivity(Intent.createChooser(i, null));
                    });

                    calendarBuilder.show();
                    firebaseLogging(context,"Share Club");
                } else {
                    Common.showAlertDialog(context, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
                }
            }

            @Override
            public void onFailure(Call<STCInfo> call, Throwable t) {
                dismissProgressDialog(context);
                Common.showAlertDialog(context, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
            }
        });
    }

    /**
     * Reads the launcher data by position: d[0] is the title, d[4] (args[1]) is the recipient, and
     * d[5] to d[9] configure two text fields, the photo, the confirmation text and the take-photo
     * text. Every block is optional, and each needs the one before it.
     */
    private static Intent getFeedbackIntent(String[] d, View view, Context context) {
        Context cc = (view != null ? view.getContext() : context);
        Intent feedback_intent = new Intent(cc, FeedbackDialogActivity.class);
        feedback_intent.putExtra("who",        d[4]);
        feedback_intent.putExtra("title",      d[0]);

        int len = d.length;

        // batch 2 of customizable parameters
        if (len > 5) {
            // A field spec is "placeholder" or "placeholder~required". "Your name~required" gives
            // aPlaceholder "Your name" and aRequire true, while "none" hides the field.
            String passthis[] = new String[2];
            boolean required;
            //passthis isn't needed here except for the else

            if (d[5].contains("~")) {
                passthis = d[5].split("~");

                if (passthis[1].equals("required")) {
                    required = true;

                } else {
                    required = false;
                }

            } else  {
                passthis[0] = d[5];
                required = false;
            }

            feedback_intent.putExtra("aPlaceholder", passthis[0]);
            feedback_intent.putExtra("aRequire", required);

            if (passthis[0].equals("none")) {
                feedback_intent.putExtra("aHide", true);
                Log.d(TAG, "aHide: true");
            } else {
                feedback_intent.putExtra("aHide", false);
                Log.d(TAG, "aHide: false");
            }

            // batch 3 of customizable parameters
            if (len > 6) {
                boolean bRequired;

                // Second field, same format as the first, stored under the b-prefixed keys.
                if (d[6].contains("~")) {
                    passthis = d[6].split("~");

                    if (passthis[1].equals("required")) {
                        bRequired = true;

                    } else {
                        bRequired = false;

                    }

                } else {
                    passthis[0] = d[6];
                    bRequired = false;
                }

                feedback_intent.putExtra("bPlaceholder", passthis[0]);
                feedback_intent.putExtra("bRequire", bRequired);

                if (passthis[0].equals("none")) {
                    feedback_intent.putExtra("bHide", true);
                    Log.d(TAG, "bHide: true");
                } else {
                    feedback_intent.putExtra("bHide", false);
                    Log.d(TAG, "bHide: false");
                }

                // batch 4 of customizable parameters
                if (len > 7) {
                    boolean photoRequired;

                    // The photo is required only for "x~required". It is hidden only when d[7]
                    // equals "true" in any case, so a required photo and a hidden photo cannot
                    // both come from one value.
                    if (d[7].contains("~")) {
                        String temp[] = d[7].split("~");

                        if (temp[1].equals("required")) {
                            photoRequired = true;
                        } else {
                            photoRequired = false;
                        }

                    } else {
                        photoRequired = false;
                        passthis[0] = d[7];
                    }

                    feedback_intent.putExtra("photoRequire", photoRequired);

                    if (d[7].equalsIgnoreCase("true")) {
                        feedback_intent.putExtra("hidePhoto", true);
                    } else {
                        feedback_intent.putExtra("hidePhoto", false);
                    }

                    if (len > 8) {
                        feedback_intent.putExtra("customConfirm", d[8]);
                    }

                    if (len > 9) {
                        feedback_intent.putExtra("customTakePhoto", d[9]);
                    }
                }
            }
        }

        return feedback_intent;
    }

    private static void launchExperiencePicker(final Context context, String title) {
        // Open experience picker
        showProgressDialog(context, "Loading...");

        // The title falls back to "Experiences". The version sent is the first word of
        // versionName, so "3.2.1 beta" sends "3.2.1", and an empty string is sent if the package
        // lookup fails.
        title = (Common.isStringValid(title) ? title : "Experiences");
        String versionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName.split(" ")[0];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Intent intent = new Intent(context, ExperiencePickerActivity.class);
        intent.putExtra("experience_picker_title", title);

        Retrofit retrofit = Common.getRetrofit(context);
        ExperienceService service = retrofit.create(ExperienceService.class);
        // The picker opens only for a successful, non-empty list. An empty list shows an alert,
        // and a network failure shows a toast.
        service.getExperiences(Common.getClientID(context), Common.getMemberID(context), versionName).enqueue(new Callback<ArrayList<Experience>>() {
            @Override
            public void onResponse(Call<ArrayList<Experience>> call, Response<ArrayList<Experience>> response) {
                dismissProgressDialog(context);

                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    intent.putExtra("experience_picker_list_key", response.body());
                    context.startActivity(intent);
                } else {
                    Common.showAlertDialog(context, null, "Sorry, there are no experiences currently available.", context.getString(R.string.ok), null, null);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Experience>> call, Throwable t) {
                dismissProgressDialog(context);
                Toast.makeText(context, "Sorry, could not retrieve experiences at this time. Please check back at a later time.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the menus for the optional code and opens the selection screen only when at least
     * one menu came back.
     */
    private static void launchFNB(final Context context, final String title, String code) {
        showProgressDialog(context, context.getString(R.string.loading));

        // Open FNB
        Retrofit retrofit = Common.getRetrofit(context);
        FNBService service = retrofit.create(FNBService.class);
        service.getMenus(Common.getClientID(context), code).enqueue(new Callback<ArrayList<FNBMenu>>() {
            @Override
            public void onResponse(Call<ArrayList<FNBMenu>> call, Response<ArrayList<FNBMenu>> response) {
                dismissProgressDialog(context);

                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    final Intent intent = new Intent(context, FNBSelectMenuActivity.class);
                    intent.putExtra("fnb_select_menu_key", response.body());

                    if (Common.isStringValid(title)) {
                        intent.putExtra("fnb_select_title", title);
                    }

                    // From an activity the screen starts normally. From the push service it starts
                    // from the current activity if one exists, and any other context launches
                    // nothing.
                    if (context instanceof Activity) {
                        startActivity(intent, context);
                    } else if (context instanceof FcmIntentService
                        && ApplicationPS.getInstance().getCurrentActivity() != null) {

                        startActivity(intent, ApplicationPS.getInstance().getCurrentActivity());
                    }
                } else {
                    Common.showAlertDialog(context, null, context.getString(R.string.fnb_menu_empty_message), context.getString(R.string.ok), null, null);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FNBMenu>> call, Throwable t) {
                dismissProgressDialog(context);
                Toast.makeText(context, context.getString(R.string.fnb_cant_retrieve_menus), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches one newsfeed item by id. Announcements open at once, while events also try to load
     * their roster.
     */
    private static void launchNewsfeedItem(final Context context, final String itemType, final int id) {
        showProgressDialog(context, "Loading...");
        final boolean isAnnouncement = itemType.equalsIgnoreCase("announcement");

        final NewsfeedService service = ApiManager.createService(context, NewsfeedService.class, true, true);
        service.getNewsfeedById(Common.getClientID(context), id, isAnnouncement).enqueue(new Callback<NewsfeedData>() {
            @Override
            public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final NewsfeedData data = response.body();
                    final Intent intent = new Intent(context, NewsfeedDetailActivity.class);
                    intent.putExtra("newsfeed_details", data);

                    if (isAnnouncement) {
                        dismissProgressDialog(context);
                        startActivity(intent, context);
                    } else {
                        // A roster failure still opens the event details, just without the roster.
                        // The progress dialog is closed on both paths.
                        service.getRoster(Common.getMemberID(context), data.clientActivityId, id).enqueue(new Callback<ArrayList<RosterData>>() {
                            @Override
                            public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                                dismissProgressDialog(context);

                                if (response.isSuccessful() && response.body() != null) {
                                    intent.putParcelableArrayListExtra("newsfeed_roster", response.body());
                                }

                                startActivity(intent, context);
                            }

                            @Override
                            public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                                dismissProgressDialog(context);
                                startActivity(intent, context);
                            }
                        });
                    }
                } else {
                    // Any unsuccessful or empty item response, or a network failure, closes the
                    // progress dialog and shows an error naming "announcement" or "event".
                    LauncherFactory.showNewsfeedItemError(context, isAnnouncement ? "announcement" : "event");
                }
            }

            @Override
            public void onFailure(Call<NewsfeedData> call, Throwable t) {
                LauncherFactory.showNewsfeedItemError(context, isAnnouncement ? "announcement" : "event");
            }
        });
    }

    private static void showNewsfeedItemError(final Context context, final String errorType) {
        dismissProgressDialog(context);
        final String message = String.format("Unable to get details concerning this %s at this time. Please try again later.", errorType);
        Common.showAlertDialog(context, "Error", message, "OK", null, null);
    }

    /**
     * Both progress helpers do nothing unless the context is a ProgressDialogActivity, so
     * callbacks can always call them.
     */
    private static void showProgressDialog(final Context context, final String message) {
        if (getActivity(context) instanceof ProgressDialogActivity) {
            ((ProgressDialogActivity)getActivity(context)).startProgress(message);
        }
    }

    private static void dismissProgressDialog(final Context context) {
        if (getActivity(context) instanceof ProgressDialogActivity) {
            ((ProgressDialogActivity)getActivity(context)).endProgress();
        }
    }

    /**
     * Records the screen name against the activity. Non-activity contexts are skipped because
     * setCurrentScreen needs an activity.
     */
    private static void firebaseLogging(Context context,String screenName){
        if(getActivity(context) != null) {
            FirebaseAnalytics mFirebaseAnalytics;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            mFirebaseAnalytics.setCurrentScreen(getActivity(context), screenName, null);
        }
    }

    /**
     * Zero check-ins show a notice, one goes straight to a confirmation, and several show a picker
     * whose chosen row is then confirmed.
     */
    private static void checkOut(Context ctx, String memberId) {
        showProgressDialog(ctx, "Getting check-ins...");
        Retrofit retrofit = Common.getRetrofit(ctx);
        MemberService service = retrofit.create(MemberService.class);
        service.getCheckInsForGolfer(memberId).enqueue(new Callback<ArrayList<MemberCheckIn>>() {
            @Override
            public void onResponse(Call<ArrayList<MemberCheckIn>> call, Response<ArrayList<MemberCheckIn>> response) {
                dismissProgressDialog(ctx);

                if (response.body() != null && response.body().size() > 0) {
                    if (response.body().size() > 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setTitle("Check Out?");
                        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });

                        String items[] = new String[response.body().size()];

                        for (int i = 0; i < response.body().size(); i++) {
                            items[i] = response.body().get(i).locationName;
                        }

                        builder.setItems(items, (dialogInterface, which) -> {
                            // The picker index maps directly to the response list, because the
                            // rows were built in the same order.
                            MemberCheckIn checkIn = response.body().get(which);
                            Common.showAlertDialog(ctx, "Check Out?", String.format("Are you sure you would like to check out of %s?", checkIn.locationName), "Yes", "No", () -> {
                                processCheckout(ctx, service, memberId, checkIn);
                            }, null, null);
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        MemberCheckIn checkIn = response.body().get(0);
                        Common.showAlertDialog(ctx, "Check Out?", String.format("Are you sure you would like to check out of %s?", checkIn.locationName), "Yes", "No", () -> {
                            processCheckout(ctx, service, memberId, checkIn);
                        }, null, null);
                    }
                } else {
                    Common.showAlertDialog(ctx, "No Check-Ins", "You are not currently checked in anywhere.", "OK", null, null);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MemberCheckIn>> call, Throwable t) {
                dismissProgressDialog(ctx);
                Common.showAlertDialog(ctx, "Error", "There was an error when retrieving your check-ins please try again later.", "OK", null, null);
            }
        });
    }

    /**
     * Success here depends on the HTTP status alone, unlike check-in, which also needs the body's
     * success flag.
     */
    private static void processCheckout(Context ctx, MemberService service, String memberId, MemberCheckIn candidate) {
        showProgressDialog(ctx, "Checking out...");

        service.checkOutGolfer(memberId, candidate.checkInId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                dismissProgressDialog(ctx);

                if (response.isSuccessful()) {
                    Common.showAlertDialog(ctx, "Checked Out", String.format("Successfully checked out of %s.", candidate.locationName), "OK", null, null);
                } else {
                    Common.showAlertDialog(ctx, "Error", String.format("We were unable to check you out of %s, please try again later.", candidate.locationName), "OK", null, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                dismissProgressDialog(ctx);
                Common.showAlertDialog(ctx, "Error", String.format("We were unable to check you out of %s, please try again later.", candidate.locationName), "OK", null, null);
            }
        });
    }

    /**
     * Plain sign-out, reported to the backend with accessDeleted false.
     */
    public static void signout(final Context context) {
        signout(context, false);
    }

    /**
     * The steps run in a chain. The local sign-out runs first, then the installation id is read
     * (empty if that fails), then the backend sign-out is sent with deviceId and accessDeleted,
     * for example {"deviceId":"", "accessDeleted":"true"}. The sign-out screen launches only after
     * the backend succeeds.
     */
    public static void signout(final Context context, final boolean accessDeleted) {
        showProgressDialog(context, "Signing out...");
        AuthenticationManager.getInstance().signout((success, errorMessage) -> {
            if (success) {
                FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
                    final Map<String, String> payload = new HashMap<>();
                    payload.put("deviceId", (task.isSuccessful() ? task.getResult() : ""));
                    payload.put("accessDeleted", Boolean.toString(accessDeleted));

                    final LoginServices loginServices = Common.getRetrofit(context).create(LoginServices.class);
                    loginServices.signout(Common.getMemberID(context), payload).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            dismissProgressDialog(context);

                            // Every failure path closes the progress dialog and shows the same
                            // network toast, and the app stays signed in on screen.
                            if (response.isSuccessful()) {
                                Common.launchSignOut(context);
                            } else {
                                Toast.makeText(context, "Sorry, could not sign out. Please check network connectivity and try again.", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dismissProgressDialog(context);
                            Toast.makeText(context, "Sorry, could not sign out. Please check network connectivity and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                });
            } else {
                dismissProgressDialog(context);
                Toast.makeText(context, "Sorry, could not sign out. Please check network connectivity and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
