package com.tordeno.android.golfer.entities;

/** A member who is at one of the club's locations (clients/{clientId}/membersAtLocation). */
public class MemberAtLocation {
}
