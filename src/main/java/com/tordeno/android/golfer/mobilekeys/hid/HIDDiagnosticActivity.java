package com.tordeno.android.golfer.mobilekeys.hid;

import android.os.Bundle;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.HIDMobileAccess;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.List;

/**
 * The "hidmobile" action: runs the HID mobile access diagnosis and shows its result, with the key
 * ids for an admin (is_admin) and where reports go (report_email).
 */
public class HIDDiagnosticActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> lines = HIDMobileAccess.getInstance().diagnose(getIntent().getBooleanExtra("is_admin", false));
        String reportEmail = getIntent().getStringExtra("report_email");
        if (Common.isStringValid(reportEmail)) lines.add(getString(R.string.hid_report_email, reportEmail));
        showScreen(getString(R.string.hid_diagnostic_title), lines.toArray(new String[0]));
    }
}
