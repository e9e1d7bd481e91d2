package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One configured attribute of a guest (its name and the value the member gave it).
 */
public class GuestRegistrationGuestConfig implements Serializable {
	@SerializedName("guestAttributeTypeName")
	public String attributeTypeName;

	@SerializedName("guestAttributeTypeAssnValue")
	public String attributeTypeAssnValue;

	@SerializedName("guestAttributeTypeIsRequired")
	public boolean isRequired;

	/** The value, as the guest's config names list it. */
	@Override
	public String toString() {
		return attributeTypeAssnValue == null ? "" : attributeTypeAssnValue;
	}
}
