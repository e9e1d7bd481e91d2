/*
 * Opens a client form screen: it sets the client form layout, finds the header image and the
 * container layout, reads the form code, subject and unavailable message from the launching
 * Intent's extras, shows the subject as the screen title and creates the client form Retrofit
 * service.
 */
package com.tordeno.android.golfer.clientforms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

public class ClientFormsActivity extends Activity {
    private ImageView mHeaderImageView;
    private LinearLayout mMasterLinearLayout;
    private String TAG = "ClientFormsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_client_form);

        mHeaderImageView = findViewById(R.id.imageView);
        mMasterLinearLayout = findViewById(R.id.masterLinearLayout);

        String formCode = getIntent().getExtras().getString("formCode");
        String subject = getIntent().getExtras().getString("subject");
        String unavailableMessage = getIntent().getExtras().getString("unavailableMessage");
        this.setTitle(subject);

        ClientFormService clientService = Common.getRetrofit(this).create(ClientFormService.class);
    }
}
