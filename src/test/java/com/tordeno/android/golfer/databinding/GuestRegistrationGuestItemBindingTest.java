/*
 * Tests the generated data binding for the guest registration card directly, without an adapter or
 * activity. The test inflates the item layout, binds a guest and a click listener, and then checks
 * the rendered name, the hidden views, the status description, a live name update and click
 * reporting.
 */
package com.tordeno.android.golfer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuestRegistrationGuestItemBindingTest {

    @Test
    public void guestCardShowsTheGuestFollowsItsChangesAndReportsClicks() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The generated implementation is built with a null binding component and the freshly
        // inflated root view.
        GuestRegistrationGuestItemBinding binding = new GuestRegistrationGuestItemBindingImpl(null,
                inflater.inflate(R.layout.guest_registration_guest_item, null, false));
        List<GuestRegistrationGuest> clicked = new ArrayList<>();
        GuestRegistrationGuest guest = new GuestRegistrationGuest();
        guest.setFirstName("Ann");
        guest.setLastName("Lee");
        binding.setVariable(BR.guest, guest);
        binding.setClickListener(new GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener() {
            @Override
            public void onGuestClicked(GuestRegistrationGuest g) {
                clicked.add(g);
            }

            @Override
            public String getInviteGuestText() {
                return "Invite";
            }
        });
        // Pending bindings are applied at once so that the first assertions see the bound values.
        binding.executePendingBindings();
        assertEquals("Ann Lee", binding.grGuestName.getText().toString());
        assertEquals(View.GONE, binding.grGuestConfig.getVisibility());
        assertEquals(View.GONE, binding.grGuestDateBackground.getVisibility());
        // A guest with only its names set shows as ACTIVE and keeps its config and date views
        // hidden.
        assertEquals("ACTIVE", binding.grGuestStatusIcon.getContentDescription());

        guest.setFirstName("Anna");
        // The binding's update for the changed name runs on the main looper, so the looper is
        // drained before the name is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna Lee", binding.grGuestName.getText().toString());

        // A click on the root must reach the listener exactly once, carrying the same guest object
        // that was bound.
        binding.getRoot().performClick();
        assertEquals(1, clicked.size());
        assertSame(guest, clicked.get(0));
    }
}
