package com.tordeno.android.golfer.guestregistration.adapters;

import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;

/**
 * The guest list's rows (guest_registration_guest_item, guest_registration_add_guest_item) and
 * what they tell the screen that lists them.
 */
public class GuestRegistrationGuestsAdapter {
    public interface GuestRegistrationGuestsAdapterListener {
        void onGuestClicked(GuestRegistrationGuest guest);

        /** The label of the "add guest" row. */
        String getInviteGuestText();
    }
}
