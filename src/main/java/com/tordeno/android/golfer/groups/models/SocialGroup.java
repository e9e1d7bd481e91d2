package com.tordeno.android.golfer.groups.models;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class SocialGroup { public int socialGroupId; public boolean isAdHoc() { return false; } }
