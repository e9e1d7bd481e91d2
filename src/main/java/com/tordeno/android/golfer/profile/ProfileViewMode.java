package com.tordeno.android.golfer.profile;

/**
 * What the profile screen is opened for, with its title.
 */
public enum ProfileViewMode {
    PROFILE_UPDATE("Profile"),
    CHANGE_PASSWORD("Change Password"),
    FORCE_CHANGE_PASSWORD("Update Password"),
    CREATE_ACCOUNT("Create Account"),
    DIRECTORY_SETTING("Directory Settings"),
    DIRECTORY_SETTINGS_DETAILS("Directory Settings"),
    SHARE_CLUB_LOGIN("Share Club");

    public final String title;

    ProfileViewMode(String title) {
        this.title = title;
    }
}
