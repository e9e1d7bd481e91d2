package com.tordeno.android.golfer.groups;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class GroupInvitationActivity extends android.app.Activity {}
