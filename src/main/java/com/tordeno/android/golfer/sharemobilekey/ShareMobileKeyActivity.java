package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.PlainScreenActivity;

/** The "sharemobilekey" action: shows the club's custom field for sharing a key, as it is handed. */
public class ShareMobileKeyActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareMobileKeyViewModel model = (ShareMobileKeyViewModel) getIntent().getSerializableExtra("smk_view_model");
        String options = model == null || model.customFieldOptions == null ? null : String.join(", ", model.customFieldOptions);
        showScreen(getString(R.string.smk_title), model == null ? null : model.customFieldTitle, options);
    }
}
