// Stand-in for the Cognalys missed-call phone verification screen. No call can be placed here:
// it finishes at once with "VERIFICATION SUCCESS" (result 1) when the "mobile" extra is a
// plausible number (optional "+", 8 to 15 digits), else with a failure message (result 0).
package com.matesnetwork.Cognalys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VerifyMobile extends Activity {
    public static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mobile = getIntent().getStringExtra("mobile");
        boolean plausible = mobile != null && mobile.matches("\\+?[0-9]{8,15}");
        Intent data = new Intent()
                .putExtra("message", plausible ? "VERIFICATION SUCCESS" : "VERIFICATION FAILED: invalid mobile number")
                .putExtra("result", plausible ? 1 : 0);
        setResult(plausible ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
