/*
 * Shows the sign-up form and registers a new account. It collects a phone number, a dialling code,
 * a citizenship country, a language and a password, checks them, and sends a Registration through
 * an activity loader with id 1. fetchIds wires the views, setDefault fills the country list and
 * presets the code, and actionOnDoneBtn builds regisiterInfo, which onCreateLoader then reads.
 * Inputs stay locked and the LoginActivity progress bar stays visible until onLoadFinished. On
 * status "200", onLoadFinished stores the invite data and opens OtpCheck with the user id, phone,
 * code and verification channel.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.helper_classes.Registration;
import com.garronia.json.RegistrationAPIDataLoader;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.json_model.CountryCode.Data;
import com.garronia.json_model.register_response.RegiterationResponse;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.FileOperations;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class SignUp extends BaseFragment implements View.OnClickListener {
    private CheckBox checkPass;
    private Spinner SpinnerCitizenship;
    private Spinner SpinnerLanguage;
    private EditText mCountryCode;
    private EditText signupPass;
    private EditText signupPhone;
    /**
     * Starts as "IN" and is replaced by a non-empty Utils.getCountryCode result; it only feeds the
     * initial text of the code field.
     */
    private String mCode;
    /**
     * Set by setLanguage together with languageCode, so the two always describe the same spinner
     * position.
     */
    private String selectedlang;
    private String languageCode;
    /**
     * Country name taken from the sorted list; it stays null if the fallback preset in setDefault
     * throws and is caught.
     */
    private String selectedCountry;
    /**
     * A fresh object is built on each valid submit and read later by onCreateLoader, so it must be
     * set before the loader restarts.
     */
    private Registration regisiterInfo;
    private RegiterationResponse response;
    private TextView txtTermPrivacy;
    /**
     * Created in fetchIds on the UI thread, so the delayed navigation runnable also runs there.
     */
    private Handler handler;
    /**
     * Holds two anchors that setTextViewHTML turns into in-app links to WebViewFragment instead of
     * browser links.
     */
    private final String termsPrivacy = "Please read <a href=\"https://app.provider.example/terms/\">“Terms of use”</a> & <a href=\"https://app.provider.example/privacy/\">“Privacy Policy”</a> before SIGN UP.";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen name is the class's toString, for example "class
        // com.garronia.ui.SignUp".
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), this.getClass().toString());
        // Must run first, because setTextViewHTML and setDefault use the view fields it assigns.
        fetchIds(view);
        setTextViewHTML(txtTermPrivacy, termsPrivacy);
        setDefault();
    }

    private void fetchIds(View view) {
        handler = new Handler();
        txtTermPrivacy = (TextView) view.findViewById(R.id.terms_privacy_text);
        mCountryCode = (EditText) view.findViewById(R.id.txt_isdcode);
        mCountryCode.setTypeface(HelperClass.getTypefaceRobotoMedium(getActivity()));
        SpinnerCitizenship = (Spinner) view.findViewById(R.id.login_spinner_country);
        SpinnerLanguage = (Spinner) view.findViewById(R.id.login_spinner_language);
        // Spinner positions follow R.array.languages, and setLanguage maps each position to a
        // code.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.languages, R.layout.row_spinner);
        SpinnerLanguage.setAdapter(adapter);
        SpinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                setLanguage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Fills selectedlang and languageCode with the first entry before any selection event
        // arrives, so a quick submit never sends nulls for the language.
        setLanguage(0);
        signupPass = (EditText) view.findViewById(R.id.signup_pass);
        signupPass.setTypeface(HelperClass.getTypefaceRobotoMedium(getActivity()));
        checkPass = (CheckBox) view.findViewById(R.id.check_pass);
        checkPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked shows the password as plain text; unchecked restores the dot masking.
                if (checkPass.isChecked()) {
                    signupPass.setTransformationMethod(null);
                } else {
                    signupPass.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
        Button btnTerms = (Button) view.findViewById(R.id.btn_terms);
        Button btnPrivacyPolicy = (Button) view.findViewById(R.id.btn_privacy);
        btnTerms.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        Button btnRegister = (Button) view.findViewById(R.id.btn_signup_register);
        btnRegister.setOnClickListener(this);
        Button btnSignIn = (Button) view.findViewById(R.id.btn_signup_already_user);
        btnSignIn.setOnClickListener(this);
        signupPhone = (EditText) view.findViewById(R.id.signup_phoneno);
        signupPhone.setTypeface(HelperClass.getTypefaceRobotoMedium(getActivity()));
        signupPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // A hardware Enter key or the keyboard's Done action submits the form. Returning
                // false leaves the event unconsumed, so default editor handling still runs.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    actionOnDoneBtn();
                }
                return false;
            }
        });
        // Passwords may not contain spaces
        signupPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, "ab c" becomes "abc". setText fires this watcher again, but the
                // second pass finds no space and stops. setSelection puts the cursor back at the
                // end, because setText resets it.
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    signupPass.setText(result);
                    signupPass.setSelection(result.length());
                }
            }
        });
    }


    /**
     * Position 0 gives "en" and any other position gives "hi"; choice must be a valid index into
     * the array.
     */
    private void setLanguage(int choice) {
        String[] languages = getActivity().getResources().getStringArray(R.array.languages);
        selectedlang = languages[choice];
        languageCode = choice == 0 ? "en" : "hi";
    }

    /**
     * Locks every input while the request runs. Buttons stay enabled, but onClick ignores them
     * while a loader is running.
     */
    private void restrictEdit(){
        HelperClass.hideKeayboard(getActivity());
        signupPhone.setFocusable(false);
        signupPhone.setFocusableInTouchMode(false);
        mCountryCode.setFocusable(false);
        mCountryCode.setFocusableInTouchMode(false);
        signupPass.setFocusable(false);
        signupPass.setFocusableInTouchMode(false);
        SpinnerCitizenship.setEnabled(false);
        SpinnerLanguage.setEnabled(false);
        checkPass.setEnabled(false);
    }

    /**
     * Reverses restrictEdit; onLoadFinished calls it before checking whether the activity is still
     * attached.
     */
    private void allowEdit(){
        signupPhone.setFocusable(true);
        signupPhone.setFocusableInTouchMode(true);
        mCountryCode.setFocusable(true);
        mCountryCode.setFocusableInTouchMode(true);
        signupPass.setFocusable(true);
        signupPass.setFocusableInTouchMode(true);
        SpinnerCitizenship.setEnabled(true);
        SpinnerLanguage.setEnabled(true);
        checkPass.setEnabled(true);
    }

    /**
     * The phone needs at least 8 characters, the password must be non-empty, and the code needs
     * more than 1 character, so "+" alone fails and "+9" passes. Checks run in the order password,
     * phone, code, so the last failing field keeps focus. For example, an empty phone plus a bare
     * "+" marks both fields, and focus ends on the code.
     */
    private void actionOnDoneBtn() {
        if (signupPhone.getText().equals("") || signupPhone.getText().length() <= 7 || signupPass.getText().toString().equals("") || mCountryCode.getText().toString().length() <= 1) {
            if (signupPass.getText().toString().equals("")) {
                signupPass.setError(getActivity().getString(R.string.empty_error_msg));
                signupPass.requestFocus();
            }
            if (signupPhone.getText().toString().equals("") || signupPhone.getText().length() <= 7) {
                signupPhone.setError(getActivity().getString(R.string.invalid_phone_number));
                signupPhone.requestFocus();
            }
            if (mCountryCode.getText().toString().length() <= 1) {
                mCountryCode.setError(getActivity().getString(R.string.empty_error_msg));
                mCountryCode.requestFocus();
            }
        } else {
            // Built only after validation passes, from the current field values and the language
            // and country chosen through the spinners.
            regisiterInfo = new Registration();
            regisiterInfo.setMobile(signupPhone.getText().toString());
            regisiterInfo.setCountry(selectedCountry);
            regisiterInfo.setCountrycode(mCountryCode.getText().toString());
            regisiterInfo.setDevice_id(Utility.getUniqueDeviceId(getActivity()));
            regisiterInfo.setLang_code(languageCode);
            regisiterInfo.setLang_name(selectedlang);
            regisiterInfo.setPassword(signupPass.getText().toString());
            // The null bundle becomes the loader args, which onCreateLoader does not read.
            callRestrationAsyncTask(null);
        }
    }

    private void setDefault() {
        mCode = "IN";
        String countryCode = Utils.getCountryCode(getActivity());
        if (null != countryCode && countryCode.length() > 0) {
            mCode = countryCode;
            // A code found for the device is shown with a leading "+"; otherwise the field falls
            // back to "+91".
            mCountryCode.setText("+" + mCode);
        } else {
            mCountryCode.setText("+91");
        }
        // Declared final so the spinner listener can capture it. The list index equals the adapter
        // position, and the listener relies on that.
        final ArrayList<String> countries = new ArrayList<>();
        // When readFromFile returns null, the list stays empty and the spinner shows no countries.
        CountryCodeResp countryCodeResp = FileOperations.readFromFile(getActivity());
        if (countryCodeResp != null) {
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                countries.add(data.getCountryName());
            }
        }
        // Sorted case-insensitively before the adapter is built, so the adapter and the list keep
        // the same order.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_spinner, countries);
        SpinnerCitizenship.setAdapter(adapter);
        // With a device country code, preselects Utils.getCountryName; otherwise preselects the
        // R.string.india entry. selectedCountry is read from the same index, and only the fallback
        // branch is wrapped in the try.
        if (null != countryCode && countryCode.length() > 0) {
            SpinnerCitizenship.setSelection(adapter.getPosition(Utils.getCountryName(getActivity())));
            selectedCountry = countries.get(adapter.getPosition(Utils.getCountryName(getActivity())));
        } else {
            try {
                SpinnerCitizenship.setSelection(adapter.getPosition(getActivity().getString(R.string.india)));
                selectedCountry = countries.get(adapter.getPosition(getActivity().getString(R.string.india)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registered after the preset. Android spinners also report their current selection once
        // laid out, so setMobileCode may overwrite the code set above with the one looked up by
        // name.
        SpinnerCitizenship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                setMobileCode(countries.get(position));
                selectedCountry = countries.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Looks up the dialling code by country name and writes it with a "+" prefix; a null or empty
     * result falls back to "+91".
     */
    private void setMobileCode(String countryName) {
        String code = Utils.getCountryIsdCodeFromName(getActivity(), countryName);
        if (null != code && code.length() > 0) {
            mCountryCode.setText("+" + code);
        } else {
            mCountryCode.setText("+91");
        }
    }

    @Override
    public void onClick(View v) {
        // While any loader of the activity runs, every button click is dropped, so a second
        // register tap cannot start another request.
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            switch (v.getId()) {
                case R.id.btn_signup_register:
                    actionOnDoneBtn();
                    break;
                case R.id.btn_signup_already_user:
                    // Pops this screen before adding LoginFragment, so the back stack does not
                    // return to sign-up.
                    getFragmentManager().popBackStack();
                    ((BaseActivity)getActivity()).replaceFragment(LoginFragment.class.getName(),SignUp.class.getName(),true,null);
                    break;
                case R.id.btn_terms:
                    ((BaseActivity)getActivity()).replaceFragment(WebViewFragment.class.getName(),SignUp.class.getName(),true,WebViewFragment.getBundle("https://app.provider.example/terms/"));
                    break;
                case R.id.btn_privacy:
                    ((BaseActivity)getActivity()).replaceFragment(WebViewFragment.class.getName(),SignUp.class.getName(),true,WebViewFragment.getBundle("https://app.provider.example/privacy/"));
                   break;
                default:
                    break;
            }
        }
    }

    /**
     * restartLoader with id 1 discards any earlier loader with that id and asks onCreateLoader for
     * a new one, which then reads regisiterInfo. forceLoad starts the load at once.
     */
    public void callRestrationAsyncTask(Bundle savedInstanceState) {
        ((LoginActivity)getActivity()).progressBar.setVisibility(View.VISIBLE);
        restrictEdit();
        getActivity().getSupportLoaderManager().restartLoader(1, savedInstanceState, getRegistrationCallBack()).forceLoad();
    }

    /**
     * Returns a new callbacks object on each call; its methods run against whatever activity the
     * fragment has at that time.
     */
    public LoaderManager.LoaderCallbacks<RegiterationResponse> getRegistrationCallBack() {
        return new LoaderManager.LoaderCallbacks<RegiterationResponse>() {
            @Override
            public Loader<RegiterationResponse> onCreateLoader(int id, Bundle data) {

                return new RegistrationAPIDataLoader(getActivity(), regisiterInfo);
            }

            @Override
            public void onLoadFinished(Loader<RegiterationResponse> loader, final RegiterationResponse data) {
                // Runs before the activity check, so the inputs unlock even if the fragment is
                // detached.
                allowEdit();
                if (getActivity() != null) {
                    ((LoginActivity)getActivity()).progressBar.setVisibility(View.GONE);
                    if (data != null) {
                        response = data;
                        // The status code is compared as the string "200". Any other value shows
                        // the server message in a dialog, and the user can edit and resubmit.
                        if (data.getStatusCode().equals("200")) {

                            SharedPrefUtils.setInviteMessage(getActivity(), data.getUser().getInviteMessage());
                            SharedPrefUtils.setInviteURL(getActivity(), data.getReferrerUrl());
                            // Navigation waits 100 ms, and the runnable checks getActivity again
                            // because the fragment can detach during the delay.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle b = new Bundle();
                                    b.putString("UserId", data.getId().toString());
                                    b.putString("phoneNo", signupPhone.getText().toString());
                                    b.putString("countryCode", mCountryCode.getText().toString());
                                    b.putString("verification_via", data.getVerificationVia());
                                    if (getActivity() != null)
                                    {
                                        // Saves the code without its "+", so "+91" is stored as
                                        // "91".
                                        SharedPrefUtils.setCountryCode(getActivity(),mCountryCode.getText().toString().replace("+",""));
                                        ((BaseActivity)getActivity()).replaceFragment(OtpCheck.class.getName(),SignUp.class.getName(),true,b);
                                    }
                                }
                            },100);

                        } else {
                            HelperClass.showSimpleAlertDialog(getActivity(), data.getMessage(), null);
                        }
                    } else {
                        // A null result means no usable response, so a short toast is shown and
                        // the form stays editable.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    // Destroying loader 1 stops the finished result from being delivered again,
                    // and the next submit builds a new loader.
                    getActivity().getSupportLoaderManager().destroyLoader(1);
                }
            }

            @Override
            public void onLoaderReset(Loader<RegiterationResponse> loader) {
                // Also removes loader 1 when the loader is reset, as long as the fragment still
                // has an activity.
                if (getActivity() != null) {
                    getActivity().getSupportLoaderManager().destroyLoader(1);
                }
            }
        };
    }

    /**
     * Puts a ClickableSpan over the same range and flags as the URLSpan, then removes the URLSpan.
     * A tap then opens WebViewFragment inside the app, where a plain URLSpan would launch a view
     * intent.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                ((BaseActivity)getActivity()).replaceFragment(WebViewFragment.class.getName(),SignUp.class.getName(),true,WebViewFragment.getBundle(span.getURL()));
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected void setTextViewHTML(TextView text, String html)
    {
        // Html.fromHtml turns each anchor into a URLSpan, and the text is copied into a
        // SpannableStringBuilder so its spans can be replaced.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod, the TextView does not send taps to the clickable spans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
