/*
 * Shows a logo that slides up once the layout has a height, then reveals a login button and a
 * sign-up button. A tap stores the choice in isLogin, and the same countryCodeCallback then opens
 * LoginFragment or SignUp. It is called at once when a country-code response can be read from the
 * local file; otherwise the activity fetches the codes and calls it when done. Taps are ignored
 * while any loader in the activity is running. When the slide ends, the activity is asked to show
 * its app-usage access dialog if that access is not allowed.
 */
package com.garronia.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.services.AppUsageHelper;
import com.garronia.utilities.FileOperations;
import com.garronia.utilities.IActionOKCancel;

public class ChooseLoginSignupScreen extends BaseFragment implements View.OnClickListener {

    private Button btnChoiceLogIn, btnChoinceSignUp;
    private LinearLayout rootLayout;
    private ImageView logo;
    /**
     * Starts false, so only the first animation in this fragment instance waits and slides slowly;
     * every later run plays instantly.
     */
    private boolean animateFast;
    private ProgressBar progressBar;
    /**
     * Written by onClick before either path runs and read later by countryCodeCallback, possibly
     * after an async fetch, so it must be set first.
     */
    boolean isLogin;

    /*
    * callback initialization get country list:
    * */
    private IActionOKCancel countryCodeCallback = new IActionOKCancel() {

        @Override
        public void onActionOk(int id) {
            // When a fetch finishes, the activity may already be gone, and then no navigation
            // happens.
            if (getActivity() != null) {
                if (isLogin) {
                    ((BaseActivity) getActivity()).replaceFragment(LoginFragment.class.getName(), ChooseLoginSignupScreen.class.getName(), true, null);
                } else {
                    ((BaseActivity) getActivity()).replaceFragment(SignUp.class.getName(), ChooseLoginSignupScreen.class.getName(), true, null);
                }
            }
        }

        @Override
        public void onActionCancel(int id) {

        }

        @Override
        public void onActionNeutral(int id) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Writes nothing into the parcel.
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_login_signup_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnChoiceLogIn = (Button) view.findViewById(R.id.btn_login_choose);
        btnChoinceSignUp = (Button) view.findViewById(R.id.btn_signup_choose);
        btnChoiceLogIn.setOnClickListener(this);
        btnChoinceSignUp.setOnClickListener(this);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_lnr_sign_or_login);
        logo = (ImageView) view.findViewById(R.id.img_logo1);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        setLogoHeight();
    }

    private void setLogoHeight() {
        // The root height is zero before layout, so the logo shift waits for the first global
        // layout pass.
        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a root height of 900 px gives a logoHeight of 600, so the logo moves
                // 600 px up.
                double logoHeight=rootLayout.getHeight() / 1.5;
                startAnimationLogo(logoHeight);
                // The observer is fetched again because the earlier one may no longer be alive;
                // removing the listener makes the animation start once per view.
                ViewTreeObserver obs = rootLayout.getViewTreeObserver();
                // removeGlobalOnLayoutListener is the older name of the same call, used below API
                // 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void startAnimationLogo(final double logoHeight) {
        // X stays at 0 and Y goes from 0 to -logoHeight, both in absolute pixels.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float) -logoHeight);
        if (animateFast) {
            animation.setDuration(0);
            animation.setStartOffset(0);
        } else {
            // First run: waits 1.5 s, then slides for 1 s.
            animation.setDuration(1000);
            animation.setStartOffset(1500);
            animateFast = true;
        }
        // Keeps the logo at its end position instead of snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The buttons become visible only after the slide has finished.
                rootLayout.setVisibility(View.VISIBLE);
                if (!AppUsageHelper.getInstance().isAppUsageAccessAllowed(getActivity())){
                    ((BaseActivity) getActivity()).showAppAccessDialog();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logo.setAnimation(animation);

    }

    @Override
    public void onClick(View v) {
        // Prevents a second fetch from starting while one is still loading.
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders()){
        CountryCodeResp countryCodeResp;
        switch (v.getId()) {
            case R.id.btn_login_choose:
                isLogin = true;
                // A readable cached response means the codes are already on hand, so the callback
                // runs directly with id 0.
                countryCodeResp = FileOperations.readFromFile(getActivity());
                // If nothing is cached, the activity, used as BaseApi, runs the fetch with this
                // progress bar and calls the same callback when done.
                if (countryCodeResp != null) {
                    countryCodeCallback.onActionOk(0);
                }else {
                    ((BaseApi) getActivity()).callCountryCodeAsyncTask(progressBar,countryCodeCallback);
                }
                break;
            // Same flow as login, with isLogin false so the callback opens SignUp.
            case R.id.btn_signup_choose:
                isLogin = false;
                countryCodeResp = FileOperations.readFromFile(getActivity());
                if (countryCodeResp != null) {
                    countryCodeCallback.onActionOk(0);
                }else {
                    ((BaseApi) getActivity()).callCountryCodeAsyncTask(progressBar,countryCodeCallback);
                }
                break;
        }
        }
    }
}
