package com.tordeno.android.util;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

import com.tordeno.android.widget.ProgressDialogActivity;

public class AuthenticationManager {
    private static final AuthenticationManager instance = new AuthenticationManager();
    public interface SignoutListener { void onSignout(boolean successful, String errorResponse); }
    public static AuthenticationManager getInstance() { return instance; }
    public void signout(SignoutListener callback) { callback.onSignout(true, null); }
    public void handleOpenUrlEvent(ProgressDialogActivity activity, String url) { }
}
