/*
 * Calls GuestRegistrationService through the app's Retrofit instance against the server that
 * ClubServerRule provides, with the member signed in before each test. Client and member ids come
 * from Common after sign-in, and every call passes them. guestIds runs the filtered list call
 * synchronously and reduces the result to guest ids, so the tests compare plain lists. The tests
 * cover list filters, reading one visit, a visit surviving a parcel round trip, and the server's
 * check for a guest's name.
 */
package com.tordeno.android.golfer.guestregistration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisitResponse;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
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

    /**
     * The application instance serves as the Context for Retrofit and for the stored ids.
     */
    private final Context context = ApplicationPS.getInstance();
    private GuestRegistrationService service;
    private String client;
    private String member;

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // The service and both ids are read after sign-in, so they carry the signed-in member's
        // data.
        service = Common.getRetrofit(context).create(GuestRegistrationService.class);
        client = Common.getClientID(context);
        member = Common.getMemberID(context);
    }

    /**
     * The last two filter arguments stay null. execute() blocks until the reply comes, and body()
     * is null on an error reply, so a failing call shows up here as a NullPointerException.
     */
    private List<Integer> guestIds(String name, String access, String status) throws Exception {
        return service.getGuestRegistrationsWithFilters(client, member, name, access, status, null, null).execute().body()
                .guests.stream().map(g -> g.guestId).collect(Collectors.toList());
    }

    @Test
    public void theListFollowsItsFilters() throws Exception {
        // An empty name with no access or status filter returns all three seeded guests in this
        // order.
        assertEquals(List.of(9001, 9002, 9003), guestIds("", null, null));
        assertEquals(List.of(9001), guestIds("", "PERMANENT", null));
        // Access and status filters combine: only the temporary guest with a future visit matches.
        assertEquals(List.of(9002), guestIds("", "TEMPORARY", "FUTURE"));
        assertEquals(List.of(9003), guestIds("green", null, null));
        // Visit 31 of guest 9002 comes back with the guest's own record and the visit's email.
        GuestRegistrationGuestVisitResponse visit = service.getGuestVisit(client, member, 9002, 31).execute().body();
        assertEquals("Tom", visit.guest.firstName);
        assertEquals("tom.baker@example.com", visit.visit.guestEmail);
    }

    @Test
    public void aVisitRestoredFromTheEditFormsSavedStateKeepsItsZoneStatusAndFieldValues() throws Exception {
        // Index 1 of the seeded guests is guest 9002. It gets a guest field and its first visit
        // gets a visit field before the fetch, so both kinds of value pass through the parcel.
        JsonObject tom = clubServer.server.seed("reservations").getAsJsonArray("guests").get(1).getAsJsonObject();
        tom.add("guestConfigs", JsonParser.parseString("[{\"guestAttributeTypeName\": \"Car plate\", \"guestAttributeTypeAssnValue\": \"ABC 123\"}]"));
        tom.getAsJsonArray("visits").get(0).getAsJsonObject().add("visitConfigs",
                JsonParser.parseString("[{\"visitAttributeTypeName\": \"Tee time\", \"visitAttributeTypeAssnValue\": \"9:10\"}]"));
        GuestRegistrationGuestVisitResponse visit = service.getGuestVisit(client, member, 9002, 31).execute().body();
        Bundle args = GuestRegistrationAddEditVisitFragment.newInstance(visit.guest, visit.visit,
                GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT, null).requireArguments();
        // Writing the arguments to a Parcel and reading them back copies them the way saved state
        // is stored. Without setDataPosition(0), readBundle would start at the end of the data.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(args);
        parcel.setDataPosition(0);
        // The class loader is passed so that the app's Parcelable classes can be rebuilt.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        GuestRegistrationGuestVisits.GuestVisit restoredVisit = restored.getParcelable("visit_key");
        // Zone, pass status, visit field and guest field are each checked after the round trip.
        assertEquals("America/New_York", restoredVisit.getTimeZone().getID());
        assertEquals(GuestRegistrationGuestVisits.GuestVisit.GuestPassStatus.APPROVED, restoredVisit.passStatus);
        assertEquals("9:10", restoredVisit.visitConfigs.get(0).attributeTypeAssnValue);
        assertEquals("ABC 123", ((GuestRegistrationGuest) restored.getParcelable("guest_key")).configs.get(0).attributeTypeAssnValue);
    }

    @Test
    public void aGuestWithoutANameIsRefusedAndANamedOneIsAdded() throws Exception {
        GuestRegistrationGuest guest = new GuestRegistrationGuest();
        guest.firstName = "Lena";
        // With only a first name, the server answers 400.
        assertEquals(400, service.saveGuest(client, member, 0, guest).execute().code());
        guest.lastName = "Park";
        guest.isPermanent = true;
        // Adding a last name lets the save succeed; id 0 in the path makes it a new guest.
        assertEquals(200, service.saveGuest(client, member, 0, guest).execute().code());
        // The new permanent guest gets id 9004 and is listed after 9001 under the PERMANENT
        // filter.
        assertEquals(List.of(9001, 9004), guestIds("", "PERMANENT", null));
    }
}
