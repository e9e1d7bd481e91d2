package com.tordeno.android.golfer.guestregistration;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class GuestRegistrationActivity extends android.app.Activity { public static final String TOP_TITLE_EXTRA_KEY = "t"; public static final String GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY = "c"; public static final String VIEW_ONLY_EXTRA_KEY = "v"; }
