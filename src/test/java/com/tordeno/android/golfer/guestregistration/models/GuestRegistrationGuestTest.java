/*
 * Checks GuestRegistrationGuest's derived name and date text and its data-binding change
 * notifications. The first test registers a callback that records every property id raised, then
 * checks that the name follows the company flag. The second test sets Unix-second bounds and reads
 * the formatted end date and access range.
 */
package com.tordeno.android.golfer.guestregistration.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.Observable;

import com.tordeno.android.golfer.BR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuestRegistrationGuestTest {

    @Test
    public void nameFollowsTheCompanyFlagAndTellsBoundViews() {
        GuestRegistrationGuest guest = new GuestRegistrationGuest();
        List<Integer> changed = new ArrayList<>();
        // Records each property id the guest raises, so the test can see which bound properties
        // changed.
        guest.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });
        guest.setFirstName("James");
        guest.setLastName("Hunt");
        guest.setCompanyName("Hunt Ltd");
        assertEquals("James Hunt", guest.getGuestName());
        // For a first name ending in "s", the header form adds only an apostrophe.
        assertEquals("James'", guest.getGuestHeaderName());
        guest.setIsCompany(true);
        // Once the company flag is set, the display name switches to the company name and the
        // header form adds "'s".
        assertEquals("Hunt Ltd", guest.getGuestName());
        assertEquals("Hunt Ltd's", guest.getGuestHeaderName());
        // containsAll ignores order and repeats, so only the presence of each BR id is checked.
        assertTrue(changed.containsAll(List.of(BR.firstName, BR.lastName, BR.companyName, BR.company, BR.guestName)));
    }

    @Test
    public void aVisitEndingInLateDecemberShowsItsOwnYear() {
        GuestRegistrationGuest guest = new GuestRegistrationGuest();
        guest.setStartsAt(1734696000); // Dec 20, 2024, 12:00 UTC
        guest.setEndsAt(1735560000);   // Dec 30, 2024, 12:00 UTC
        // The year is taken from the end date itself.
        assertEquals("Dec 30, 2024", guest.getEndDate());
        assertEquals("Dec 20 - Dec 30, 2024", guest.getAccess());
    }
}
