package com.tordeno.android.golfer.guestregistration.models;

import java.io.Serializable;

/**
 * One configured attribute of a visit's guest pass.
 */
public class GuestRegistrationPassConfig implements Serializable {
}
