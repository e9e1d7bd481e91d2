package com.tordeno.android.golfer.guestregistration;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisitResponse;
import com.tordeno.android.util.Common;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The member's guests at the stand-in: the list's filters, a visit, and saving a guest. */
@RunWith(RobolectricTestRunner.class)
public class GuestRegistrationServiceTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private final Context context = ApplicationPS.getInstance();
    private GuestRegistrationService service;
    private String client;
    private String member;

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        service = Common.getRetrofit(context).create(GuestRegistrationService.class);
        client = Common.getClientID(context);
        member = Common.getMemberID(context);
    }

    private List<Integer> guestIds(String name, String access, String status) throws Exception {
        return service.getGuestRegistrationsWithFilters(client, member, name, access, status, null, null).execute().body()
                .guests.stream().map(g -> g.guestId).collect(Collectors.toList());
    }

    @Test
    public void theListFollowsItsFilters() throws Exception {
        assertEquals(List.of(9001, 9002, 9003), guestIds("", null, null));
        assertEquals(List.of(9001), guestIds("", "PERMANENT", null));
        assertEquals(List.of(9002), guestIds("", "TEMPORARY", "FUTURE"));
        assertEquals(List.of(9003), guestIds("green", null, null));
        GuestRegistrationGuestVisitResponse visit = service.getGuestVisit(client, member, 9002, 31).execute().body();
        assertEquals("Tom", visit.guest.firstName);
        assertEquals("tom.baker@example.com", visit.visit.guestEmail);
    }

    @Test
    public void aGuestWithoutANameIsRefusedAndANamedOneIsAdded() throws Exception {
        GuestRegistrationGuest guest = new GuestRegistrationGuest();
        guest.firstName = "Lena";
        assertEquals(400, service.saveGuest(client, member, 0, guest).execute().code());
        guest.lastName = "Park";
        guest.isPermanent = true;
        assertEquals(200, service.saveGuest(client, member, 0, guest).execute().code());
        assertEquals(List.of(9001, 9004), guestIds("", "PERMANENT", null));
    }
}
