package com.tordeno.android.golfer.myreservations.activities;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class MyReservationsListActivity extends android.app.Activity {}
