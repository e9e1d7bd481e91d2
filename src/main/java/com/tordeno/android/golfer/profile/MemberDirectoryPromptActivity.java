package com.tordeno.android.golfer.profile;

import android.content.Context;
import android.content.Intent;

/**
 * The "promptmemberdirectory" action: asks whether the member is listed in the member directory,
 * with email and phone, with the offered defaults; saved like the directory settings.
 */
public class MemberDirectoryPromptActivity extends ProfileActivity {

    private static final String OPTIONS_KEY = "member_directory_prompt_options";

    public static void open(Context context, MemberDirectoryPromptOptions options) {
        context.startActivity(new Intent(context, MemberDirectoryPromptActivity.class).putExtra(OPTIONS_KEY, options)
                .putExtra("profile_view_mode_key", ProfileViewMode.DIRECTORY_SETTING));
    }

    @Override
    protected void loadDirectorySettings() {
        MemberDirectoryPromptOptions options = (MemberDirectoryPromptOptions) getIntent().getSerializableExtra(OPTIONS_KEY);
        DirectorySettings defaults = new DirectorySettings();
        defaults.listed = options.mainDefault;
        defaults.showEmail = options.emailDefault;
        defaults.showPhone = options.phoneDefault;
        showDirectorySettings(defaults);
    }
}
