/*
 * Gson model of one newsfeed item, either an activity session or an announcement, filled from JSON
 * whose keys are given by the SerializedName annotations. Besides the raw fields it offers derived
 * checks for payment, cancellation and lottery state, all computed from the current field values
 * on each call. getNewsfeedDataWithBookedSession builds an item from a BookedSession instead of
 * JSON, copying only part of the fields and leaving the rest at their Java defaults. Serializable,
 * so its field types must stay serializable as well.
 */
package com.tordeno.android.golfer.newsfeed.data;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.activities.BookedSession;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewsfeedData implements Serializable {
	/**
	 * Action the item offers when launched, read from launch_action_id; the SerializedName strings
	 * let Gson match the JSON values "1" to "6" to these constants.
	 */
	public enum LaunchAction {
		@SerializedName("1")NONE(1),
		@SerializedName("2")REGISTRATION_FORM(2),
		@SerializedName("3")PHONE_NUMBER(3),
		@SerializedName("4")EMAIL_ADDRESS(4),
		@SerializedName("5")SIMPLE_RESERVATION(5),
		@SerializedName("6")LINKED_FEATURE(6);

		private int value;
		private LaunchAction(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * Reverse lookup from numeric code to constant, filled once in the static block below; raw
		 * types, so callers get Object values and valueOf has to cast.
		 */
		private static Map map = new HashMap();
		static {
			for (LaunchAction launchAction: LaunchAction.values()) {
				map.put(launchAction.value, launchAction);
			}
		}

		/**
		 * Looks up by numeric code; a code with no constant, such as 7 or 0, gives null rather
		 * than an exception.
		 */
		public static LaunchAction valueOf(int action) {
			return (LaunchAction) map.get(action);
		}
	};

	@SerializedName("id")
	public int newsfeedId;
	@SerializedName("announcement_datetime")
	public int	    	  announcementDatetime;
	@SerializedName("name")
	public String		  name;
	@SerializedName("tagline")
	public String	      tagline;
	@SerializedName("tags")
	public String         tags;
	@SerializedName("description")
	public String         description;
	@SerializedName("info_url_title")
	public String         infoUrlTitle;
	@SerializedName("info_url_button_title")
	public String         infoUrlButtonTitle;	
	@SerializedName("info_url")
	public URL		      infoUrl;
	@SerializedName("info_url_is_external") 
	public boolean		  infoUrlIsExternal;
		
	@SerializedName("start_date_local")
	public String	      startDateLocal;
	@SerializedName("start_time_local")
	public String	      startTimeLocal;
	@SerializedName("end_date_local")
	public String	      endDateLocal;
	@SerializedName("end_time_local")
	public String	      endTimeLocal;
	/**
	 * startsAt and endsAt are ints, while BookedSession.startsAt is narrowed with a cast when
	 * copied in the factory below.
	 */
	@SerializedName("starts_at")
	public int		  	  startsAt;
	@SerializedName("starts_at_date")
	public Date 		  startsAtDate;
	@SerializedName("ends_at")
	public int		  	  endsAt;
	@SerializedName("ends_at_date")
	public Date 		  endsAtDate;
	@SerializedName("duration_minutes")
	public int		  	  durationMinutes;
	@SerializedName("image_url")
	public String		  imageUrl;
	@SerializedName("image_height_pixels")
	public int			  imageHeightPixels;
	@SerializedName("image_width_pixels")
	public int            imageWidthPixels;
	@SerializedName("activity_price_per_person")
	public Double         pricePerPerson;
	@SerializedName("activity_price_confirmation_message")
	public String		  priceConfirmationMessage;
	@SerializedName("signup_count") 
	public int		 	  signupCount;
	@SerializedName("waitlist_count") 
	public int		  	  waitlistCount;
	@SerializedName("golfer_registration_count") 
	public int		  	  registrationCount;
	@SerializedName("my_cell_identifier")
	public String		  myCellIdentifier;
	@SerializedName("is_reservable")
	public boolean    	  isReservable;
	@SerializedName("in_my_activities")
	public boolean		  inMyActivities;
	@SerializedName("in_my_waitlist")
	public boolean    	  inMyWaitlist;	
	@SerializedName("is_golfer_registered")
	public boolean    	  isRegistered;
	@SerializedName("max_signups")
	public int		  	  maxSignups;
	@SerializedName("waitlist_enabled")
	public boolean    	  waitlistEnabled;
	@SerializedName("waitlist_capacity")
	public int		  	  waitlistCapacity;
	@SerializedName("is_announcement")
	public boolean    	  isAnnouncement;
	@SerializedName("client_activity_id")
	public int		  	  clientActivityId;
	@SerializedName("linked_feature_config")
	public String     	  linkedFeatureConfig;
	@SerializedName("location")
	public String     	  location;
	@SerializedName("phone_number")
	public String     	  phoneNumber;
	@SerializedName("email_address")
	public String     	  emailAddress;
	@SerializedName("launch_action_id")
	public LaunchAction   launchAction = LaunchAction.NONE;
	@SerializedName("launch_action_title")
	public String     	  launchActionTitle;
	@SerializedName("cancellation_stop_time")
	private long		  cancellationsStopAt;
	@SerializedName("signup_start_time")
	public long			  signupStartsAt;
	@SerializedName("enable_member_selection")
	public boolean		  enableMemberSelection;
	@SerializedName("enable_guest_selection")
	public boolean		  enableGuestSelection;
	@SerializedName("hide_spots_available")
	public boolean		  hideSpotsAvailable;
	@SerializedName("public_roster")
	public boolean		  publicRosterEnabled;
	@SerializedName("enable_party_selection")
	public boolean        partySelectionEnabled;
	@SerializedName("max_party_size")
	public int            maxPartySize;
	@SerializedName("party_size_selection_title")
	public String         partySizeSelectionTitle;
	@SerializedName("party_size_selection_detail_text")
	public String         partySizeSelectionDetail;
	@SerializedName("party_size_selection_singular_guest_text")
	public String         partySizeSelectionSingularGuestText;
	@SerializedName("party_size_selection_plural_guest_text")
	public String         partySizeSelectionPluralGuestText;

	@SerializedName("info_client_web_link_name")
	public String         infoClientWebLinkName;
	@SerializedName("info_client_web_link_code")
	public String         infoClientWebLinkCode;

	@SerializedName("registration_client_form_name")
	public String         registrationClientFormName;
	@SerializedName("registration_client_form_code")
	public String         registrationClientFormCode;

	@SerializedName("hide_datetime")
	public boolean		  hideDatetime;
	@SerializedName("hide_end_datetime")
	public boolean		  hideEndDatetime;
	@SerializedName("hide_start_datetime")
	public boolean		  hideStartDatetime;
	@SerializedName("required_lead_time_minutes")
	public int			  requiredLeadTimeMinutes;
	@SerializedName("required_lead_time_is_after_start")
	public boolean        requiredLeadTimeIsAfterStart;
	/**
	 * Null when the JSON has no such array.
	 */
	@SerializedName("limited_registration_group_ids")
	public ArrayList<Integer> limitedRegistrationGroups;
	@SerializedName("reservation_resource_code")
	public String reservationResourceCode;
	@SerializedName("enable_lottery")
	public boolean isLotteryEnabled;
	@SerializedName("lottery_date")
	public Date lotteryDate;
	@SerializedName("lottery_selection_size")
	public int lotterySelectionSize;
	@SerializedName("lottery_info_title")
	public String lotteryInfoTitle;
	@SerializedName("lottery_info_text")
	public String lotteryInfoText;
	/**
	 * Combined with isLotteryEnabled in isLotteryActive.
	 */
	@SerializedName("has_lottery_run")
	public boolean didLotteryRun;
	
	/**
	 * Payment applies only to a positive price: null or 0.0 gives false, 12.5 gives true.
	 */
	public boolean paymentEnabled() {
		return pricePerPerson != null && pricePerPerson > 0;
	}
	
	/**
	 * Compares the stop time with System.currentTimeMillis() / 1000, so both are epoch seconds.
	 * Example: stop 1000 and now 1001 gives true; stop 0 gives false however late it is. The boxed
	 * result is unboxed by canCancelReservation.
	 */
	public Boolean cancellationsBlocked() {
		if (cancellationsStopAt > 0 && cancellationsStopAt < (System.currentTimeMillis() / 1000))
			return true;
		else
			return false;
	}	
	
	/**
	 * Needs the golfer to be booked or waitlisted, and the stop time not yet passed; for example,
	 * waitlisted with no stop time set gives true.
	 */
	public boolean canCancelReservation() {
		return (inMyActivities || inMyWaitlist) && !cancellationsBlocked();
	}

	/**
	 * A lottery is active while it is enabled and has not yet run; once didLotteryRun is true this
	 * returns false.
	 */
	public boolean isLotteryActive() {
		return this.isLotteryEnabled && !this.didLotteryRun;
	}
	
	/**
	 * 
	 * @param session a BookedSession object
	 * @return a reference to a new NewsfeedData instance containing the values copied from the passed in session
	 */
	public static NewsfeedData getNewsfeedDataWithBookedSession(BookedSession session) {
		NewsfeedData data = new NewsfeedData();
		data.newsfeedId = session.activitySessionId;
		data.clientActivityId = session.activityId;
		data.tags = session.tags;
		data.name = session.activityName;
		data.description = session.activityDescription;
		data.infoClientWebLinkName = session.infoClientWebLinkName;
		data.infoClientWebLinkCode = session.infoClientWebLinkCode;
		data.infoUrlTitle = session.infoUrlTitle;
		data.infoUrlButtonTitle = session.infoUrlButtonTitle;
		data.infoUrl = session.infoUrl;
		data.infoUrlIsExternal = session.infoUrlIsExternal;
		// Cast to int, because BookedSession holds startsAt in a wider type.
		data.startsAt = (int) session.startsAt;
		data.startDateLocal = session.startDateLocal;
		data.startTimeLocal = session.startTimeLocal;
		data.endDateLocal = session.endDateLocal;
		data.endTimeLocal = session.endTimeLocal;
		data.durationMinutes = session.durationMinutes;
		data.publicRosterEnabled = session.publicRosterEnabled;
		// The two flags are set as opposites from one source, so a copied session is always either
		// booked or waitlisted, never both; canCancelReservation then only depends on the stop
		// time, which stays 0 here.
		data.inMyActivities = !session.waitlisted;
		data.inMyWaitlist = session.waitlisted;
		data.myCellIdentifier = session.cellIdentifier;
		data.imageUrl = session.imageUrl;
		data.imageHeightPixels = session.imageHeightPixels;
		data.imageWidthPixels = session.imageWidthPixels;
		data.cost = session.cost;
		data.location = session.location;
		data.phoneNumber = session.phoneNumber;
		data.emailAddress = session.emailAddress;
		data.launchActionTitle = session.launchActionTitle;
		data.launchAction = session.launchAction;
		data.hideSpotsAvailable = session.hideSpotsAvailable;
		data.hideEndDatetime = session.hideEndDatetime;
		data.hideStartDatetime = session.hideStartDatetime;
		return data;
	}
	
	/**
	 * Builds the action from linkedFeatureConfig with "||" placed in front; null or empty config,
	 * or any exception thrown by the ExecutableAction constructor, gives null.
	 */
	public ExecutableAction linkedFeatureAction() {
		if (linkedFeatureConfig == null || linkedFeatureConfig.length() == 0)
			return null;
		
		try {
			return new ExecutableAction(String.format("||%s", linkedFeatureConfig));
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * Filled from BookedSession.cost in the factory; paymentEnabled uses pricePerPerson instead.
	 */
	@SerializedName("cost")
	public String cost;

	@SerializedName("announcement_date_local")
	public String announcementDateLocal;

	@SerializedName("announcement_time_local")
	public String announcementTimeLocal;
}
