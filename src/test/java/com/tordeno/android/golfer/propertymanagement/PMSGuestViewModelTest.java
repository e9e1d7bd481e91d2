/*
 * Tests a view model that claims a rental reservation in stages. Before each test the reservation
 * is looked up through the property management service against the local club server and handed to
 * the view model. The view model then exposes a list of modules, and the last of them holds the
 * fields to fill. Each call to registerGuest validates the newest module's fields locally. It then
 * either reports an error or asks the server, which may append another module, such as a password
 * step for an email that already has an account.
 */
package com.tordeno.android.golfer.propertymanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.propertymanagement.models.PMSField;
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse;
import com.tordeno.android.util.Common;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules of claiming a reservation in stages, behind the rental guest's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PMSGuestViewModelTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Field initializers run for each test instance that JUnit creates, so every test gets a fresh
     * view model.
     */
    private final Context context = ApplicationPS.getInstance();
    private final PMSGuestViewModel viewModel = new PMSGuestViewModel();

    /**
     * The lookup blocks on execute, so every test starts with the reservation loaded and its first
     * module in place.
     */
    @Before
    public void lookUpTheReservation() throws Exception {
        PMSLookupResponse lookup = Common.getRetrofit().create(PropertyManagementService.class)
                .lookUpReservation(Common.getClientID(context), "resortstay", "R20451", "rivera").execute().body();
        viewModel.setLookupResponse(lookup, "resortstay");
    }

    private void fill(String... values) {
        // Always fills the newest module, so once a second stage is added the same helper fills
        // the password step. Values go to the fields in order, and any fields past the given
        // values keep their contents.
        List<PMSField> fields = viewModel.getModules().getValue().get(viewModel.getModules().getValue().size() - 1).getFields();
        for (int i = 0; i < values.length; i++) fields.get(i).setFieldValue(values[i]);
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsBeforeAnyRequest() {
        int requests = clubServer.server.requests.size();
        // The empty second value leaves the last name blank, which fails the required-field check.
        fill("Ana", "", "ana@example.com");
        viewModel.registerGuest(context);
        assertEquals("Last Name is required.", viewModel.getErrorMessage().getValue());
        // The unchanged request count shows that validation stops the call before anything reaches
        // the server.
        assertEquals(requests, clubServer.server.requests.size());
    }

    @Test
    public void anExistingAccountNeedsItsPassword() {
        fill("John", "Smith", "john.smith@example.com");
        viewModel.registerGuest(context);
        // An email that already has an account adds a second module instead of completing the
        // registration.
        TestSignIn.waitFor(() -> viewModel.getModules().getValue().size() == 2);
        assertEquals("Welcome back", viewModel.getModules().getValue().get(1).getTitle());

        fill("wrong");
        viewModel.registerGuest(context);
        TestSignIn.waitFor(() -> viewModel.getErrorMessage().getValue() != null);
        assertEquals("The password is incorrect.", viewModel.getErrorMessage().getValue());
        // A refused password reports the error and leaves no golfer set.
        assertNull(viewModel.getGolfer().getValue());
    }
}
