package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One guest field that the club's guest-registration settings configure.
 */
public class GuestRegistrationConfigGuest implements Parcelable {
	public GuestRegistrationConfigGuest() {
	}

	protected GuestRegistrationConfigGuest(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GuestRegistrationConfigGuest> CREATOR = new Creator<GuestRegistrationConfigGuest>() {
		@Override
		public GuestRegistrationConfigGuest createFromParcel(Parcel in) {
			return new GuestRegistrationConfigGuest(in);
		}

		@Override
		public GuestRegistrationConfigGuest[] newArray(int size) {
			return new GuestRegistrationConfigGuest[size];
		}
	};
}
