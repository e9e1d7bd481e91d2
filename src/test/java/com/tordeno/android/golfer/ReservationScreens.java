package com.tordeno.android.golfer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.util.LauncherFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the reservations area's screens as the app's launcher does, and reads what they show. */
public class ReservationScreens {

    /** The intent the launcher's action starts. */
    public static Intent launch(String action, String title, String... args) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LauncherFactory.CreateLauncher(host, null, false, title, "", action, args).run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper, with its clock moving on a frame at a time so that layouts happen,
     * until condition holds, for up to 10 s (the stand-in answers on its own threads).
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** The first view showing the text, clicked through its nearest clickable parent. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> true);
    }

    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown field with the hint. */
    public static TextView hinted(View root, String hint) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getHint() != null && ((TextView) root).getHint().toString().equals(hint)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = hinted(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message of the prompt the app shows (Common.showAlertDialog), or null. */
    public static String prompt(FragmentActivity activity) {
        DialogView dialog = (DialogView) activity.getSupportFragmentManager().findFragmentByTag("dialog_view");
        return dialog == null || dialog.getView() == null ? null : ((TextView) dialog.requireView().findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Presses the prompt's positive button. */
    public static void confirm(FragmentActivity activity) {
        DialogView dialog = (DialogView) activity.getSupportFragmentManager().findFragmentByTag("dialog_view");
        dialog.requireView().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> true);
    }
}
