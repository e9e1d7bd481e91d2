/*
 * One club-configured guest attribute: its title and whether it must be filled. Gson fills it from
 * the guestAttributeType keys, and as a Parcelable it can travel in bundles; GuestRegistrationUtil
 * also hangs it on each field as the view tag.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One guest field that the club's guest-registration settings configure.
 */
public class GuestRegistrationConfigGuest implements Parcelable {
	@SerializedName("guestAttributeTypeName")
	public String title;

	@SerializedName("guestAttributeTypeIsRequired")
	public boolean isRequired;

	public GuestRegistrationConfigGuest() {
	}

	/**
	 * Reads in the order writeToParcel writes, title then flag; the two must stay in step or
	 * fields shift.
	 */
	protected GuestRegistrationConfigGuest(Parcel in) {
		title = in.readString();
		isRequired = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		// The boolean goes as one byte, 1 or 0, which the constructor reads back as non-zero.
		dest.writeByte((byte) (isRequired ? 1 : 0));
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
