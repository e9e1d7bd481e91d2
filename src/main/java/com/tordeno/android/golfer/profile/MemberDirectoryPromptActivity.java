package com.tordeno.android.golfer.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "promptmemberdirectory" action: asks whether the member is listed in the member directory,
 * with the offered defaults.
 */
public class MemberDirectoryPromptActivity extends PlainScreenActivity {

    private static final String OPTIONS_KEY = "member_directory_prompt_options";

    public static void open(Context context, MemberDirectoryPromptOptions options) {
        context.startActivity(new Intent(context, MemberDirectoryPromptActivity.class).putExtra(OPTIONS_KEY, options));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemberDirectoryPromptOptions options = (MemberDirectoryPromptOptions) getIntent().getSerializableExtra(OPTIONS_KEY);
        showScreen("Member Directory", "Listed: " + onOff(options.mainDefault),
                "Email shown: " + onOff(options.emailDefault), "Phone shown: " + onOff(options.phoneDefault));
        addCloseButton(null);
    }

    private static String onOff(boolean on) {
        return on ? "On" : "Off";
    }
}
