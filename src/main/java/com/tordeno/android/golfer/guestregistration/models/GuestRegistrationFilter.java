/*
 * Holds guest-list filter criteria: a name string plus access and status choices, defaulting to an
 * empty name and ALL for both.
 */
package com.tordeno.android.golfer.guestregistration.models;

public class GuestRegistrationFilter {
	public enum GuestRegistrationFilterAccess {
		ALL, TEMPORARY, PERMANENT
	}

	public enum GuestRegistrationFilterStatus {
		ALL, ACTIVE, FUTURE, EXPIRED
	}


	public String guestName = "";
	public GuestRegistrationFilterAccess filterAccess = GuestRegistrationFilterAccess.ALL;
	public GuestRegistrationFilterStatus filterStatus = GuestRegistrationFilterStatus.ALL;

}
