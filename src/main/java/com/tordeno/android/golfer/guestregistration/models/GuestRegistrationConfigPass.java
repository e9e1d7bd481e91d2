/*
 * A Parcelable holding no fields: writeToParcel writes nothing and the parcel constructor reads
 * nothing, so a round trip through a bundle gives a new empty object.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pass field that the club's guest-registration settings configure.
 */
public class GuestRegistrationConfigPass implements Parcelable {
	public GuestRegistrationConfigPass() {
	}

	/**
	 * Any field added later must be read here in the same order writeToParcel writes it.
	 */
	protected GuestRegistrationConfigPass(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GuestRegistrationConfigPass> CREATOR = new Creator<GuestRegistrationConfigPass>() {
		@Override
		public GuestRegistrationConfigPass createFromParcel(Parcel in) {
			return new GuestRegistrationConfigPass(in);
		}

		@Override
		public GuestRegistrationConfigPass[] newArray(int size) {
			return new GuestRegistrationConfigPass[size];
		}
	};
}
