/*
 * Holds the guest-registration settings returned by the server, deserialized by Gson through the
 * SerializedName keys and passed between components as a Parcelable. It carries three typed config
 * lists (guest, visit, pass), feature flags and a pass description. The Config and ConfigOption
 * interfaces give the shape shared by configurable fields and their choices. The Parcel
 * constructor reads the eight flags, then the description, then the guest, visit and pass lists,
 * in the exact order writeToParcel writes them. A new field must go into the same position in
 * both.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestRegistrationConfigs implements Parcelable {

	/**
	 * Common shape for one configurable form field, so code can build and read fields without
	 * knowing which of the three config kinds it handles.
	 */
	public interface Config {
		String getId();
		String getAssociatedId();
		GuestRegistrationConfigType getInputType();
		String getTitle();
		boolean isRequired();
		String getDisplayValue();
		String getValue();
		ArrayList<? extends ConfigOption> getOptions();
	}

	/**
	 * A selectable choice for a Config; only its id is required.
	 */
	public interface ConfigOption {
		String getId();
	}

	@SerializedName("visitConfigs")
	public ArrayList<GuestRegistrationConfigVisit> visitConfigs;

	@SerializedName("guestConfigs")
	public ArrayList<GuestRegistrationConfigGuest> guestConfigs;

	@SerializedName("passConfigs")
	public ArrayList<GuestRegistrationConfigPass> passConfigs;

	@SerializedName("companyEnabled")
	public boolean companyEnabled;

	@SerializedName("permanentEnabled")
	public boolean permanentEnabled;

	@SerializedName("endDateEnabled")
	public boolean endDateEnabled;

	@SerializedName("guestPassEnabled")
	public boolean guestPassEnabled;

	@SerializedName("guestPassEnableCharging")
	public boolean guestPassEnableCharging;

	@SerializedName("guestPassRequireEmail")
	public boolean guestPassRequireEmail;

	@SerializedName("guestPhotoRequired")
	public boolean guestPhotoRequired;

	@SerializedName("guestPassRequired")
	public boolean guestPassRequired;

	@SerializedName("guestPassDescription")
	public String guestPassDescription;

	protected GuestRegistrationConfigs(Parcel in) {
		// Each boolean arrives as one byte, and any nonzero byte reads as true.
		companyEnabled = in.readByte() != 0;
		permanentEnabled = in.readByte() != 0;
		endDateEnabled = in.readByte() != 0;
		guestPassEnabled = in.readByte() != 0;
		guestPassEnableCharging = in.readByte() != 0;
		guestPassRequireEmail = in.readByte() != 0;
		guestPhotoRequired = in.readByte() != 0;
		guestPassRequired = in.readByte() != 0;
		guestPassDescription = in.readString();
		// writeTypedList writes a null list as a marker that createTypedArrayList turns back into
		// null, so a null list stays null rather than becoming empty.
		guestConfigs = in.createTypedArrayList(GuestRegistrationConfigGuest.CREATOR);
		visitConfigs = in.createTypedArrayList(GuestRegistrationConfigVisit.CREATOR);
		passConfigs = in.createTypedArrayList(GuestRegistrationConfigPass.CREATOR);
	}

	public static final Creator<GuestRegistrationConfigs> CREATOR = new Creator<GuestRegistrationConfigs>() {
		@Override
		public GuestRegistrationConfigs createFromParcel(Parcel in) {
			return new GuestRegistrationConfigs(in);
		}

		@Override
		public GuestRegistrationConfigs[] newArray(int size) {
			return new GuestRegistrationConfigs[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (companyEnabled ? 1 : 0));
		dest.writeByte((byte) (permanentEnabled ? 1 : 0));
		dest.writeByte((byte) (endDateEnabled ? 1 : 0));
		dest.writeByte((byte) (guestPassEnabled ? 1 : 0));
		dest.writeByte((byte) (guestPassEnableCharging ? 1 : 0));
		dest.writeByte((byte) (guestPassRequireEmail ? 1 : 0));
		dest.writeByte((byte) (guestPhotoRequired ? 1 : 0));
		dest.writeByte((byte) (guestPassRequired ? 1 : 0));
		dest.writeString(guestPassDescription);
		dest.writeTypedList(guestConfigs);
		dest.writeTypedList(visitConfigs);
		dest.writeTypedList(passConfigs);
	}
}
