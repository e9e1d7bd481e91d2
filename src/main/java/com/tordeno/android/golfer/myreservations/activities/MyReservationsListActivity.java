/*
 * Shows the member's reservations as one list built from two fetches made through
 * MyReservationsListViewModel, an internal one and an external one, merged by start time.
 * Observers registered once in setupObservers receive each fetch's status. The fetchesLeft counter
 * decides whether a blocking progress dialog, the swipe-refresh spinner, the empty message or an
 * error dialog is shown. Tapping an item opens a bottom sheet of that reservation's actions; the
 * chosen action comes back through onOptionClicked and handleAction sends it to Retrofit calls,
 * view model requests, dialogs, other activities or fragments placed in the fragment container.
 * After an action changes data, fetchesLeft is set to 1 and only the affected source is fetched
 * again.
 */
package com.tordeno.android.golfer.myreservations.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.ActivityService;
import com.tordeno.android.golfer.activities.ActivitySessionDetailActivity;
import com.tordeno.android.golfer.activities.BookedSession;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisitResponse;
import com.tordeno.android.golfer.myreservations.adapters.MyReservationsListAdapter;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.enums.MyReservationType;
import com.tordeno.android.golfer.myreservations.fragments.ConciergeEventDialogFragment;
import com.tordeno.android.golfer.myreservations.fragments.DetailsFragment.MyReservationDetailsDialogFragment;
import com.tordeno.android.golfer.myreservations.fragments.MyReservationsListBottomSheetFragment;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.myreservations.viewmodels.MyReservationsListViewModel;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReservationsListActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
		MyReservationsListAdapter.MyReservationsItemClickListener,
		MyReservationsListBottomSheetFragment.MyReservationsListBottomSheetListener,
		GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener {

	/**
	 * Intent extra keys read in onCreate: an optional toolbar title and the MyReservationParams
	 * passed to every list fetch.
	 */
	public static final String MY_RESERVATIONS_TITLE_KEY = "my_reservations_title";
	public static final String MY_RESERVATIONS_PARAMS_KEY = "my_reservations_params";

	/**
	 * Number of independent list fetches (internal and external) that make up a full load;
	 * fetchesLeft starts from this on every full load.
	 */
	private static final int TOTAL_FETCHES = 2;

	private String title;
	private MyReservationParams params;

	private MyReservationsListViewModel viewModel;

	private GuestRegistrationService guestRegistrationService;

	/**
	 * Latest results of each source, kept apart so that either one can be reloaded alone and
	 * merged again with the other's last result.
	 */
	private ArrayList<MyReservation> myInternalReservations;
	private ArrayList<MyReservation> myExternalReservations;
	/**
	 * Merged, start-time-ordered list that positions from the adapter index into;
	 * mergeReservations replaces this reference, so the adapter gets the new list through refresh
	 * rather than by sharing it.
	 */
	private ArrayList<MyReservation> myReservations;
	private MyReservationsListAdapter adapter;
	/**
	 * Fetches still awaited in the current load; each SUCCESS or ERROR decrements it in updateUI,
	 * and a value at or above TOTAL_FETCHES marks an initial load that may show the blocking
	 * dialog.
	 */
	private int fetchesLeft;

	private RecyclerView recyclerView;
	private CustomTextView emptyMessageTextView;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservations_list);

		// Both extras are optional; a missing title falls back to a string resource in setupUI,
		// and missing params are replaced just below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString(MY_RESERVATIONS_TITLE_KEY);
			params = extras.getParcelable(MY_RESERVATIONS_PARAMS_KEY);
		}

		viewModel = new ViewModelProvider(this).get(MyReservationsListViewModel.class);
		myReservations = new ArrayList<>();
		myInternalReservations = new ArrayList<>();
		myExternalReservations = new ArrayList<>();
		adapter = new MyReservationsListAdapter(this, myReservations, this);

		if (params == null) {
			params = new MyReservationParams();
		}

		// Must be set before setupUI, because setupUI registers the observers and a LOADING status
		// delivered then reads fetchesLeft in showLoadingIndicator.
		fetchesLeft = TOTAL_FETCHES;
		setupUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fetchesLeft = 1;
		viewModel.getMyInternalReservations(params);
	}

	/**
	 * Finds every view before setupObservers runs, since the observer callbacks use
	 * swipeRefreshLayout, recyclerView and emptyMessageTextView.
	 */
	private void setupUI() {
		ToolbarView toolbarView = findViewById(R.id.mrl_toolbar_view);
		toolbarView.setToolbarViewListener(this);

		if (Common.isStringValid(title)) {
			toolbarView.setToolbarTitle(title);
		} else {
			toolbarView.setToolbarTitle(getString(R.string.myres_title));
		}

		recyclerView = findViewById(R.id.mrl_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
		recyclerView.setAdapter(adapter);

		emptyMessageTextView = findViewById(R.id.mrl_empty_text_view);
		emptyMessageTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f);

		swipeRefreshLayout = findViewById(R.id.mrl_swipe_refresh_layout);
		// Pull-to-refresh starts a full two-source reload through getMyReservations.
		swipeRefreshLayout.setOnRefreshListener(this::getMyReservations);

		setupObservers();
	}

	private void setupObservers() {
		setupMyInternalReservationsObserver();
		setupMyExternalReservationsObserver();
	}

	private void setupMyInternalReservationsObserver() {
		myInternalReservations = new ArrayList<>();
		// Registered once per activity; the reload methods ignore the LiveData they get back and
		// rely on this observer. Each SUCCESS replaces the internal list, merges it with the last
		// external result and counts one finished fetch.
		viewModel.getMyInternalReservations(params).observe(this, resource -> {
			switch (resource.status) {
				case LOADING:
					showLoadingIndicator();
					break;
				case SUCCESS:
					myInternalReservations = resource.data.myReservations;
					mergeReservations();
					updateUI(true);
					break;
				case ERROR:
					updateUI(false);
					break;
			}
		});
	}

	private void setupMyExternalReservationsObserver() {
		// Same flow as the internal observer, for the external source. The external list is
		// cleared on every emission, so a LOADING or ERROR status leaves it empty until the next
		// SUCCESS.
		viewModel.getMyExternalReservations(params).observe(this, resource -> {
			myExternalReservations = new ArrayList<>();
			switch (resource.status) {
				case LOADING:
					showLoadingIndicator();
					break;
				case SUCCESS:
					myExternalReservations = resource.data.myReservations;
					mergeReservations();
					updateUI(true);
					break;
				case ERROR:
					updateUI(false);
					break;
			}
		});
	}

	/**
	 * Chooses between two indicators. With fetchesLeft at 2, as in the initial load or a
	 * pull-to-refresh, the progress dialog is used unless the swipe spinner is already running.
	 * With fewer outstanding fetches, as in a single-source reload, the swipe spinner is used.
	 */
	private void showLoadingIndicator() {
		if (fetchesLeft >= TOTAL_FETCHES && !swipeRefreshLayout.isRefreshing()) {
			// Only show progress dialog if we are doing our initial fetch and swiper not already showing indicator.
			startProgress(getString(R.string.loading));
		} else if (!swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.setRefreshing(true);
		}
	}

	/**
	 * Called after each finished fetch. If another fetch is still outstanding, the dialog is
	 * dropped and, because fetchesLeft is now below TOTAL_FETCHES, the swipe spinner takes over.
	 * Example: 2 → 1 shows the spinner; 1 → 0 stops it.
	 */
	private void hideLoadingIndicator() {
		endProgress();
		if (fetchesLeft > 0) {
			showLoadingIndicator();
		} else {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Counts the fetch as done before hiding the indicator, since hideLoadingIndicator reads the
	 * new count.
	 */
	private void updateUI(boolean fetchSucceeded) {
		fetchesLeft--;
		hideLoadingIndicator();
		if (fetchSucceeded) {
			// A non-empty merged list is shown at once, even while the other source is still
			// loading. The empty message waits until no fetch is outstanding, so a slower source
			// that returns items is not hidden by an early empty result.
			if (myReservations.size() > 0) {
				emptyMessageTextView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				adapter.refresh(myReservations);
			} else if (fetchesLeft == 0) {
				emptyMessageTextView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		} else {
			// An error after some data, or with a fetch still pending, only informs the user. When
			// the last fetch fails and nothing was retrieved, the OK button closes the screen.
			Runnable onOkClicked = null;
			String message = getString(R.string.myres_some_res_retrieved_message);
			if (fetchesLeft == 0 && myReservations.size() == 0) {
				onOkClicked = this::finish;
				message = getString(R.string.myres_no_res_retrieved_message);
			}
			Common.showAlertDialog(this, getString(R.string.prompt_error_header), message, getString(R.string.ok), onOkClicked, null);
		}
	}

	/**
	 * Two-pointer merge of two lists, assumed to be already sorted by startsAt ascending, into one
	 * sorted list; on equal start times the external item comes first because the comparison is
	 * strict. Example: internal [100, 300] and external [100, 200] give external 100, internal
	 * 100, external 200, internal 300.
	 */
	private void mergeReservations() {
		ArrayList<MyReservation> mergedReservations = new ArrayList<>();
		int i = 0;
		int j = 0;
		while (i < myInternalReservations.size() && j < myExternalReservations.size()) {
			MyReservation internal = myInternalReservations.get(i);
			MyReservation external = myExternalReservations.get(j);
			if (internal.startsAt < external.startsAt) {
				mergedReservations.add(internal);
				i++;
			} else {
				mergedReservations.add(external);
				j++;
			}
		}
		// Once one list is used up, the rest of the other is appended in its existing order.
		while (i < myInternalReservations.size()) {
			mergedReservations.add(myInternalReservations.get(i));
			i++;
		}
		while (j < myExternalReservations.size()) {
			mergedReservations.add(myExternalReservations.get(j));
			j++;
		}
		this.myReservations = mergedReservations;
	}

	/**
	 * Full reload: both sources are requested and two completions are expected before the spinner
	 * stops.
	 */
	private void getMyReservations() {
		fetchesLeft = TOTAL_FETCHES;
		viewModel.getMyInternalReservations(params);
		viewModel.getMyExternalReservations(params);
	}

	/**
	 * Only reservations with at least one action open the bottom sheet; a tap on any other item
	 * does nothing.
	 */
	private void showOptionsForMyReservation(int position) {
		MyReservation reservation = myReservations.get(position);
		if (reservation.actions == null || reservation.actions.size() == 0) return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		MyReservationsListBottomSheetFragment fragment = MyReservationsListBottomSheetFragment.newInstance(reservation);
		fragment.setListener(this);
		fragment.show(ft, "mrl_bottom_sheet");
	}

	/**
	 * The position is an index into the reservation's own actions, as chosen in the bottom sheet,
	 * not a list position; getAction maps it to a MyReservationAction.
	 */
	private void handleAction(int position, MyReservation reservation) {
		switch (reservation.getAction(position)) {
			case VIEW:
				viewReservation(reservation);
				break;
			case VIEW_DETAILS:
				viewDetails(reservation);
				break;
			case CHECK_IN:
				checkInForAmenityReservation(reservation);
				break;
			case CANCEL:
				cancelReservation(reservation);
				break;
			case EDIT:
				// Only these two type strings (case-insensitive) have editors here; EDIT on any
				// other type does nothing.
				if (reservation.type.equalsIgnoreCase("guests_temporary_future")) {
					editGuestVisit(reservation);
				} else if (reservation.type.equalsIgnoreCase("guests_permanent")) {
					editGuest(reservation);
				}
				break;
			case UPDATE_PARTY_SIZE:
			case UPDATE_PARTY_SIZE_WITH_ATTENDEES:
				updatePartySize(reservation, reservation.getAction(position));
				break;
			case SHARE:
				share(reservation);
				break;
			case CALENDAR:
				// Calendar entries need a timezone. startsAt and endsAt are cast to int before
				// conversion. When no positive end time is present, the end comes from
				// Common.getDayTimestamp applied to the start date.
				if (Common.isStringValid(reservation.timezone)) {
					Date startDate = DateUtil.convertTimestampToDate((int)reservation.startsAt);
					Date endDate = reservation.endsAt > 0 ? DateUtil.convertTimestampToDate((int)reservation.endsAt) : Common.getDayTimestamp(startDate, false);
					Common.addToCalendar(this, startDate, endDate, reservation.firstText, reservation.secondText, reservation.timezone, null);
				} else {
					Toast.makeText(this, getString(R.string.myres_event_not_added_message), Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	/**
	 * Opens a detail view that depends on the reservation type. Types not listed fall back to an
	 * alert with additionalInfo, and nothing is shown when that text is empty.
	 */
	private void viewReservation(MyReservation reservation) {
		switch (reservation.getType()) {
			case ACTIVITY:
			case ACTIVITY_WAITLIST:
			case ACTIVITY_PARTY_MEMBER:
			case ACTIVITY_WAITLIST_PARTY_MEMBER:
				viewActivity(reservation);
				break;
			case CONCIERGE_RESERVATIONS:
			case CONCIERGE_RESERVATION_PARTY_MEMBERS:
				viewConciergeReservation(reservation);
				break;
			case NEWSFEED:
			case NEWSFEED_WAITLIST:
			case NEWSFEED_PARTY_MEMBER:
			case NEWSFEED_WAITLIST_PARTY_MEMBER:
				viewNewsfeed(reservation);
				break;
			default:
				if (Common.isStringValid(reservation.additionalInfo)) {
					Common.showAlertDialog(this, getString(R.string.myres_additional_info_header), reservation.additionalInfo, getString(R.string.ok), null, null);
				}
				break;
		}
	}

	/**
	 * Loads the booked session by secondaryId and passes it to ActivitySessionDetailActivity as a
	 * JSON string. A non-success response, an empty body or a network failure all show the same
	 * error dialog.
	 */
	private void viewActivity(MyReservation reservation) {
		if (!Common.isStringValid(reservation.secondaryId)) return;
		Runnable showErrorDialog = () -> Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_no_session_details_message), getString(R.string.ok), null, null);
		startProgress(getString(R.string.loading));
		Common.getRetrofit(this).create(ActivityService.class)
				.getActivitySession(Common.getMemberID(this), reservation.secondaryId)
				.enqueue(new Callback<BookedSession>() {
					@Override
					public void onResponse(Call<BookedSession> call, Response<BookedSession> response) {
						endProgress();
						if (response.isSuccessful() && response.body() != null) {
							Intent intent = new Intent(MyReservationsListActivity.this, ActivitySessionDetailActivity.class);
							intent.putExtra("asd_booked_session", new Gson().toJson(response.body()));
							startActivity(intent);
						} else {
							showErrorDialog.run();
						}
					}

					@Override
					public void onFailure(Call<BookedSession> call, Throwable t) {
						endProgress();
						showErrorDialog.run();
					}
				});
	}

	/**
	 * Two chained requests: the newsfeed item by the numeric secondaryId, then its roster. The
	 * progress dialog stays up until the roster call ends. The detail screen opens whether or not
	 * the roster loads; on roster failure it only lacks the roster extra.
	 */
	private void viewNewsfeed(MyReservation reservation) {
		if (!Common.isStringValid(reservation.secondaryId)) return;
		Runnable showErrorDialog = () -> Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_no_session_details_message), getString(R.string.ok), null, null);
		startProgress(getString(R.string.loading));

		NewsfeedService newsfeedService = Common.getRetrofit(this).create(NewsfeedService.class);
		newsfeedService
				.getNewsfeedById(Common.getClientID(this), Integer.parseInt(reservation.secondaryId), false)
				.enqueue(new Callback<NewsfeedData>() {
					@Override
					public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {
						if (response == null || response.body() == null) {
							endProgress();
							showErrorDialog.run();
							return;
						}
						NewsfeedData data = response.body();

						Intent intent = new Intent(MyReservationsListActivity.this, NewsfeedDetailActivity.class);
						intent.putExtra("newsfeed_details", data);

						newsfeedService.getRoster(Common.getMemberID(MyReservationsListActivity.this), data.clientActivityId, data.newsfeedId)
								.enqueue(new Callback<ArrayList<RosterData>>() {
									@Override
									public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
										endProgress();
										intent.putParcelableArrayListExtra("newsfeed_roster", response.body());
										// Started for a result, so coming back from the detail
										// screen triggers onActivityResult, which reloads the
										// internal list.
										startActivityForResult(intent, 101);
									}

									@Override
									public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
										endProgress();
										startActivityForResult(intent, 101);
									}
								});
					}

					@Override
					public void onFailure(Call<NewsfeedData> call, Throwable t) {
						endProgress();
						showErrorDialog.run();
					}
				});
	}

	private void viewConciergeReservation(MyReservation reservation) {
		// Each call observes a fresh request from the view model and shows
		// ConciergeEventDialogFragment with the loaded event, or a generic error.
		viewModel.getConciergeEventDetails(reservation.id).observe(this, resource -> {
			switch (resource.status) {
				case LOADING:
					startProgress();
					break;
				case SUCCESS:
					endProgress();
					ConciergeEventDialogFragment.show(getSupportFragmentManager(), resource.data);
					break;
				case ERROR:
					endProgress();
					Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_unexpected_error_message), getString(R.string.ok), null, null);
					break;
			}
		});
	}

	private void viewDetails(MyReservation reservation) {
		// Details are requested by type string and id, and shown in
		// MyReservationDetailsDialogFragment on success.
		viewModel.getReservationDetails(reservation.type, reservation.id).observe(this, resource -> {
			switch (resource.status) {
				case LOADING:
					startProgress();
					break;
				case SUCCESS:
					endProgress();
					MyReservationDetailsDialogFragment.showDialog(getSupportFragmentManager(), resource.data);
					break;
				case ERROR:
					endProgress();
					Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_unexpected_error_message), getString(R.string.ok), null, null);
					break;
			}
		});
	}

	private void checkInForAmenityReservation(MyReservation reservation) {
		performAction(MyReservationAction.CHECK_IN, reservation);
	}

	/**
	 * Cancelling requires the server-supplied cancelViewConfig, which provides the confirmation
	 * dialog's title, text and button labels; without it only a generic error appears.
	 */
	private void cancelReservation(MyReservation reservation) {
		if (reservation.cancelViewConfig == null) {
			Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_unexpected_error_message), getString(R.string.ok), null, null);
			return;
		}
		Common.showAlertDialog(
			this,
			reservation.cancelViewConfig.title,
			reservation.cancelViewConfig.detail,
			reservation.cancelViewConfig.rightButtonTitle,
			reservation.cancelViewConfig.leftButtonTitle,
			() -> {
				// If the config carries an action string, confirming runs that action through
				// ExecutableAction and LauncherFactory instead of sending the cancel request.
				// Empty args are passed as null. Any exception while building or running it shows
				// a short error toast.
				if (Common.isStringValid(reservation.cancelViewConfig.rightButtonActionConfig)) {
					try {
						ExecutableAction executableAction = new ExecutableAction(reservation.cancelViewConfig.rightButtonActionConfig, true);
						LauncherFactory.CreateLauncher(
								this, null,
								false,
								executableAction.getTitle(),
								executableAction.getSubtitle(),
								executableAction.getAction(),
								executableAction.getArgs() != null && executableAction.getArgs().size() > 0 ? executableAction.getArgs().toArray(new String[0]) : null)
								.run();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, getString(R.string.default_error_message), Toast.LENGTH_SHORT).show();
					}
					return;
				}
				performAction(MyReservationAction.CANCEL, reservation);
			}, null, null);
	}

	private void performAction(MyReservationAction action, MyReservation reservation) {
		performAction(action, reservation, null);
	}

	/**
	 * Sends one reservation action through the view model; numericConstraint carries extra data
	 * such as a chosen party size, and is null for other actions.
	 */
	private void performAction(MyReservationAction action, MyReservation reservation, String numericConstraint) {
		viewModel.performAction(new MyReservationRequest(action.stringValue(), reservation, numericConstraint)).observe(this, resource -> {
			// Reload step used after an action. Dining reservations come from the external source
			// and every other type from the internal one, so only that source is fetched again and
			// fetchesLeft is set to 1.
			Runnable onOkClicked = () -> {
				fetchesLeft = 1;
				if (reservation.getType() == MyReservationType.DINING_RESERVATION) {
					viewModel.getMyExternalReservations(params);
				} else {
					viewModel.getMyInternalReservations(params);
				}
			};

			// Read before the switch; it may be null on LOADING and on any status without a body,
			// and both SUCCESS and ERROR check for that.
			MyReservationRequest.ActionFeedbackViewConfig actionResponse = resource.data;
			switch (resource.status) {
				case LOADING:
					startProgress(reservation.loadingMessageForAction(action));
					break;
				case SUCCESS:
					endProgress();
					// Reloads immediately, with no dialog, when the reservation does not ask for a
					// success confirmation or the server sent no feedback texts; otherwise the
					// reload waits for the dialog's button.
					if (!reservation.shouldDisplaySuccessConfirmation(action) || actionResponse == null) {
						onOkClicked.run();
						return;
					}
					Common.showAlertDialog(this, actionResponse.successTitle, actionResponse.successMessage, actionResponse.buttonTitle, onOkClicked, null);
					break;
				case ERROR:
					endProgress();
					// On failure, the list is reloaded after the dialog only if the reservation
					// asks for it; a null response falls back to the default error strings and
					// button.
					if (!reservation.shouldReloadOnFailure(action)){
						onOkClicked = null;
					}
					Common.showAlertDialog(
							this,
							actionResponse == null ? getString(R.string.prompt_error_header) : actionResponse.errorTitle,
							actionResponse == null ? getString(R.string.myres_unexpected_error_message) : actionResponse.errorMessage,
							actionResponse == null ? getString(R.string.ok) : actionResponse.buttonTitle,
							onOkClicked, null);
					break;
			}
		});
	}

	/**
	 * Loads the guest and the visit using the reservation's secondaryId and id, both parsed as
	 * integers, and opens the visit editor in EDIT mode. Both parts must be present, or the error
	 * dialog is shown.
	 */
	private void editGuestVisit(MyReservation reservation) {
		Runnable showErrorDialog = () -> Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_no_guest_details_message), getString(R.string.ok), null, null);
		startProgress(getString(R.string.loading));

		GuestRegistrationService service = getGuestRegistrationService();
		service
				.getGuestVisit(Common.getClientID(this), Common.getMemberID(this), Integer.parseInt(reservation.secondaryId), Integer.parseInt(reservation.id))
				.enqueue(new Callback<GuestRegistrationGuestVisitResponse>() {
					@Override
					public void onResponse(Call<GuestRegistrationGuestVisitResponse> call, Response<GuestRegistrationGuestVisitResponse> response) {
						endProgress();
						if (!response.isSuccessful() || response == null || response.body() == null || response.body().guest == null || response.body().visit == null) {
							showErrorDialog.run();
							return;
						}
						GuestRegistrationAddEditVisitFragment fragment = GuestRegistrationAddEditVisitFragment
								.newInstance(response.body().guest, response.body().visit, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT, null);
						// After the visit editor reports completion, its fragment is popped off
						// the back stack and the internal list is reloaded as a single fetch.
						fragment.setListener(() -> {
							onBackPressed();

							fetchesLeft = 1;
							viewModel.getMyInternalReservations(params);
						});
						navigateToFragment(fragment, null);
					}

					@Override
					public void onFailure(Call<GuestRegistrationGuestVisitResponse> call, Throwable t) {
						endProgress();
						showErrorDialog.run();
					}
				});
	}

	/**
	 * Finds the guest by filtering on the reservation id. Exactly one match is required; zero or
	 * several show the error dialog.
	 */
	private void editGuest(MyReservation reservation) {
		Runnable showErrorDialog = () -> Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.myres_no_guest_details_message), getString(R.string.ok), null, null);
		startProgress(getString(R.string.loading));

		GuestRegistrationService guestRegistrationService = Common.getRetrofit(this).create(GuestRegistrationService.class);
		guestRegistrationService
				.getGuestRegistrationsWithFilters(Common.getClientID(this), Common.getMemberID(this), "", null, null, null, Integer.parseInt(reservation.id))
				.enqueue(new Callback<GuestRegistration>() {
					@Override
					public void onResponse(Call<GuestRegistration> call, Response<GuestRegistration> response) {
						endProgress();
						if (!response.isSuccessful() || response.body() == null || response.body().guests == null || response.body().guests.size() != 1) {
							showErrorDialog.run();
							return;
						}
						GuestRegistrationAddEditFragment fragment = GuestRegistrationAddEditFragment.newInstance(response.body().guests.get(0), GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.EDIT, null);
						// Saving from this editor reaches saveGuest below, which this activity
						// implements as the GuestRegistrationAddEditListener.
						navigateToFragment(fragment, null);
					}

					@Override
					public void onFailure(Call<GuestRegistration> call, Throwable t) {
						endProgress();
						showErrorDialog.run();
					}
				});
	}

	private void updatePartySize(MyReservation reservation, MyReservationAction action) {
		// The attendee path opens an invite screen bounded by min and max attendees. min is 0
		// except for the "amenities" type, where it is secondaryNumericConstraint; max is always
		// numericConstraint.
		if (action == MyReservationAction.UPDATE_PARTY_SIZE_WITH_ATTENDEES) {
			int min = 0;
			int max = reservation.numericConstraint;
			boolean isAmenity = reservation.type.equals("amenities");
			if (isAmenity) {
				min = reservation.secondaryNumericConstraint;
			}

			List<Integer> allowedGroups = null;
			// additionalInfo is read as comma-separated group ids, e.g. "3,7" gives [3, 7]. Any
			// entry that does not parse, including one with spaces such as "3, 7", leaves
			// allowedGroups null, so no group list is set on the config.
			if (Common.isStringValid(reservation.additionalInfo)) {
				try {
					allowedGroups = Stream
							.of(reservation.additionalInfo.split(","))
							.map(Integer::parseInt)
							.collect(Collectors.toList());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			AttendeeInviteConfig config = new AttendeeInviteConfig.Builder()
					.setMin(min)
					.setMax(max)
					.setTitle(getString(R.string.attendee_singular))
					.setActionTitle(getString(R.string.next))
					.setCurrentParty(reservation.attendees)
					.setAllowedGroupId(allowedGroups == null ? null : new ArrayList<>(allowedGroups))
					.setInviteType(AttendeesInviteFragment.AttendeesInviteType.UPDATE)
					.setEnableTypes(reservation.updatePartySizeConfig != null && reservation.updatePartySizeConfig.enableMemberSelection, reservation.updatePartySizeConfig != null && reservation.updatePartySizeConfig.enableGuestSelection)
					.build();

			// When attendees are confirmed, they are written onto the reservation object before
			// the request, since MyReservationRequest is built from that reservation; then the
			// invite screen is closed.
			AttendeesInviteFragment attendeesInviteFragment = AttendeesInviteFragment.newInstance(config, (partySize, attendees) -> {
				reservation.attendees = attendees;
				performAction(MyReservationAction.UPDATE_PARTY_SIZE_WITH_ATTENDEES, reservation);
				Common.goBack(this);
			});
			navigateToFragment(attendeesInviteFragment, null);
		} else {
			// The plain path asks only for a number from 1 to numericConstraint and sends it as
			// the action's numeric constraint string.
			showPartySizeDialog(reservation.numericConstraint, reservation.updatePartySizeConfig, (partySize) -> {
				performAction(MyReservationAction.UPDATE_PARTY_SIZE, reservation, Integer.toString(partySize));
			});
		}
	}

	/**
	 * Requests shareable text from the server and hands it to the system share chooser as plain
	 * text, with emailSubject as the subject.
	 */
	private void share(MyReservation reservation) {
		startProgress(getString(R.string.loading));

		MemberService memberService = Common.getRetrofit(this).create(MemberService.class);
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("module", reservation.type);

		String id = "";
		String secondaryId = "";
		// Decides which ids go in the query. Dining, concierge and amenity types send either
		// secondaryId or id, never both. Activity and newsfeed types send both. Any other type
		// sends two empty strings.
		switch (reservation.getType()) {
			case DINING_RESERVATION:
			case CONCIERGE_RESERVATIONS:
			case CONCIERGE_RESERVATION_PARTY_MEMBERS:
			case AMENITY:
			case AMENITY_PARTY_MEMBER:
				// The id is only sent when there is no secondary id.
				if (Common.isStringValid(reservation.secondaryId)) {
					secondaryId = reservation.secondaryId;
				} else {
					id = reservation.id;
				}
				break;
			case ACTIVITY:
			case ACTIVITY_PARTY_MEMBER:
			case NEWSFEED:
			case NEWSFEED_PARTY_MEMBER:
				id = reservation.id;
				secondaryId = reservation.secondaryId;
				break;
		}
		queryParams.put("id", id);
		queryParams.put("secondaryId", secondaryId);
		memberService.shareReservation(Common.getMemberID(this), queryParams).enqueue(new Callback<ShareReservationResponse>() {
			@Override
			public void onResponse(Call<ShareReservationResponse> call, Response<ShareReservationResponse> response) {
				endProgress();
				// A response counts as usable only when it has a non-empty message; anything else,
				// like a network failure, shows the request error dialog.
				if (response != null && response.body() != null && Common.isStringValid(response.body().message)) {
					endProgress();
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, response.body().message);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, response.body().emailSubject);
					sendIntent.setType("text/plain");

					Intent shareIntent = Intent.createChooser(sendIntent, null);
					startActivity(shareIntent);
				} else {
					Common.showAlertDialog(MyReservationsListActivity.this, getString(R.string.prompt_error_header), getString(R.string.request_error_message), getString(R.string.ok), null, null);
				}
			}

			@Override
			public void onFailure(Call<ShareReservationResponse> call, Throwable t) {
				endProgress();
				Common.showAlertDialog(MyReservationsListActivity.this, getString(R.string.prompt_error_header), getString(R.string.request_error_message), getString(R.string.ok), null, null);
			}
		});
	}

	/**
	 * Builds a single-choice dialog listing sizes 1 to partySize; a partySize of 0 or 1 shows
	 * nothing, so no update request is made.
	 */
	private void showPartySizeDialog(int partySize, MyReservation.UpdatePartySizeConfig config, PartySizeSelectedListener listener) {
		if (partySize <= 1) return;

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		CustomTextView title = new CustomTextView(this);
		String titleMessage = getString(R.string.party_size_selection_message);
		// Server texts from the config replace the default title and attendee labels when they are
		// non-empty.
		if (config != null && Common.isStringValid(config.detail)) {
			titleMessage = config.detail;
		}
		title.setText(titleMessage);
		title.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18f);
		title.setGravity(Gravity.CENTER);
		title.setPadding(20, 20, 20, 0);
		title.setTextColor(Color.BLACK);
		dialog.setCustomTitle(title);

		CharSequence[] options = new CharSequence[partySize];
		String singular = getString(R.string.attendee_singular);
		if (config != null && Common.isStringValid(config.singularGuestText)) {
			singular = config.singularGuestText;
		}
		String plural = getString(R.string.attendee_plural);
		if (config != null && Common.isStringValid(config.pluralGuestText)) {
			plural = config.pluralGuestText;
		}
		// Option i stands for size i + 1. Example: partySize 3 with labels "guest"/"guests" gives
		// "1 guest", "2 guests", "3 guests".
		for (int i = 0; i < partySize; i++) {
			int size = i + 1;
			options[i] = String.format("%d %s", size, (size == 1 ? singular : plural));
		}
		// The first option starts checked. Picking any option closes the dialog at once and
		// reports the 1-based size, which is the 0-based position plus one.
		dialog.setSingleChoiceItems(options, 0, (dialogInterface, pos) -> {
			dialogInterface.dismiss();
			listener.onPartySizeSelected(pos + 1);
		});
		dialog.create().show();
	}

	/**
	 * Creates the Retrofit service on first use and keeps it for later calls.
	 */
	private GuestRegistrationService getGuestRegistrationService() {
		if (guestRegistrationService == null) {
			guestRegistrationService = Common.getRetrofit(this).create(GuestRegistrationService.class);
		}
		return guestRegistrationService;
	}

	@Override
	public void rightOptionClicked() {

	}

	/**
	 * The toolbar's left option behaves like the back button, so it pops an open editor fragment
	 * before leaving the screen.
	 */
	@Override
	public void leftOptionClicked() {
		onBackPressed();
	}

	@Override
	public void onMyReservationItemClicked(View view, int position) {
		showOptionsForMyReservation(position);
	}

	@Override
	public void onOptionClicked(MyReservationsListBottomSheetFragment fragment, MyReservation reservation, int position) {
		handleAction(position, reservation);
	}

	/**
	 * Places the fragment over the list in the fragment container and adds it to the back stack,
	 * so onBackPressed or Common.goBack removes it. The four animations are for enter, exit,
	 * pop-enter and pop-exit.
	 */
	private void navigateToFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
		transaction.replace(R.id.mrl_fragment_container, fragment, tag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void saveGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode) {
		// Because && binds tighter than ||, a company guest needs a company name, and any other
		// guest needs both first and last names; failing either case stops here without a request.
		if (guest.isCompany && !Common.isStringValid(guest.companyName) || !guest.isCompany && (!Common.isStringValid(guest.firstName) || !Common.isStringValid(guest.lastName))) {
			Common.showAlertDialog(this,
					getString(R.string.guest_invite_missing_fields_header),
					getString(R.string.guest_invite_missing_fields_message),
					getString(R.string.ok),
					null,
					null);
			return;
		}

		Runnable showErrorDialog = () -> Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.guest_invite_not_saved_message), getString(R.string.ok), null, null);
		startProgress(getString(R.string.saving));
		GuestRegistrationService service = Common.getRetrofit(this).create(GuestRegistrationService.class);
		service.saveGuest(Common.getClientID(this), Common.getMemberID(this), guest.guestId, guest).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				endProgress();
				if (!response.isSuccessful()) {
					showErrorDialog.run();
				} else {
					// On success, the editor is popped first, then only the internal source is
					// reloaded, counted as one fetch.
					onBackPressed();
					fetchesLeft = 1;
					viewModel.getMyInternalReservations(params);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				endProgress();
				showErrorDialog.run();
			}
		});
	}

	/**
	 * Receives the party size chosen in showPartySizeDialog, always from 1 up to the offered
	 * maximum.
	 */
	interface PartySizeSelectedListener {
		void onPartySizeSelected(int partySize);
	}
}
