package com.tordeno.android.golfer.amenities.activities;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class AmenityReservationsListActivity extends android.app.Activity {}
