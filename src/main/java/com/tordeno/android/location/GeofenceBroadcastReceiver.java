package com.tordeno.android.location;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class GeofenceBroadcastReceiver { public static void onTransition(android.content.Context c, GolferLocation l) {} }
