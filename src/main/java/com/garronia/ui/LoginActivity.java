/*
 * Hosts the signup and login flow. It starts with a splash fragment, keeps push-notification data
 * in fields inherited from BaseActivity, pops fragments on back and home, runs phone verification
 * through an external activity, and opens MainActivity when verified() is called. optCall stores
 * the number and starts verification. onActivityResult reads the result message and, on success,
 * passes the stored number to verifyMissedCallPhAsyncTask.
 */
package com.garronia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.utilities.HelperClass;
import com.matesnetwork.Cognalys.VerifyMobile;

public class LoginActivity extends BaseActivity {


    public ProgressBar progressBar;
    private String phoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = LoginActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressBar = (ProgressBar) findViewById(R.id.login_progress);

        // Only on first creation: after the activity is recreated the fragment manager restores
        // the existing fragment, and adding the splash again would stack a second one.
        if (savedInstanceState == null) {
            replaceFragmentwithAnimmationLeft(SplashFragment.class.getName(), null, false, null);
        }

        // Only launches with action PUSH_NOTIFICATION carry the title, message and invite-earning
        // flag; other launches leave those fields as they were.
        if(getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("PUSH_NOTIFICATION")) {
            pushTitle = getIntent().getStringExtra("title");
            pushMessage = getIntent().getStringExtra("message");
            friendInviteEarn = getIntent().getBooleanExtra("friend_invite_earn",false);
        }

        Log.d("custom_debug", getApplicationContext().getPackageName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                popFragment();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }

    private void popFragment() {
        // With an empty back stack there is nothing left to pop, so the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().popBackStack();

    }

    public void NavigateToLoginFrag() {
        replaceFragment(ChooseLoginSignupScreen.class.getName(), null, false, null);
    }

    protected void navigateToHome() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void optCall(String mobileNumber,String countryCode) {
        // phoneNo is kept for onActivityResult, which reads only the message from the result
        // intent.
        phoneNo = mobileNumber;
        Intent in = new Intent(LoginActivity.this, VerifyMobile.class);
        in.putExtra("app_id", getString(R.string.cognalys_opt_app_id));
        in.putExtra("access_token", getString(R.string.cognalys_opt_access_token));
        // The country code and number are joined with no separator, e.g. "+91" and "9876543210"
        // give "+919876543210".
        in.putExtra("mobile", countryCode+mobileNumber);
        startActivityForResult(in, VerifyMobile.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VerifyMobile.REQUEST_CODE) {

            // Backing out of the verification screen gives no data.
            String message = data == null ? null : data.getStringExtra("message");

            // Only this exact string counts as success; any other non-null message is shown to the
            // user as an alert.
            if ("VERIFICATION SUCCESS".equals(message)) {
                verifyMissedCallPhAsyncTask(phoneNo);
            } else if (message != null) {
                HelperClass.showSimpleAlertDialog(this, message, null);
            }


        }
    }

    @Override
    protected void verified()
    {
        navigateToHome();
    }

}
