package com.tordeno.android.golfer.guestregistration.models;

/**
 * One configured attribute of a visit's guest pass.
 */
public class GuestRegistrationPassConfig {
}
