package com.tordeno.android.golfer;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.SupportedAction;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.survey.Survey;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import java.util.EnumSet;
import java.util.Map;

/**
 * Receives the club's push messages and the device's push token. A message's data holds
 * "message" (its text) and either "action" (an action in short form, title|subtitle|action|args),
 * or "surveyId" and "surveyText" (a survey to answer), or neither (a plain message).
 * An action while the app is in the background becomes a notification that opens home and then
 * its screen (unless its launcher needs a screen), and a friend request (or its acceptance, or the
 * membership card) while a screen shows is shown on that screen by its launcher; everything else is
 * queued (NotificationReceiver) and shows as a dialog on the home screen, opened by its
 * notification or on the next visit.
 */
public class FcmIntentService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "catch-all-channel";
    /** Actions whose launcher shows on the app's current screen (a friend request's dialog, the card). */
    private static final EnumSet<SupportedAction> SHOWS_ON_SCREEN = EnumSet.of(SupportedAction.FRIENDLIST,
            SupportedAction.FRIENDREQUEST, SupportedAction.FRIENDREQUESTACCEPTED, SupportedAction.MEMBERSHIPCARD);
    /** Actions whose launcher needs a screen (an activity) for its context: in the background they wait for home too. */
    private static final EnumSet<SupportedAction> NEEDS_SCREEN = EnumSet.of(
            SupportedAction.ALLOWLOCATION, SupportedAction.CALL, SupportedAction.CONDITIONS, SupportedAction.EMAIL,
            SupportedAction.ENDROUND, SupportedAction.EXPERIENCES, SupportedAction.EXTERNALAPP, SupportedAction.GHINPOST,
            SupportedAction.HIDMOBILE, SupportedAction.HUMMURL, SupportedAction.LOGIN, SupportedAction.PROMPTINFO,
            SupportedAction.PROMPTMEMBERDIRECTORY, SupportedAction.VENDORRATINGS);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");
        if (data.containsKey("surveyId")) {
            Survey survey = new Gson().fromJson(new Gson().toJsonTree(data), Survey.class);
            NotificationReceiver.queueNotification(this, NotificationReceiver.Type.SURVEY, survey);
            notifyQueued(this, NotificationReceiver.Type.SURVEY, survey.surveyText);
        } else if (Common.isStringValid(data.get("action"))) {
            ExecutableAction action = new ExecutableAction(data.get("action"), true);
            SupportedAction supported = SupportedAction.valueFromString(action.getAction());
            boolean showsOnScreen = SHOWS_ON_SCREEN.contains(supported);
            boolean waitsForHome = inForeground() ? !showsOnScreen : showsOnScreen || NEEDS_SCREEN.contains(supported);
            Runnable launcher = waitsForHome ? null : LauncherFactory.CreateLauncherFromPush(this, message,
                    action.getTitle(), action.getSubtitle(), action.getAction(), action.getArgs().toArray(new String[0]), true);
            if (launcher != null && showsOnScreen) {
                new Handler(Looper.getMainLooper()).post(launcher);
            } else if (launcher != null) {
                launcher.run();
            } else {
                NotificationReceiver.queueNotification(this, NotificationReceiver.Type.EXECUTABLE_ACTION, action);
                notifyQueued(this, NotificationReceiver.Type.EXECUTABLE_ACTION, Common.isStringValid(message) ? message : action.getTitle());
            }
        } else if (Common.isStringValid(message)) {
            NotificationReceiver.queueNotification(this, NotificationReceiver.Type.MESSAGE, message);
            notifyQueued(this, NotificationReceiver.Type.MESSAGE, message);
        }
    }

    /** Keeps the device's new token and sends it to the club's server for the signed-in member. */
    @Override
    public void onNewToken(String token) {
        getSharedPreferences("mypreferences", Context.MODE_PRIVATE).edit()
                .putString(ApplicationPS.PUSH_TOKEN_PREFERENCE_KEY, token).apply();
        ApplicationPS.forceUpdatePushToken();
    }

    /** Whether a screen of the app is showing now. */
    private static boolean inForeground() {
        Activity activity = ApplicationPS.getInstance().getCurrentActivity();
        return activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** Posts a notification with text that opens home, which shows the queued notification of that type. */
    public static void notifyQueued(Context context, NotificationReceiver.Type type, String text) {
        Intent home = new Intent(context, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(HomeActivity.PUSH_NOTIFICATION, type)
                .putExtra(HomeActivity.PUSH_NOTIFICATION_DATA, text);
        PendingIntent open = PendingIntent.getActivity(context, type.ordinal(), home,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        ApplicationPS.ensureNotificationChannel(notificationManager, CHANNEL_ID);
        notificationManager.notify(100 + type.ordinal(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(ApplicationPS.getInstance().getStringJ("ClientName", R.string.client_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(open)
                .build());
    }
}
