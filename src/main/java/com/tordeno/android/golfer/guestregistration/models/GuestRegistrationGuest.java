/*
 * Holds one guest record, used both as a Gson model (through the SerializedName keys) and as an
 * observable data-binding source. Setters call notifyPropertyChanged for the field and for derived
 * properties such as guestName and guest, so bound views re-evaluate. Visit times are int seconds,
 * turned into reused Calendars and formatted strings on demand. The copy constructor stores the
 * source's isPermanent in originalIsPermanent so permanentStatusUpdated can detect a change from
 * permanent to temporary. The Parcel write order must match the Parcel constructor's read order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class GuestRegistrationGuest extends BaseObservable implements Parcelable {

	@SerializedName("guestId")
	public int guestId;

	@SerializedName("guestFirstName")
	public String firstName = "";

	@SerializedName("guestLastName")
	public String lastName = "";

	@SerializedName("guestCompanyName")
	public String companyName = "";

	/**
	 * Unlike the name fields, note has no initial value and can be null.
	 */
	@SerializedName("guestHostNote")
	public String note;

	@SerializedName("guestIsPermanent")
	public boolean isPermanent = false;

	/**
	 * Seconds since the epoch, as getStartsAtCalendar multiplies by 1000 to get milliseconds;
	 * endsAt uses the same unit.
	 */
	@SerializedName("guestVisitStartsAt")
	public int startsAt;

	@SerializedName("guestVisitEndsAt")
	public int endsAt;

	@SerializedName("guestConfigs")
	public ArrayList<GuestRegistrationGuestConfig> configs = new ArrayList<>();

	@SerializedName("guestVisitDisplayTime")
	public int displayTime;

	@SerializedName("guestIsCompany")
	public boolean isCompany;

	@SerializedName("guestPhone")
	public String phone;

	@SerializedName("guestEmail")
	public String email;

	@SerializedName("golferGuestPhotoUrl")
	public String guestPhotoUrl;

	/**
	 * Time-zone ID read by getTimeZone; when it is null, the device default zone is used.
	 */
	@SerializedName("timezone")
	private String timezone;

	/**
	 * Transient keeps these out of Gson and Java serialization; each is created once and then
	 * reset from the int field on every getter call.
	 */
	private transient Calendar startsAtCalendar;
	private transient Calendar endsAtCalendar;
	/**
	 * The permanent flag captured at copy time, the baseline that permanentStatusUpdated compares
	 * against.
	 */
	public transient boolean originalIsPermanent;

	/**
	 * isPermanent is still false here, so a new guest starts with originalIsPermanent false.
	 */
	public GuestRegistrationGuest() {
		originalIsPermanent = isPermanent;
	}

	/**
	 * Reads in the order writeToParcel writes. originalIsPermanent is not parcelled: a guest from
	 * a Parcel has originalIsPermanent false.
	 */
	protected GuestRegistrationGuest(Parcel in) {
		guestId = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		companyName = in.readString();
		note = in.readString();
		isPermanent = in.readByte() != 0;
		startsAt = in.readInt();
		endsAt = in.readInt();
		displayTime = in.readInt();
		isCompany = in.readByte() != 0;
		phone = in.readString();
		email = in.readString();
		guestPhotoUrl = in.readString();
		timezone = in.readString();
		// Field initializers run before this body, so configs is already an empty list, and
		// readList appends the parcelled entries to it.
		in.readList(configs, GuestRegistrationGuestConfig.class.getClassLoader());
	}

	public static final Creator<GuestRegistrationGuest> CREATOR = new Creator<GuestRegistrationGuest>() {
		@Override
		public GuestRegistrationGuest createFromParcel(Parcel in) {
			return new GuestRegistrationGuest(in);
		}

		@Override
		public GuestRegistrationGuest[] newArray(int size) {
			return new GuestRegistrationGuest[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(guestId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(companyName);
		dest.writeString(note);
		dest.writeByte((byte) (isPermanent ? 1 : 0));
		dest.writeInt(startsAt);
		dest.writeInt(endsAt);
		dest.writeInt(displayTime);
		dest.writeByte((byte) (isCompany ? 1 : 0));
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(guestPhotoUrl);
		dest.writeString(timezone);
		// writeList writes each element through Parcel.writeValue, so config elements must be of a
		// type Parcel accepts.
		dest.writeList(configs);
	}

	public GuestRegistrationGuest(GuestRegistrationGuest guest) {
		guestId = guest.guestId;
		firstName = guest.firstName;
		lastName = guest.lastName;
		companyName = guest.companyName;
		note = guest.note;
		isPermanent = guest.isPermanent;
		startsAt = guest.startsAt;
		endsAt = guest.endsAt;
		// The copy gets its own list, so adding or removing configs does not touch the source, but
		// the config objects inside are shared.
		configs = new ArrayList<>(guest.configs);
		isCompany = guest.isCompany;
		phone = guest.phone;
		email = guest.email;
		displayTime = guest.displayTime;
		// Taken from the source's current isPermanent, not its originalIsPermanent, so each copy
		// starts a fresh baseline.
		originalIsPermanent = guest.isPermanent;
		guestPhotoUrl = guest.guestPhotoUrl;
		timezone = guest.timezone;
	}

	/**
	 * The setters notify BR.guest, so bindings that read this property re-evaluate when any of
	 * those fields change.
	 */
	@Bindable
	public GuestRegistrationGuest getGuest() {
		return this;
	}

	@Bindable
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
		notifyPropertyChanged(BR.firstName);
		notifyPropertyChanged(BR.guestName);
		notifyPropertyChanged(BR.guest);
	}

	@Bindable
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
		notifyPropertyChanged(BR.lastName);
		notifyPropertyChanged(BR.guestName);
		notifyPropertyChanged(BR.guest);
	}

	@Bindable
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
		notifyPropertyChanged(BR.companyName);
		notifyPropertyChanged(BR.guestName);
		notifyPropertyChanged(BR.guest);
	}

	/**
	 * Sends no notification, so views bound to the note are not refreshed by this call.
	 */
	public void setNote(String note) {
		this.note = note;
	}

	@Bindable
	public boolean isCompany() {
		return isCompany;
	}

	public void setIsCompany(boolean company) {
		isCompany = company;
		// Notifies company and guestName but not guest, so bindings that read the whole guest do
		// not re-evaluate on this change.
		notifyPropertyChanged(com.tordeno.android.golfer.BR.company);
		notifyPropertyChanged(com.tordeno.android.golfer.BR.guestName);
	}

	@Bindable
	public boolean isPermanent() {
		return isPermanent;
	}

	public void setIsPermanent(boolean permanent) {
		isPermanent = permanent;
		notifyPropertyChanged(com.tordeno.android.golfer.BR.permanent);
		notifyPropertyChanged(com.tordeno.android.golfer.BR.guest);
	}

	@Bindable
	public int getStartsAt() {
		return startsAt;
	}

	public void setStartsAt(int startsAt) {
		this.startsAt = startsAt;
		notifyPropertyChanged(com.tordeno.android.golfer.BR.startsAt);
		notifyPropertyChanged(com.tordeno.android.golfer.BR.guest);
	}

	@Bindable
	public int getEndsAt() {
		return endsAt;
	}

	public void setEndsAt(int endsAt) {
		this.endsAt = endsAt;
		notifyPropertyChanged(com.tordeno.android.golfer.BR.endsAt);
		notifyPropertyChanged(com.tordeno.android.golfer.BR.guest);
		// Also notifies endsAtCalendar, while setStartsAt does not notify startsAtCalendar.
		notifyPropertyChanged(com.tordeno.android.golfer.BR.endsAtCalendar);
	}

	@Bindable
	public String getConfigName() {
		// StringUtils.join uses each config's toString with ", " between them; a null or empty
		// list gives "".
		return (configs != null && configs.size() > 0) ? StringUtils.join(configs, ", ") : "";
	}

	@Bindable
	public String getGuestName() {
		// Company guests show only the company name; other guests show "first last", e.g. "Ann"
		// and "Lee" give "Ann Lee".
		if (isCompany) {
			return companyName;
		} else {
			return firstName + " " + lastName;
		}
	}

	@Bindable
	public String getAccess() {
		if (isPermanent) {
			return "Permanent";
		} else {
			// Temporary access shows the start without a year and the end with a year, joined by "
			// - ".
			return formatDate( "MMM d", startsAt) + " - " + formatDate("MMM d, yyyy", endsAt);
		}
	}

	@Bindable
	public String getStartDate() {
		return formatDate( "MMM d, yyyy", startsAt);
	}

	@Bindable
	public String getEndDate() {
		return formatDate("MMM d, yyyy", endsAt);
	}

	@Bindable
	public Calendar getStartsAtCalendar() {
		if (startsAtCalendar == null) {
			startsAtCalendar = Calendar.getInstance();
		}
		// Multiplying by 1000L widens to long first; 1,000,000,000 seconds times int 1000 would
		// overflow, while with 1000L it gives 1,000,000,000,000 ms.
		startsAtCalendar.setTimeInMillis(startsAt * 1000L);
		return startsAtCalendar;
	}

	@Bindable
	public Calendar getEndsAtCalendar() {
		if (endsAtCalendar == null) {
			endsAtCalendar = Calendar.getInstance();
		}
		endsAtCalendar.setTimeInMillis(endsAt * 1000L);
		return endsAtCalendar;
	}

	public boolean permanentStatusUpdated() {
		// True only when the guest was permanent when copied and is now temporary; the reverse
		// change gives false.
		return originalIsPermanent && !isPermanent;
	}

	public String getGuestHeaderName() {
		String name;
		StringBuilder builder = new StringBuilder();
		if (isCompany) {
			name = companyName;
		} else {
			name = firstName;
		}
		// Builds a possessive: "Ann" becomes "Ann's", and a name ending in s in either case, e.g.
		// "JAMES", gets only an apostrophe. A name that Common.isStringValid rejects gives an
		// empty string.
		if (Common.isStringValid(name)) {
			builder.append(name);
			if (!name.substring(name.length() - 1).equalsIgnoreCase("s")) {
				builder.append("'s");
			} else {
				builder.append("'");
			}
		}
		return builder.toString();
	}

	public TimeZone getTimeZone() {
		return timezone != null ? TimeZone.getTimeZone(timezone) : TimeZone.getDefault();
	}

	private String formatDate(String format, int timestamp) {
		return DateUtil.convertTimestampToString(timestamp, format, null);
	}

	/**
	 * Returns the attributeTypeName of the first required config whose value Common.isStringValid
	 * rejects; null means every required config has a value, or there are no configs.
	 */
	public String validateConfigs() {
		if (configs != null && configs.size() > 0) {
			for (GuestRegistrationGuestConfig config : configs) {
				if (config.isRequired && !Common.isStringValid(config.attributeTypeAssnValue )) {
					return config.attributeTypeName;
				}
			}
		}

		return null;
	}
}
