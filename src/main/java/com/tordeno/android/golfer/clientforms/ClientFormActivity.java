package com.tordeno.android.golfer.clientforms;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class ClientFormActivity extends android.app.Activity {}
