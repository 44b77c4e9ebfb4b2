/*
 * Decides where the login flow starts from whether an access token is stored. A non-empty token
 * sends the host activity into the version check, and a missing or empty one sends it to the login
 * chooser. The host must be both a BaseApi and a LoginActivity, because each branch casts
 * getActivity() to one of them.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronia.R;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.utilities.SharedPrefUtils;

/**
 * LoginActivity's first screen. With a stored session it starts the launch chain (version check,
 * forced-logout check, then MainActivity); without one it opens the login/sign-up chooser, whose
 * logo starts where this one sits.
 */
public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TextUtils.isEmpty treats a null token the same as an empty one, so both open the
        // chooser.
        if (!TextUtils.isEmpty(SharedPrefUtils.getAccessToken(getActivity()))) {
            ((BaseApi) getActivity()).callCheckAppVersionAsyncTask();
        } else {
            ((LoginActivity) getActivity()).NavigateToLoginFrag();
        }
    }
}
