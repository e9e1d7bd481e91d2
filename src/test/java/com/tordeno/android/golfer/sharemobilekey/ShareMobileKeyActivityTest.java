package com.tordeno.android.golfer.sharemobilekey;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyCustomFieldResponse;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareMobileKeyActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void shareScreenShowsTheClubsCustomField() throws Exception {
        // as the "sharemobilekey" action fetches the club's settings and hands them on
        Common.getSecurePreferences(RuntimeEnvironment.getApplication()).put("golfer_id", "1001");
        Common.getSecurePreferences(RuntimeEnvironment.getApplication()).put("client_id", "1");
        ShareMobileKeyCustomFieldResponse settings = Common.getRetrofit(RuntimeEnvironment.getApplication())
                .create(ShareMobileKeyService.class)
                .getClientSettings(Common.getClientID(RuntimeEnvironment.getApplication()), "smk_custom_field_title,smk_custom_field_options")
                .execute().body();
        ShareMobileKeyViewModel model = new ShareMobileKeyViewModel(RuntimeEnvironment.getApplication(), new ArrayList<>());
        model.customFieldTitle = settings.title;
        model.customFieldOptions = settings.options.split(",");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMobileKeyActivity.class).putExtra("smk_view_model", model);
        ShareMobileKeyActivity activity = Robolectric.buildActivity(ShareMobileKeyActivity.class, intent).setup().get();

        LinearLayout rows = activity.findViewById(R.id.plain_screen_rows);
        assertEquals("Relationship", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Family, Friend, Guest", ((TextView) rows.getChildAt(1)).getText().toString());
    }
}
