package com.tordeno.android.location;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class GolferLocation { public String locationId; public boolean entry; }
