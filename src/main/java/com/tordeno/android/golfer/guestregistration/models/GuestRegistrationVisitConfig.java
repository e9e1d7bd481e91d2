package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One configured attribute of a visit (its name and the value the member gave it).
 */
public class GuestRegistrationVisitConfig implements Serializable {
	@SerializedName("visitAttributeTypeName")
	public String attributeTypeName;

	@SerializedName("visitAttributeTypeAssnValue")
	public String attributeTypeAssnValue;

	@SerializedName("visitAttributeTypeIsRequired")
	public boolean isRequired;
}
