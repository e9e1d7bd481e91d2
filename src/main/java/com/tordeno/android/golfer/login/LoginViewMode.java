package com.tordeno.android.golfer.login;

/** The two ways into the app that LoginActivity offers: a member's sign-in, or a rental guest's. */
public enum LoginViewMode {
    DEFAULT,
    RENTAL
}
