/*
 * A Parcelable with no fields: writeToParcel writes nothing and the parcel constructor reads
 * nothing, so passing it through a bundle gives back a new empty object.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One visit field that the club's guest-registration settings configure.
 */
public class GuestRegistrationConfigVisit implements Parcelable {
	public GuestRegistrationConfigVisit() {
	}

	/**
	 * Any field added later must be read here in the same order that writeToParcel writes it.
	 */
	protected GuestRegistrationConfigVisit(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GuestRegistrationConfigVisit> CREATOR = new Creator<GuestRegistrationConfigVisit>() {
		@Override
		public GuestRegistrationConfigVisit createFromParcel(Parcel in) {
			return new GuestRegistrationConfigVisit(in);
		}

		@Override
		public GuestRegistrationConfigVisit[] newArray(int size) {
			return new GuestRegistrationConfigVisit[size];
		}
	};
}
