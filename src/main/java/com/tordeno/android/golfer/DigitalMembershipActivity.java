package com.tordeno.android.golfer;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class DigitalMembershipActivity extends android.app.Activity {}
