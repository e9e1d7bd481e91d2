/*
 * Holds at most one pending notification of each kind in the private "mypreferences"
 * SharedPreferences file, so that it can be shown later. queueNotification writes the item under
 * its type's key, and a newer item of the same type replaces the older one. The handle methods
 * read an item back, show it on ApplicationPS's current activity (a survey starts
 * SurveyDialogActivity instead), and then delete the key so it is shown only once. Messages are
 * stored as plain text, while actions and surveys are stored as Gson JSON. clearAllNotifications
 * empties the status bar and drops every pending entry.
 */
package com.tordeno.android.golfer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.survey.Survey;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

/**
 * Caches notifications locally in shared preferences so they can be
 * handled later, and handles these queued notifications by showing
 * a dialog (or starting the survey activity) on the current activity.
 */

public class NotificationReceiver {
    /**
     * Used as the log tag when a stored survey cannot be opened.
     */
    public static final String TAG = NotificationReceiver.class.getCanonicalName();
    public enum Type {
        EXECUTABLE_ACTION,
        MESSAGE,
        SURVEY
    }

    /**
     * One preference key per Type, so each type can have at most one pending item at a time.
     */
    public static final String EXECUTABLE_ACTION_KEY = "exe_action_notification";
    public static final String MESSAGE_NOTIFICATION_KEY = "message_notification";
    public static final String SURVEY_NOTIFICATION_KEY = "survey_notification";

    /**
     * Types are checked in a fixed order: action, then message, then survey. Each is handled only
     * if its key is present, so nothing happens when the queue is empty.
     */
    public static void handleAllNotifications(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(EXECUTABLE_ACTION_KEY)){

            handleNotification(context, Type.EXECUTABLE_ACTION);
        }
        if(prefs.contains(MESSAGE_NOTIFICATION_KEY)){
            handleNotification(context, Type.MESSAGE);
        }
        if(prefs.contains(SURVEY_NOTIFICATION_KEY)){
            handleNotification(context, Type.SURVEY);
        }
    }

    /**
     * This method handles queued notifications based upon notification type.
     * @param context Application context
     * @param type type of notification
     */
    public static void handleNotification(Context context, Type type) {
        // Each branch checks its own key again, so calling this for a type with nothing queued
        // does nothing.
        switch (type) {
            case EXECUTABLE_ACTION:
                handleExecutableActionNotification(context);
                break;
            case MESSAGE:
                handleMessageNotification(context);
                break;
            case SURVEY:
                handleSurveyNotification(context);
                break;
            default:
                // The above cases capture all types possible
                break;
        }
    }

    public static void handleExecutableActionNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(EXECUTABLE_ACTION_KEY)){
            ExecutableAction action;
            // The contains check above means a stored JSON string is always read here, never the
            // "" default.
            action = new Gson().fromJson(prefs.getString(EXECUTABLE_ACTION_KEY, ""), ExecutableAction.class);


            // The dialog goes on the current foreground activity, not on the passed context. The
            // OK callback builds a launcher from the action's code and arguments and runs it. The
            // arguments list becomes a String[], or null when it is null or empty; for example,
            // ["7","x"] becomes {"7","x"} and an empty list becomes null.
            Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(),
                    action.getTitle(),
                    action.getSubtitle(),
                    context.getString(R.string.ok),
                    context.getString(R.string.dismiss),
                    () -> LauncherFactory.CreateLauncher(context,
                            null,
                            false,
                            action.getTitle(),
                            action.getSubtitle(),
                            action.getAction(),
                            action.getArgs() != null && action.getArgs().size() > 0 ? (String[]) action.getArgs().toArray(
                                    new String[action.getArgs().size()]) : null,
                                    false).run(), null, null);

            // Remove from local storage so we don't handle again
            prefs.edit().remove(EXECUTABLE_ACTION_KEY).apply();
        }

    }

    public static void handleMessageNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(MESSAGE_NOTIFICATION_KEY)){
            // The stored string is used directly as the dialog body under a fixed title. OK has no
            // callback, so the dialog only informs.
            Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(),
                    context.getString(R.string.new_message),
                    prefs.getString(MESSAGE_NOTIFICATION_KEY, ""),
                    context.getString(R.string.ok),
                    context.getString(R.string.dismiss),
                    null, null, null);

            // Remove from local storage so we don't handle again
            prefs.edit().remove(MESSAGE_NOTIFICATION_KEY).apply();
        }
    }

    public static void handleSurveyNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(SURVEY_NOTIFICATION_KEY)){
            try {
                Survey survey;
                // surveyId is held as text and parsed to an int below. A non-numeric id throws,
                // the error is logged, and the key is still removed, so a bad survey is dropped
                // rather than retried.
                survey  = new Gson().fromJson(prefs.getString(SURVEY_NOTIFICATION_KEY, ""), Survey.class);

                // The activity is started from the passed context and carries the int "survey_id"
                // and the "survey_Q" text as extras.
                Intent i = new Intent(context, SurveyDialogActivity.class);
                i.putExtra("survey_id", Integer.parseInt(survey.surveyId));
                i.putExtra("survey_Q", survey.surveyText);
                context.startActivity(i);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            // Remove from local storage so we don't handle again
            prefs.edit().remove(SURVEY_NOTIFICATION_KEY).apply();
        }
    }

    /**
     * Save notification data to local storage so it can be
     * handled later.
     *
     * @param context Application context
     * @param type type of notification
     */
    public static void queueNotification(Context context, Type type, Object object) {
        // Chooses the key for the type and builds the value only when the object has the expected
        // class: String for MESSAGE, ExecutableAction for EXECUTABLE_ACTION, Survey for SURVEY.
        // For any other object, val keeps its empty starting value, and the validity check below
        // decides whether anything is written.
        try {
            Gson gson = new Gson();
            String val="";
            String key ="";
            switch (type) {
                case MESSAGE:
                    key = MESSAGE_NOTIFICATION_KEY;
                    if(object instanceof String){
                        // Messages are stored raw, not as JSON, because handleMessageNotification
                        // shows the stored string as the dialog text.
                        val = ((String)object);
                    }

                    break;
                case EXECUTABLE_ACTION:
                    key = EXECUTABLE_ACTION_KEY;
                    if(object instanceof ExecutableAction){
                        // Stored as JSON, which handleExecutableActionNotification parses back
                        // into an ExecutableAction.
                        val = gson.toJson(object);
                    }

                    break;
                case SURVEY:
                    key = SURVEY_NOTIFICATION_KEY;
                    if(object instanceof Survey){
                        val = gson.toJson(object);
                    }

                    break;
                default:
                    // The above cases capture all expected types possible
                    break;
            }
            if(Common.isStringValid(val)){
                // If we are here, we have valid object so cache local for processing
                queueNotification(context, val, key);
            }
        } catch (Exception e) {
            // Any failure, for example during Gson serialization, is printed and swallowed, so the
            // caller sees no error and nothing is queued.
            e.printStackTrace();
        }
    }

    /**
     * Note the parameter order (val, key), which is the reverse of how the values are named in the
     * public overload. putString overwrites any earlier entry under the key, and apply writes to
     * disk in the background.
     */
    private static void queueNotification(Context context, String val, String key) {
        // Store notification data in local storage to be
        // processed later when activity is in the foreground
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        prefs.edit().putString(key, val).apply();
    }

    public static void clearNotificationsFromBar(Context context) {
        // cancelAll removes every notification this app has posted. The queued entries in
        // preferences are not touched.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * The contains checks only skip edits for keys that are already absent. The result is the same
     * as removing all three keys unconditionally.
     */
    public static void clearAllNotifications(Context context) {
        clearNotificationsFromBar(context);
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(SURVEY_NOTIFICATION_KEY)){
            prefs.edit().remove(SURVEY_NOTIFICATION_KEY).apply();
        }
        if(prefs.contains(MESSAGE_NOTIFICATION_KEY)){
            prefs.edit().remove(MESSAGE_NOTIFICATION_KEY).apply();
        }
        if(prefs.contains(EXECUTABLE_ACTION_KEY)){
            prefs.edit().remove(EXECUTABLE_ACTION_KEY).apply();
        }

    }
}
