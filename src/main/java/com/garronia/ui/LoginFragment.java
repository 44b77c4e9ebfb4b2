/*
 * Runs a phone-and-password login screen, with an ISD-code spinner filled from a country-code list
 * read from a file. The Done key and the login button both call actionOnDoneBtn. When the input is
 * valid, callLoginAsyncTask shows the host's progress bar, locks the fields and restarts loader 2.
 * onLoadFinished unlocks the fields, hides the progress bar, and on status "200" stores invite
 * data and asks the host to fetch the profile 100 ms later; otherwise it shows the server message
 * or a generic error. The host activity is cast to LoginActivity, BaseActivity and BaseApi, so it
 * must be all three.
 */
package com.garronia.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.LoginAPIDataLoader;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.json_model.CountryCode.Data;
import com.garronia.json_model.login.LoginResponse;
import com.garronia.json_model.userprofile.User;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.FileOperations;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utils;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout rootLayout;
    private EditText mLoginPass;
    private Bundle savedInstanceState;
    private Spinner isdCodeSpinner;
    private EditText mPhoneCode;
    private EditText mCountryCode;
    private EditText mMobNumber;
    private View view;
    private Button btnLogin;
    private Button btnBecomeUser;
    private Button btnForgetPass;
    private ImageView logo;
    private String mCode;
    private boolean animateFast = true;
    private boolean isReportApiRunning = false;
    /**
     * Created in getAllIdReferences and bound to the thread that builds the view; only used to
     * post the delayed profile fetch after a successful login.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        view = inflater.inflate(R.layout.fragment_login1, container, false);
        // Has to run here because onViewCreated uses isdCodeSpinner, which is looked up in this
        // call.
        getAllIdReferences(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        ArrayList<String> countries = new ArrayList<>();

        // When this returns null, the loop is skipped and the spinner gets an empty list.
        CountryCodeResp countryCodeResp = FileOperations.readFromFile(getActivity());
        if (countryCodeResp != null) {
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                // Each entry is the ISD code with "+" in front, e.g. code 44 becomes "+44", which
                // matches the format of the strings used to preselect below.
                countries.add("+" + data.getIsdCode());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, countries);
        isdCodeSpinner.setAdapter(adapter);
        // If Utils gives an empty code, the string is just "+" with length 1, so the else branch
        // selects "+91".
        String countryCode = "+" + Utils.getCountryCode(getActivity());
        if (countryCode != null && countryCode.length() > 1) {
            // getPosition gives the index of the equal string in the adapter's list built above.
            isdCodeSpinner.setSelection(adapter.getPosition(countryCode));
        } else {
            try {
                isdCodeSpinner.setSelection(adapter.getPosition("+91"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private String getMyPhoneNumber() {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    private String getMy10DigitPhoneNumber() {
        String s = getMyPhoneNumber();
        // Drops the first two characters of the line-1 number, e.g. "ab12345" gives "12345".
        return s.substring(2);
    }

    // Get view references from XML
    private void getAllIdReferences(View view) {
        handler = new Handler();
        isdCodeSpinner = (Spinner) view.findViewById(R.id.login_spinner_country);
        mPhoneCode = (EditText) view.findViewById(R.id.txt_login_isdcode);
        mPhoneCode.setTypeface(HelperClass.getTypefaceRobotoRegular(getActivity()));
        // The code field shows the device country code with "+" in front, or "+91" when that code
        // is null or empty. mCode is only set in the first case.
        if (Utils.getCountryCode(getActivity()) != null && Utils.getCountryCode(getActivity()).length() > 0) {
            mCode = Utils.getCountryCode(getActivity());
            mPhoneCode.setText("+" + mCode);
        } else {
            mPhoneCode.setText("+91");
        }
        mMobNumber = (EditText) view.findViewById(R.id.login_mob_number);
        mMobNumber.setTypeface(HelperClass.getTypefaceRobotoRegular(getActivity()));
        mLoginPass = (EditText) view.findViewById(R.id.txt_login_pass);
        mLoginPass.setTypeface(HelperClass.getTypefaceRobotoRegular(getActivity()));
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnBecomeUser = (Button) view.findViewById(R.id.btn_become_member);
        btnBecomeUser.setOnClickListener(this);
        btnForgetPass = (Button) view.findViewById(R.id.btn_forget_pass);
        btnForgetPass.setOnClickListener(this);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_lnr);
        logo = (ImageView) view.findViewById(R.id.img_logo);
        mLoginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key event or the IME Done action both start validation and
                // login. Returning false lets the editor still apply its default handling of the
                // action.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    actionOnDoneBtn();
                }
                return false;
            }
        });

        mLoginPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes every space from the password, e.g. "ab c" becomes "abc" with the cursor
                // at 3. The cursor is moved to the end because setText resets it. setText runs
                // this method again, but the text then has no spaces, so it stops.
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    mLoginPass.setText(result);
                    mLoginPass.setSelection(result.length());
                }
            }
        });
    }

    /**
     * Hides the keyboard and stops the three fields taking focus while a login request runs;
     * allowEdit undoes this when the loader finishes.
     */
    private void restrictEdit() {
        HelperClass.hideKeayboard(getActivity());
        mMobNumber.setFocusable(false);
        mMobNumber.setFocusableInTouchMode(false);
        mLoginPass.setFocusable(false);
        mLoginPass.setFocusableInTouchMode(false);
        mPhoneCode.setFocusable(false);
        mPhoneCode.setFocusableInTouchMode(false);
    }

    private void allowEdit() {
        mMobNumber.setFocusable(true);
        mMobNumber.setFocusableInTouchMode(true);
        mLoginPass.setFocusable(true);
        mLoginPass.setFocusableInTouchMode(true);
        mPhoneCode.setFocusable(true);
        mPhoneCode.setFocusableInTouchMode(true);
    }

    private void actionOnDoneBtn() {
        // A number passes only with more than 7 characters, e.g. 8 passes and 7 fails, and the
        // password must not be empty. When both are wrong, both errors are set and focus ends on
        // the number field, because its requestFocus runs last.
        if (!mMobNumber.getText().toString().equals("") && mMobNumber.getText().length() > 7 && !mLoginPass.getText().toString().equals("")) {
            // Restrict Edit Text
            // Login Via API
            callLoginAsyncTask(null);
        } else {
            if (mLoginPass.getText().toString().equals("")) {
                mLoginPass.setError(getActivity().getString(R.string.empty_error_msg));
                mLoginPass.requestFocus();
            }
            if (mMobNumber.getText().toString().equals("") || mMobNumber.getText().length() <= 7) {
                mMobNumber.setError(getActivity().getString(R.string.invalid_phone_number));
                mMobNumber.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While any loader of the activity is running, every click is ignored, so a second login
        // or a navigation can't start during a request.
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            switch (v.getId()) {
                case R.id.btn_login:
                    actionOnDoneBtn();
                    break;
                case R.id.btn_forget_pass:
                    ((BaseActivity) getActivity()).replaceFragment(ForgetPassFrag.class.getName(), LoginFragment.class.getName(), true, null);
                    break;
                case R.id.btn_become_member:
                    // Pops the top back-stack entry before SignUp is pushed.
                    getFragmentManager().popBackStack();
                    ((BaseActivity) getActivity()).replaceFragment(SignUp.class.getName(), LoginFragment.class.getName(), true, null); // Fragment call
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The Bundle is passed as loader args, but onCreateLoader ignores args and reads the fields
     * instead.
     */
    public void callLoginAsyncTask(Bundle savedInstanceState) {
        ((LoginActivity) getActivity()).progressBar.setVisibility(View.VISIBLE);
        restrictEdit();
        // restartLoader drops any existing loader with id 2 and builds a new one through
        // onCreateLoader; forceLoad starts the load at once.
        getActivity().getSupportLoaderManager().restartLoader(2, savedInstanceState, getLoginCallBack()).forceLoad();
    }

    public LoaderManager.LoaderCallbacks<LoginResponse> getLoginCallBack() {
        return new LoaderManager.LoaderCallbacks<LoginResponse>() {
            @Override
            public Loader<LoginResponse> onCreateLoader(int id, Bundle args) {
                // The credentials are read when the loader is created, while restrictEdit is
                // keeping the fields locked.
                return new LoginAPIDataLoader(getActivity(), mMobNumber.getText().toString(), mLoginPass.getText().toString());
            }

            @Override
            public void onLoadFinished(Loader<LoginResponse> loader, LoginResponse data) {
                // Runs before the activity check, so the fields are unlocked even when the
                // fragment is detached.
                allowEdit();
                // Hide Progress
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).progressBar.setVisibility(View.GONE);
                    if (data != null) {
                        // The status code is compared as the string "200". On that path the
                        // response's user object is read directly.
                        if (data.getStatusCode().equals("200")) {
                            SharedPrefUtils.setInviteMessage(getActivity(), data.getUser().getInviteMessage());
                            SharedPrefUtils.setInviteURL(getActivity(), data.getUser().getReferrerUrl());
                            // The profile fetch runs 100 ms later and checks the activity again,
                            // since it may have detached during the delay.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null)
                                        ((BaseApi) getActivity()).getProfile(((LoginActivity) getActivity()).progressBar);
                                }
                            }, 100);

                        } else {
                            HelperClass.showSimpleAlertDialog(getActivity(), data.getMessage(), null);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    // Uses the same id 2 as restartLoader, so the finished loader is removed from
                    // the activity's LoaderManager.
                    getActivity().getSupportLoaderManager().destroyLoader(2);
                }
            }

            @Override
            public void onLoaderReset(Loader<LoginResponse> loader) {

            }
        };
    }

    public void goToHome() {
        ((LoginActivity) getActivity()).navigateToHome();
    }

    /**
     * Goes home only when the user is non-null and name, email, gender, city and dob are all
     * non-empty; TextUtils.isEmpty treats both null and "" as empty. A null user, or any one empty
     * field, opens ProfileFragment instead.
     */
    public void goToProfile(User user) {
        boolean allDetailsFilled = true;
        if (user != null) {
            if (TextUtils.isEmpty(user.getName())) {
                allDetailsFilled = false;
            }
            if (TextUtils.isEmpty(user.getEmail())) {
                allDetailsFilled = false;
            }
            if (TextUtils.isEmpty(user.getGender())) {
                allDetailsFilled = false;
            }
            if (TextUtils.isEmpty(user.getCity())) {
                allDetailsFilled = false;
            }
            if (TextUtils.isEmpty(user.getDob())) {
                allDetailsFilled = false;
            }
        }else {
            allDetailsFilled = false;
        }
        if (allDetailsFilled) {
            ((LoginActivity) getActivity()).navigateToHome();
        } else {
            ((BaseActivity) getActivity()).replaceFragment(ProfileFragment.class.getName(), null, false, null);
        }

    }
}
