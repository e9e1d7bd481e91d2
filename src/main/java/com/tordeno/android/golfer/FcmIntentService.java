package com.tordeno.android.golfer;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class FcmIntentService extends android.app.Service { public android.os.IBinder onBind(android.content.Intent i) { return null; } }
