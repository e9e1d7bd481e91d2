package com.tordeno.android.golfer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.util.WebRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/**
 * For tests that begin behind the sign-in: signs a seeded member in with the club-server stand-in
 * and stores the session where the app keeps it; and waits for the answers of the stand-in.
 */
public class TestSignIn {

    /** Signs the member in (seed/login.json: jsmith / Birdie2024, mgreen / Fairway88); returns the golfer id. */
    public static String signIn(String username, String password) throws JSONException {
        Context context = ApplicationPS.getInstance();
        JSONObject params = new JSONObject().put("email", username).put("password", password);
        String answer = new WebRequest(context, context.getString(R.string.api_base_url))
                .executeSynchronous("golfers/login", "false", "post", params.toString());
        JSONObject data = new JSONObject(answer);
        SecurePreferences settings = Common.getSecurePreferences(context);
        settings.put("golfer_id", data.getString("golfer_id"));
        settings.put("client_id", data.getString("client_id"));
        settings.put("salt", data.getString("salt"));
        settings.put("group_list", data.getString("group_list"));
        settings.put("organization_code", data.getString("organization_code"));
        return data.getString("golfer_id");
    }

    /** Runs the main looper (where Retrofit's callbacks arrive) until condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
