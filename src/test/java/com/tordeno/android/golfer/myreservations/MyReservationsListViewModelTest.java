/*
 * Calls MyReservationsListViewModel directly, with a member signed in before each test. await
 * polls a Resource LiveData until it leaves LOADING, asserts the expected status and returns the
 * data. internal fetches the internal list and picks one reservation by index. Tests check that
 * list requests reuse one LiveData and apply a tag filter, that check-in updates a reservation,
 * and that a late cancel and an oversized party are refused.
 */
package com.tordeno.android.golfer.myreservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.LiveData;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.MyReservations;
import com.tordeno.android.golfer.myreservations.viewmodels.MyReservationsListViewModel;
import com.tordeno.android.util.Resource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's reservations and the actions on them, through the view model and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationsListViewModelTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * JUnit makes a new test instance for each test, so each test starts with its own view model.
     */
    private final MyReservationsListViewModel viewModel = new MyReservationsListViewModel();

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    private static <T> T await(LiveData<Resource<T>> data, Resource.Status status) {
        // A null value before the first emission and the LOADING status both count as not
        // finished.
        TestSignIn.waitFor(() -> data.getValue() != null && data.getValue().status != Resource.Status.LOADING);
        assertEquals(status, data.getValue().status);
        // On ERROR the data still carries the feedback config, as the refused cancel below relies
        // on.
        return data.getValue().data;
    }

    private MyReservation internal(int index) {
        // Each call requests the list again, so the result reflects actions already performed.
        return await(viewModel.getMyInternalReservations(new MyReservationParams()), Resource.Status.SUCCESS).myReservations.get(index);
    }

    @Test
    public void listsReloadOnTheSameDataAndFollowTheLaunchersTags() {
        LiveData<Resource<MyReservations>> first = viewModel.getMyInternalReservations(new MyReservationParams());
        MyReservations all = await(first, Resource.Status.SUCCESS);
        assertEquals("Tennis Court 2", all.myReservations.get(0).firstText);
        assertEquals(4, all.myReservations.size());
        // The second argument is a tag. With "social", only the reservations carrying that tag are
        // returned.
        LiveData<Resource<MyReservations>> tagged = viewModel.getMyInternalReservations(new MyReservationParams("", "social"));
        // New params reload into the same LiveData rather than creating a new one, so observers of
        // the first list see the filtered result.
        assertSame(first, tagged);
        assertEquals("Wine Tasting Evening", await(tagged, Resource.Status.SUCCESS).myReservations.get(0).firstText);
        assertEquals(1, tagged.getValue().data.myReservations.size());
    }

    @Test
    public void checkInMarksTheReservationAndACancelPastItsDeadlineIsRefused() {
        MyReservation tennis = internal(0);
        MyReservationRequest.ActionFeedbackViewConfig done = await(viewModel.performAction(
                new MyReservationRequest(MyReservationAction.CHECK_IN.stringValue(), tennis, null)), Resource.Status.SUCCESS);
        assertEquals("Checked in", done.successTitle);
        // Fetching again shows that the check-in changed the listed reservation itself, not just
        // the feedback.
        assertEquals(MyReservation.StatusImage.CHECKED_IN, internal(0).statusImage);

        // Index 1 of the untagged list is the wine tasting, whose cancel the server refuses.
        MyReservation wine = internal(1);
        MyReservationRequest.ActionFeedbackViewConfig refused = await(viewModel.performAction(
                new MyReservationRequest(MyReservationAction.CANCEL.stringValue(), wine, null)), Resource.Status.ERROR);
        assertEquals("This reservation can no longer be cancelled. Please call the club.", refused.errorMessage);
        // All four reservations remain after the refused cancel.
        assertEquals(4, await(viewModel.getMyInternalReservations(new MyReservationParams()), Resource.Status.SUCCESS).myReservations.size());
    }

    @Test
    public void aPartySizeAboveTheLimitIsRefused() {
        MyReservation tennis = internal(0);
        // A party of 5 is over the limit and is refused. A party of 3 is accepted and then shows
        // as "Party of 3".
        await(viewModel.performAction(new MyReservationRequest(MyReservationAction.UPDATE_PARTY_SIZE.stringValue(), tennis, "5")), Resource.Status.ERROR);
        await(viewModel.performAction(new MyReservationRequest(MyReservationAction.UPDATE_PARTY_SIZE.stringValue(), tennis, "3")), Resource.Status.SUCCESS);
        assertEquals("Party of 3", internal(0).thirdText);
    }
}
