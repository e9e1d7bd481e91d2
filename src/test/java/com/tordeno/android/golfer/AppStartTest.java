/*
 * Checks that on a plain Robolectric start the application object is the app's singleton. It also
 * checks that the set-up welcome screen becomes the current activity and that its sign-in button
 * is visible with its English label.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;

import com.tordeno.android.application.ApplicationPS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheWelcomeScreenWithSignIn() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationPS.getInstance());
        // setup drives the activity through create, start and resume before the checks.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        assertSame(activity, ApplicationPS.getInstance().getCurrentActivity());
        Button signIn = activity.findViewById(R.id.welcome_sign_in_button);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals("Sign In", signIn.getText().toString());
    }
}
