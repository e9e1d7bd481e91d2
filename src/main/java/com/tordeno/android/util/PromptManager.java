/*
 * Decides which server-defined prompt dialogs to show and shows them one at a time.
 * registerPrompts parses a JSON array into Prompt objects, and eventOccurred records launches and
 * logins, keeping their counts in SharedPreferences. checkForPromptsToShow then filters the
 * prompts by current client, user groups and device settings, queues the eligible ones in
 * mPromptsToShow and shows the first. showPrompt builds the dialog on the main thread, and its
 * buttons send PROMPT_CANCELED or READY_FOR_NEXT_PROMPT back into eventOccurred so the next queued
 * prompt follows. State lives in the fields of the shared instance, and most work runs as tasks on
 * mWorker.
 */
package com.tordeno.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class PromptManager {
    private static final String LAUNCH_COUNT_KEY = "pm_launch_count";
    private static final String LOGIN_COUNT_KEY = "pm_login_count";
    /**
     * Wraps a single-thread executor; the prompt lists and flags are mostly read and changed
     * inside tasks queued here, and nested calls such as checkForPromptsToShow or showPrompt queue
     * a new task instead of running inline.
     */
    private SerialExecutor mWorker;

    /**
     * Last non-null context handed to eventOccurred or showPromptWithCode; the preference helpers
     * read it and return 0 or skip the write while it is null.
     */
    private Context mContext;
    /**
     * Set by LOGIN, or by LAUNCH or CLIENT_SWITCHED once a member id exists; checkForPromptsToShow
     * does nothing until it is true.
     */
    private Boolean mLaunched;
    private Boolean mLoggedIn;
    /**
     * True only when the login that set it was the first one recorded; handling a FIRST_LOGIN
     * prompt sets it back to false, so later checks drop that prompt.
     */
    private Boolean mIsFirstLogin;
    /**
     * Every registered prompt, replaced only by registerPrompts.
     */
    private ArrayList<Prompt> mPrompts;
    /**
     * Queue of eligible prompts, always shown from index 0 and pruned after each dialog appears.
     */
    private ArrayList<Prompt> mPromptsToShow;

    /**
     * Only LAUNCH, LOGIN and CLIENT_SWITCHED trigger a full re-check; PROMPT_CANCELED and
     * READY_FOR_NEXT_PROMPT just show the head of the queue, and PROMPT_ACTION_LAUNCHED does
     * nothing.
     */
    public enum Event {
        LAUNCH,
        LOGIN,
        PROMPT_CANCELED,
        PROMPT_ACTION_LAUNCHED,
        READY_FOR_NEXT_PROMPT,
        CLIENT_SWITCHED
    }

    /**
     * The SerializedName values let Gson read prompt_display_option_id values 1 to 4 into these
     * constants.
     */
    public enum DisplayOption {
        @SerializedName("1") CODE_TRIGGERED(1),
        @SerializedName("2") FIRST_LOGIN(2),
        @SerializedName("3") EVERY_LOGIN(3),
        @SerializedName("4") EVERY_X_LAUNCH(4);

        private int value;
        /**
         * Filled by the static block from each constant's number, so valueOf(int) returns null for
         * any number outside 1 to 4.
         */
        private static Map map = new HashMap<>();

        DisplayOption(int value) {
            this.value = value;
        }

        static {
            for (DisplayOption displayOption : DisplayOption.values()) {
                map.put(displayOption.value, displayOption);
            }
        }

        public static DisplayOption valueOf(int displayOption) {
            return (DisplayOption) map.get(displayOption);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Button handlers always call back into this instance, so follow-up events from any dialog
     * land here.
     */
    public static PromptManager shared = new PromptManager();

    public PromptManager() {
        mWorker = new SerialExecutor(Executors.newSingleThreadExecutor());
        mLaunched = false;
        mLoggedIn = false;
        mIsFirstLogin = false;
        mContext = null;
        mPrompts = new ArrayList<>();
        mPromptsToShow = new ArrayList<>();
    }

    /**
     * Runs on the worker, and a null context makes the event a no-op. Example: a LAUNCH with a
     * member id and a stored launch count of 4 stores 5, while CLIENT_SWITCHED resets the count to
     * 1, so EVERY_X_LAUNCH prompts count launches from the switch.
     */
    public void eventOccurred(final Event event, final Context context) {
        mWorker.execute(() -> {
            if (context == null) {
                return;
            }

            mContext = context;

            switch (event) {
                case LAUNCH:
                case CLIENT_SWITCHED:
                    // Without a member id the launch is not counted and mLaunched stays as it was,
                    // so unless an earlier event set it the check below returns early.
                    if (Common.getMemberID(mContext) != null) {
                        mLaunched = true;
                        setLaunchCount((event == Event.LAUNCH) ? 1 + launchCount() : 1);
                    }
                    break;
                case LOGIN:
                    mLoggedIn = true;
                    mLaunched = true;
                    // Read before the increment: a stored count of 0 marks this as the first login
                    // and leaves 1 stored.
                    mIsFirstLogin = loginCount() == 0;
                    setLoginCount(loginCount() + 1);
                    break;
                case PROMPT_CANCELED:
                case READY_FOR_NEXT_PROMPT:
                    // The head of the queue is the next prompt, because showPrompt removes each
                    // prompt from the queue once its dialog appears.
                    if (mPromptsToShow.size() > 0) {
                        showPrompt(mPromptsToShow.get(0), mContext);
                    }
                    break;
                case PROMPT_ACTION_LAUNCHED:
                    return;
            }

            // Only the state-changing events reach the full re-check; the queue events already
            // showed the next prompt above.
            if (event != Event.LAUNCH && event != Event.LOGIN && event != Event.CLIENT_SWITCHED) {
                return;
            }

            checkForPromptsToShow();
        });
    }

    /**
     * Finds the first registered prompt whose display option extra is a string equal to code,
     * ignoring case, and shows it without checking display option, client or group codes. A null
     * or empty code does nothing, and a null context keeps the previous mContext.
     */
    public void showPromptWithCode(Context context, String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        if (context != null) {
            mContext = context;
        }
        mWorker.execute(() -> {
            //find the prompt registered for this code
            for (Prompt prompt : mPrompts) {
                if (prompt.getDisplayOptionExtra() != null && prompt.getDisplayOptionExtra() instanceof String && ((String) prompt.getDisplayOptionExtra()).equalsIgnoreCase(code)) {
                    showPrompt(prompt, mContext);
                    break;
                }
            }
        });
    }

    /**
     * Runs on the worker; array elements that throw JSONException are skipped. Lists compare
     * through Prompt.equals, which checks ids only, so a new list with the same ids in the same
     * order is discarded even if its texts differ, and the queue is cleared only when ids or their
     * order change.
     */
    public void registerPrompts(JSONArray promptsArray) {
        mWorker.execute(() -> {
            if (promptsArray == null || !(promptsArray instanceof JSONArray) || promptsArray.length() <= 0) {
                return;
            }

            ArrayList<Prompt> prompts = new ArrayList<>();
            // BooleanTypeAdaptor is registered for Boolean fields such as prompt_center_text and
            // prompt_is_required.
            Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, new BooleanTypeAdaptor()).create();
            for (int i = 0; i < promptsArray.length(); i++) {
                try {
                    prompts.add(gson.fromJson((promptsArray.get(i)).toString(), Prompt.class));
                } catch (JSONException ignored) {}
            }

            if (!prompts.equals(mPrompts)) {
                mPrompts = prompts;
                mPromptsToShow.clear();
            }
        });
    }

    /**
     * Needs a member id from the application context and a non-null context, otherwise nothing is
     * shown. The check runs on the worker, the dialog is built on the main looper, and removal
     * from the queue is queued back on the worker after show.
     */
    public void showPrompt(final Prompt item, final Context context) {
        mWorker.execute(() -> {
            String memberId;

            try {
                Context appContext = ApplicationPS.getInstance();
                memberId = Common.getMemberID(appContext);
            } catch (Exception ex) {
                memberId = null;
            }

            if (memberId == null || context == null) {
                return;
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                //setup dialog
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Not cancelable, so only the buttons close the dialog, and their handlers drive
                // the next prompt.
                dialog.setCancelable(false);

                dialog.setContentView(R.layout.dialog_client_prompt);

                //title text view
                TextView titleTextView = dialog.findViewById(R.id.title_text_view);
                titleTextView.setText(item.getTitle());
                titleTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
                titleTextView.setTextSize(25);

                // detail text view
                TextView detailTextView = dialog.findViewById(R.id.detail_text_view);
                detailTextView.setText(item.getDetail());
                detailTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                detailTextView.setTextSize(18);
                // Centers text only when prompt_center_text is true; null and false both keep the
                // default gravity.
                detailTextView.setGravity(Boolean.TRUE.equals(item.mPromptCenterText) ? Gravity.CENTER : Gravity.NO_GRAVITY);

                // secondary detail text view
                TextView secondaryDetailTextView = dialog.findViewById(R.id.secondary_detail_text_view);

                // A null or empty secondary detail hides the view rather than leaving an empty
                // gap.
                if (item.getSecondaryDetail() != null && item.getSecondaryDetail().length() > 0) {
                    secondaryDetailTextView.setText(item.getSecondaryDetail());
                    secondaryDetailTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.ITALIC));
                    secondaryDetailTextView.setTextSize(18);
                    secondaryDetailTextView.setGravity(Boolean.TRUE.equals(item.mPromptCenterText) ? Gravity.CENTER : Gravity.NO_GRAVITY);
                } else {
                    secondaryDetailTextView.setVisibility(View.GONE);
                }

                LinearLayout buttonsLinearLayout = dialog.findViewById(R.id.buttons_linear_layout);
                Button negativeButton = null;
                Button positiveButton = null;
                Space buttonSpacer = null;

                // Each button is created only when its title is non-empty, so a prompt may show
                // zero, one or two buttons.
                if (item.getNegativeTitle() != null && item.getNegativeTitle().length() > 0) {
                    negativeButton = new Button(context);
                    negativeButton.setText(item.getNegativeTitle());
                    negativeButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                    negativeButton.setBackgroundColor(Color.parseColor("#EAEAEA"));
                    negativeButton.setOnClickListener(view -> {
                        dialog.dismiss();
                        //code triggered prompts don't force next prompt to show
                        if (item.mDisplayOption != DisplayOption.CODE_TRIGGERED) {
                            // Clearing the flag first means later checks no longer queue this
                            // FIRST_LOGIN prompt.
                            if (item.mDisplayOption == DisplayOption.FIRST_LOGIN) {
                                mIsFirstLogin = false;
                            }
                            PromptManager.shared.eventOccurred(PromptManager.Event.PROMPT_CANCELED, view.getContext());
                        }
                    });

                    negativeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                if (item.getPositiveTitle() != null && item.getPositiveTitle().length() > 0) {
                    positiveButton = new Button(context);
                    positiveButton.setText(item.getPositiveTitle());
                    positiveButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                    positiveButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
                    positiveButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                    positiveButton.setOnClickListener(view -> {
                        dialog.dismiss();

                        // Failures while building or running the action are swallowed so the
                        // events below still fire; for example, with no raw action positiveAction
                        // returns null and the getArgs call throws.
                        try {
                            ExecutableAction action = item.positiveAction();
                            String[] args = null;

                            if (action.getArgs() != null) {
                                args = action.getArgs().toArray(new String[0]);
                            }

                            Runnable r = LauncherFactory.CreateLauncher(view.getContext(), view, false, action.getTitle(), action.getSubtitle(), action.getAction(), args);
                            r.run();
                        } catch (Exception ex) {

                        }

                        // PROMPT_ACTION_LAUNCHED returns at once in eventOccurred, so it changes
                        // no state.
                        PromptManager.shared.eventOccurred(Event.PROMPT_ACTION_LAUNCHED, view.getContext());

                        // After a FIRST_LOGIN prompt's action the queue is not advanced; other
                        // prompts that are not code triggered ask for the next one.
                        if (item.mDisplayOption == DisplayOption.FIRST_LOGIN) {
                            mIsFirstLogin = false;
                        } else if (item.mDisplayOption != DisplayOption.CODE_TRIGGERED) {
                            //code triggered prompts don't force next prompt to show
                            PromptManager.shared.eventOccurred(PromptManager.Event.READY_FOR_NEXT_PROMPT, view.getContext());
                        }
                    });

                    positiveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                // Example: "No" and "Yes" share one row with equal weights, while "Cancel" (six
                // characters) stacks both buttons vertically.
                if (negativeButton != null && positiveButton != null) {
                    if (negativeButton.getText().length() > 5 || positiveButton.getText().length() > 5) {
                        buttonsLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    } else {
                        ((LinearLayout.LayoutParams) negativeButton.getLayoutParams()).weight = 1.0f;
                        ((LinearLayout.LayoutParams) positiveButton.getLayoutParams()).weight = 1.0f;
                    }
                    buttonSpacer = new Space(context);
                    buttonSpacer.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
                }

                if (negativeButton != null) {
                    buttonsLinearLayout.addView(negativeButton);
                }

                if (positiveButton != null) {
                    if (negativeButton != null) {
                        // In vertical layout the positive button goes to index 0, above the
                        // negative one; in horizontal layout it goes to index 1, on the right.
                        buttonsLinearLayout.addView(positiveButton, (buttonsLinearLayout.getOrientation() == LinearLayout.VERTICAL ? 0 : 1));
                    } else {
                        buttonsLinearLayout.addView(positiveButton);
                    }
                }

                if (buttonSpacer != null) {
                    // Index 1 places the spacer between the two buttons in either orientation.
                    buttonsLinearLayout.addView(buttonSpacer, 1);
                }

                //display dialog
                dialog.show();
                //remove shown prompt from the queue
                mWorker.execute(() -> {
                    if (mPromptsToShow != null && mPromptsToShow.size() > 0) {
                        // Removes the first queued prompt with the same id, since equality is by
                        // id.
                        mPromptsToShow.remove(item);
                    }
                });
            });
        });
    }

    /**
     * Adds eligible registered prompts to the queue and shows its head. A prompt is skipped unless
     * its client id matches the current client, its group codes allow the user, and it is not code
     * triggered. Actions containing allowlocation or allowpush are considered only while location
     * or notifications are off, any other action always is, and updatePromptsToShow then applies
     * the display option.
     */
    private void checkForPromptsToShow() {
        mWorker.execute(() -> {
            if (!mLaunched) {
                return;
            }

            boolean hasNotificationsEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
            boolean hasLocationEnabled = Common.isLocationEnabled(mContext);

            for (Prompt prompt : mPrompts) {
                if (prompt.mClientId != Integer.parseInt(Common.getClientID(mContext)) || !prompt.allowedToShow() || prompt.mDisplayOption == DisplayOption.CODE_TRIGGERED) {
                    continue;
                }

                // An exception skips only this prompt; a prompt without a positive action fails
                // here because positiveAction returns null.
                try {
                    ExecutableAction action = prompt.positiveAction();

                    if (action.getAction().contains("allowlocation") && !hasLocationEnabled) {
                        updatePromptsToShow(prompt);
                    }

                    if (action.getAction().contains("allowpush") && !hasNotificationsEnabled) {
                        updatePromptsToShow(prompt);
                    }

                    if (!action.getAction().contains("allowlocation") && !action.getAction().contains("allowpush")) {
                        updatePromptsToShow(prompt);
                    }

                } catch (Exception ignored) {}
            }

            // Required prompts go first: the comparator swaps its operands so true sorts before
            // false, and List.sort is stable, so order within each group is kept.
            mPromptsToShow.sort((s1, s2) -> Boolean.compare(Boolean.TRUE.equals(s2.getPromptRequired()), Boolean.TRUE.equals(s1.getPromptRequired())));

            if (mPromptsToShow.size() > 0) {
                showPrompt(mPromptsToShow.get(0), mContext);
            }
        });
    }

    /**
     * Queues the prompt once when its display option applies and removes it when it does not;
     * CODE_TRIGGERED matches no case and leaves the queue unchanged.
     */
    private void updatePromptsToShow(Prompt prompt) {
        switch (prompt.getDisplayOption()) {
            case EVERY_X_LAUNCH:
                try {
                    // Example: an extra of "3" queues the prompt at launch counts 3, 6 and 9 and
                    // removes it at 7; "0" queues it at every launch; a negative number or text
                    // that is not a long removes it.
                    long multiplier = Long.parseLong(prompt.getDisplayOptionExtra().toString());

                    if (multiplier == 0 || (multiplier > 0 && launchCount() % multiplier == 0)) {
                        if (!mPromptsToShow.contains(prompt)) {
                            mPromptsToShow.add(prompt);
                        }
                    } else {
                        mPromptsToShow.remove(prompt);
                    }
                } catch (NumberFormatException ex) {
                    mPromptsToShow.remove(prompt);
                }
                break;
            case FIRST_LOGIN:
                if (mIsFirstLogin) {
                    if (!mPromptsToShow.contains(prompt)) {
                        mPromptsToShow.add(prompt);
                    }
                } else {
                    mPromptsToShow.remove(prompt);
                }
                break;
            case EVERY_LOGIN:
                if (mLoggedIn) {
                    if (!mPromptsToShow.contains(prompt)) {
                        mPromptsToShow.add(prompt);
                    }
                } else {
                    mPromptsToShow.remove(prompt);
                }
                break;
        }
    }

    /**
     * The launch count is kept in mypreferences and the login count in persistpreferences. All
     * four helpers lock on the class, and commit stores the value before returning, so the next
     * read sees it.
     */
    private void setLaunchCount(Long value) {
        synchronized (PromptManager.class) {
            if (mContext == null) {
                return;
            }

            SharedPreferences sharedPref = mContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(LAUNCH_COUNT_KEY, value);
            editor.commit();
        }
    }

    private Long launchCount() {
        synchronized (PromptManager.class) {
            if (mContext == null) {
                return (long) 0;
            }

            SharedPreferences sharedPref = mContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            return sharedPref.getLong(LAUNCH_COUNT_KEY, 0);
        }
    }

    private void setLoginCount(Long value) {
        synchronized (PromptManager.class) {
            if (mContext == null) {
                return;
            }

            SharedPreferences sharedPref = mContext.getSharedPreferences("persistpreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(LOGIN_COUNT_KEY, value);
            editor.commit();
        }
    }

    private Long loginCount() {
        synchronized (PromptManager.class) {
            if (mContext == null) {
                return (long) 0;
            }

            SharedPreferences sharedPref = mContext.getSharedPreferences("persistpreferences", Context.MODE_PRIVATE);
            return sharedPref.getLong(LOGIN_COUNT_KEY, 0);
        }
    }

    /**
     * Gson fills these fields from the keys in the SerializedName annotations; a prompt without
     * prompt_display_option_id keeps CODE_TRIGGERED and is shown only through showPromptWithCode.
     */
    public static class Prompt {
        @SerializedName("prompt_id")
        private int mId;

        @SerializedName("client_id")
        private int mClientId;

        @SerializedName("prompt_title")
        private String mTitle;

        @SerializedName("prompt_detail")
        private String mDetail;

        @SerializedName("prompt_secondary_detail")
        private String mSecondaryDetail;

        @SerializedName("prompt_center_text")
        private Boolean mPromptCenterText;

        @SerializedName("prompt_negative_title")
        private String mNegativeTitle;

        @SerializedName("prompt_positive_title")
        private String mPositiveTitle;

        @SerializedName("prompt_positive_action")
        private String mRawPositiveAction;

        @SerializedName("prompt_display_option_id")
        private DisplayOption mDisplayOption = DisplayOption.CODE_TRIGGERED;

        /**
         * Holds the launch interval for EVERY_X_LAUNCH and the lookup code for showPromptWithCode.
         */
        @SerializedName("prompt_display_option_extra")
        private Object mDisplayOptionExtra;

        @SerializedName("prompt_is_required")
        private Boolean mPromptRequired;

        @SerializedName("prompt_group_codes")
        private String mGroupCodes;

        public int getId() {
            return mId;
        }

        public int getClientId() {
            return mClientId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDetail() {
            return mDetail;
        }

        public String getSecondaryDetail() {
            return mSecondaryDetail;
        }

        public String getNegativeTitle() {
            return mNegativeTitle;
        }

        public String getPositiveTitle() {
            return mPositiveTitle;
        }

        public DisplayOption getDisplayOption() {
            return mDisplayOption;
        }

        public Object getDisplayOptionExtra() {
            return mDisplayOptionExtra;
        }

        public Boolean getPromptRequired() {
            return mPromptRequired;
        }

        /**
         * Splits on commas without trimming, so "A, B" yields "A" and " B".
         */
        public ArrayList<String> getPromptGroupCodes() {
            if (!StringUtilKt.isStringValid(mGroupCodes)) {
                return new ArrayList<String>();
            }
            return new ArrayList<>(Arrays.asList(mGroupCodes.split(",")));
        }

        public void setId(int value) {
            mId = value;
        }

        public void setTitle(String value) {
            mTitle = value;
        }

        public void setDetail(String value) {
            mDetail = value;
        }

        public void setSecondaryDetail(String value) {
            mSecondaryDetail = value;
        }

        public void setNegativeTitle(String value) {
            mNegativeTitle = value;
        }

        public void setPositiveTitle(String value) {
            mPositiveTitle = value;
        }

        public void setRawPositiveAction(String value) {
            mRawPositiveAction = value;
        }

        public void setDisplayOption(DisplayOption value) {
            mDisplayOption = value;
        }

        public void setDisplayOptionExtra(Object value) {
            mDisplayOptionExtra = value;
        }

        public void setPromptRequired(Boolean value) {
            mPromptRequired = value;
        }

        public void setPromptCenterText(Boolean value) {
            mPromptCenterText = value;
        }

        /**
         * No group codes lets everyone see the prompt; otherwise the user needs at least one code
         * in common. Example: codes "A,B" with user groups [B] allow it, while a user with no
         * groups is refused.
         */
        public boolean allowedToShow() {
            if (!StringUtilKt.isStringValid(mGroupCodes)) {
                return true;
            } else if (ApplicationPS.sharedInstance.getCurrentUserGroupCodes().size() > 0) {
                return !Collections.disjoint(getPromptGroupCodes(), ApplicationPS.sharedInstance.getCurrentUserGroupCodes());
            } else {
                return false;
            }
        }

        /**
         * Returns null when no raw action is stored; the callers' try blocks catch the failure
         * that follows.
         */
        public ExecutableAction positiveAction() throws Exception {
            ExecutableAction action = null;

            if (mRawPositiveAction != null) {
                action = new ExecutableAction("||||" + mRawPositiveAction);
            }

            return action;
        }

        /**
         * Equality is by prompt id only, which queue membership, removal and the change check in
         * registerPrompts all use.
         */
        @Override
        public boolean equals(Object o) {
            return (o != null && (o instanceof Prompt) && ((Prompt) o).getId() == this.getId());
        }
    }
}
