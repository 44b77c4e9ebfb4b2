/*
 * Profile form fragment: it shows name, email, gender, city and date of birth, fills and locks
 * whatever a saved profile already holds, and submits the rest. The host activity must be both a
 * BaseActivity and a BaseApi, since the code casts to each. onViewCreated builds the email list
 * from the device's Google accounts, then calls citiesFetched at once when BaseApi.cityname is
 * cached or asks the host for cities otherwise. citiesFetched must run before setValues, which
 * reads the city adapter it creates. On submit, onClick validates, calls setProfile and locks the
 * form, and profileUpdated or profileUpdateFailed then finish or unlock it.
 */
package com.garronia.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json_model.userprofile.User;
import com.garronia.utilities.AppUtilityMethods;
import com.garronia.utilities.HelperClass;

import java.util.ArrayList;

public class ProfileFragment extends BaseFragment {

    /**
     * Gender codes kept in gender and compared with the saved profile's value.
     */
    private final String MALE = "M", FEMALE = "F";

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etDob)
    EditText etDob;
    @Bind(R.id.spEmail)
    Spinner spEmail;
    /**
     * City choices, where entry zero is the select-city placeholder added in citiesFetched.
     */
    @Bind(R.id.etCity)
    Spinner etCity;
    @Bind(R.id.btnDone)
    Button btnDone;
    @Bind(R.id.rg)
    RadioGroup radioGroup;

    /**
     * Both adapters wrap emails and cities directly, so adding to those lists and calling
     * notifyDataSetChanged shows the new entry.
     */
    private ArrayAdapter<String> adapterEmail, adapterCity;
    private DatePickerDialog datePickerDialog;
    /**
     * Date of birth parts with a 1-based month; zero in any part means no date has been chosen,
     * which onClick and onClick1 both test.
     */
    private int dobyear, dobmonth, dobday;

    /**
     * Set by restrictEdit and cleared only by profileUpdateFailed; while it is set, tapping the
     * date field does nothing.
     */
    private boolean apiRunning;
    /**
     * Null until a gender radio button is checked, whether by the user or by setValues.
     */
    private String gender;
    private Handler handler;
    private ArrayList<String> emails;
    private ArrayList<String> cities;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, on the main thread, so the delayed keyboard hide posted by setValues runs
        // there.
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the host to BaseActivity, so any other host throws ClassCastException.
        if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.profile));
        }

        ((BaseActivity) getActivity()).showHideShareMenu(false);

        // Opens on 1 January 1990, since DatePickerDialog months start at 0. Picking 5 March 1992
        // gives monthOfYear 2, stored as dobmonth 3, and the text "1992-3-5" without padding;
        // setValues splits this same year-month-day form on "-".
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuffer date = new StringBuffer();
                dobyear = year;
                dobmonth = monthOfYear + 1;
                dobday = dayOfMonth;
                date.append(String.valueOf(dobyear)).append("-")
                        .append(String.valueOf(dobmonth)).append("-")
                        .append(String.valueOf(dobday));
                etDob.setText(new String(date));
            }
        }, 1990, 0, 1);

        // With no Google account the list stays empty and the spinner selects nothing, which
        // onClick sends as an empty email.
        Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");

        emails = new ArrayList<>();
        for (Account account : accounts)
            emails.add(account.name);

        adapterEmail = new ArrayAdapter<>(getActivity(), R.layout.row_spinner, emails);
        spEmail.setAdapter(adapterEmail);

        // Only the two known button ids change gender; any other id leaves it as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rbFemale) {
                    gender = FEMALE;
                } else if (checkedId == R.id.rbMale) {
                    gender = MALE;
                }
            }
        });


        // BaseApi.cityname is a shared static cache; when it is null the host is asked for cities
        // and given progressBar.
        if (BaseApi.cityname != null)
            citiesFetched();
        else
            ((BaseApi) getActivity()).getCities(progressBar);
    }

    /**
     * Builds a User from the form, then checks name, name pattern, gender, date and city in that
     * order and reports only the first failure; only a fully valid form reaches setProfile.
     */
    @OnClick(R.id.btnDone)
    protected void onClick(View view) {

        User user = new User();
        user.setName(etName.getText().toString().trim());
        // Without a Google account or a stored mail, and while the cities load, nothing is
        // selected.
        user.setEmail(spEmail.getSelectedItem() == null ? "" : spEmail.getSelectedItem().toString());
        // String.valueOf yields "null" when nothing is selected, but the city check below rejects
        // that case before the user is sent.
        user.setCity(String.valueOf(etCity.getSelectedItem()));
        user.setDob(etDob.getText().toString());
        user.setDobday(dobday);
        user.setDobmonth(dobmonth);
        user.setDobyear(dobyear);
        user.setGender(gender);

        if (TextUtils.isEmpty(user.getName())) {
            etName.setError(getString(R.string.please_enter_name));
        } else if (!isNameValid(user.getName())) {
            etName.setError(getString(R.string.valid_name));
        } else if (gender == null) {
            Snackbar.make(view, getString(R.string.validate_gender), Snackbar.LENGTH_LONG).show();
        } else if (dobday == 0 || dobmonth == 0 || dobyear == 0) {
            etDob.setError(getString(R.string.please_enter_dob));
        } else if (etCity.getSelectedItem() == null || etCity.getSelectedItem().toString().equals(getString(R.string.select_city))) {
            Snackbar.make(view, getString(R.string.validate_city), Snackbar.LENGTH_LONG).show();
        } else {
            ((BaseApi) getActivity()).setProfile(user, progressBar);
            // Locking right after the request keeps the submitted values from changing until a
            // result arrives.
            restrictEdit();
        }
    }


    /**
     * Accepts only ASCII letters and spaces: "Anne Marie" passes, while "José" and "O'Neil" fail.
     * The name is already trimmed and non-empty here.
     */
    private boolean isNameValid(String name) {

        java.util.regex.Pattern ps = java.util.regex.Pattern.compile("^[a-zA-Z ]+$");
        java.util.regex.Matcher ms = ps.matcher(name.toString());

        return ms.matches();
    }

    /**
     * The picker opens only while there is no saved date of birth or no date has been set, so a
     * date loaded by setValues from a saved profile can't be changed. Clearing the error first
     * removes an earlier please-enter-dob message.
     */
    @OnClick(R.id.etDob)
    protected void onClick1(View view) {
        if (!apiRunning) {
            etDob.setError(null);
            if (BaseApi.user == null || TextUtils.isEmpty(BaseApi.user.getDob()) ||
                    dobday == 0 || dobmonth == 0 || dobyear == 0)
                datePickerDialog.show();
        }
    }

    /**
     * Fills each non-empty field of the saved user and locks it. Any missing field, or a null
     * user, keeps Done visible so the rest can be entered. adapterCity must already exist, so this
     * runs after citiesFetched.
     */
    public void setValues(User user) {
        boolean allDetailsFilled = true;

        if (user != null) {

            if (!TextUtils.isEmpty(user.getName())) {
                etName.setText(user.getName());
                etName.setFocusable(false);
                etName.setFocusableInTouchMode(false);
                // Hides the keyboard 100 ms later through the runnable below.
                handler.postDelayed(runnable, 100);
            } else
                allDetailsFilled = false;

            if (!TextUtils.isEmpty(user.getEmail())) {

                // getPosition returns -1 for an address that is not among the device accounts, so
                // it is appended and looked up again to be selectable.
                int spinnerPosition = adapterEmail.getPosition(user.getEmail());
                if (spinnerPosition == -1) {
                    emails.add(user.getEmail());
                    adapterEmail.notifyDataSetChanged();
                    spinnerPosition = adapterEmail.getPosition(user.getEmail());
                }
                spEmail.setSelection(spinnerPosition);

                spEmail.setEnabled(false);
            } else
                allDetailsFilled = false;

            if (!TextUtils.isEmpty(user.getGender())) {
                int id;

                // Any gender other than "M" checks the female button.
                if (user.getGender().equals(MALE)) {
                    id = R.id.rbMale;
                } else {
                    id = R.id.rbFemale;
                }
                // check fires the listener set in onViewCreated, which sets gender from the chosen
                // id.
                radioGroup.check(id);

                // Treats the group's first two children as the two gender buttons.
                radioGroup.getChildAt(0).setClickable(false);
                radioGroup.getChildAt(1).setClickable(false);
            } else
                allDetailsFilled = false;


            if (!TextUtils.isEmpty(user.getCity())) {
                int spinnerPosition = adapterCity.getPosition(user.getCity());
                if (spinnerPosition == -1) {
                    cities.add(user.getCity());
                    adapterCity.notifyDataSetChanged();
                    spinnerPosition = adapterCity.getPosition(user.getCity());
                }
                etCity.setSelection(spinnerPosition);

                etCity.setEnabled(false);
            } else
                allDetailsFilled = false;

            if (!TextUtils.isEmpty(user.getDob())) {
                // Expects "year-month-day" with integer parts. With other than three parts the
                // date stays unset, and a non-numeric part makes parseInt throw
                // NumberFormatException.
                String[] dob = user.getDob().split("-");
                if (dob.length == 3) {
                    dobyear = Integer.parseInt(dob[0]);
                    dobmonth = Integer.parseInt(dob[1]);
                    dobday = Integer.parseInt(dob[2]);
                    etDob.setText(user.getDob());
                }
            } else
                allDetailsFilled = false;
        } else
            allDetailsFilled = false;

        if (allDetailsFilled)
            btnDone.setVisibility(View.GONE);
    }

    /**
     * Locks every input except the date, which onClick1 guards through apiRunning instead.
     */
    private void restrictEdit() {
        apiRunning = true;
        etName.setFocusable(false);
        etName.setFocusableInTouchMode(false);
        spEmail.setEnabled(false);
        radioGroup.getChildAt(0).setClickable(false);
        radioGroup.getChildAt(1).setClickable(false);
        etCity.setEnabled(false);
    }

    /**
     * apiRunning stays set, so the form remains locked after success.
     */
    public void profileUpdated(String message) {
        btnDone.setVisibility(View.GONE);
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity)getActivity()).navigateToHome();
        } else
            AppUtilityMethods.showMsgToastShort(getActivity(), message);
    }

    /**
     * Reverses restrictEdit so the user can correct and resubmit; Done was never hidden, so it is
     * still there.
     */
    public void profileUpdateFailed() {
        apiRunning = false;
        etName.setFocusable(true);
        etName.setFocusableInTouchMode(true);
        spEmail.setEnabled(true);
        radioGroup.getChildAt(0).setClickable(true);
        radioGroup.getChildAt(1).setClickable(true);
        etCity.setEnabled(true);
    }

    public void citiesFetched() {
        // A copy of BaseApi.cityname, so the placeholder isn't inserted into the shared list.
        cities = new ArrayList<>(BaseApi.cityname);
        // Index 0 holds the placeholder, which the city spinner shows first.
        cities.add(0, getString(R.string.select_city));
        adapterCity = new ArrayAdapter<>(getActivity(), R.layout.row_spinner, cities);
        etCity.setAdapter(adapterCity);

        // A cached profile is applied directly; otherwise the host is asked to fetch it.
        if (BaseApi.user != null)
            setValues(BaseApi.user);
        else
            ((BaseApi) getActivity()).getProfile(progressBar);
    }

    /**
     * Posted by setValues to hide the keyboard once the name field is locked.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            HelperClass.hideKeayboard(getActivity());
        }
    };
}
