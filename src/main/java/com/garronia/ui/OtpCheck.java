/*
 * Screen where the user enters a verification code for a phone number. It reads the country code,
 * number, user id and delivery channel from its arguments, then either asks the activity (as
 * BaseApi) to send the code by SMS or asks LoginActivity to place a call. The activity reports
 * back through codeSent, smsReceived and codeVerified, which switch the progress bar and code
 * panel and unlock input. A skip button appears after 30 seconds and leads to the same
 * ProfileFragment as a verified code.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;

public class OtpCheck extends BaseFragment {
	private String countryCode;
	private String phoneNo;
	private String verificationVia;
	private String userId;
	private Button mBtnNext, mBtnSkip;
	private TextView optMsgTxt;
	private EditText editText;
	private ProgressBar optProgress;
	private LinearLayout optMsgLinear;
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created in onCreateView because onViewCreated posts the delayed skip task on it right
		// away.
		handler = new Handler();
		return inflater.inflate(R.layout.fragment_otp_check, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(),
				getClass().toString());
		// If the arguments are missing, the exception is only printed and the fields stay null.
		try {
			Bundle b = getArguments();
			countryCode = b.getString("countryCode");
			phoneNo = b.getString("phoneNo");
			userId = b.getString("UserId");
			verificationVia = b.getString("verification_via");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		fetchIds(view);
		// After 30000 ms (30 seconds) the skip button is shown, unless the fragment has been
		// detached by then.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(getActivity() != null){
					mBtnSkip.setVisibility(View.VISIBLE);
				}
			}
		}, 30000);	
	}

	private void fetchIds(View view) {
		optProgress = (ProgressBar) view.findViewById(R.id.progress_otp);
		optMsgLinear = (LinearLayout) view.findViewById(R.id.linear_opt);
		editText = (EditText) view.findViewById(R.id.txt_confirm_code_otp);
		mBtnNext = (Button) view.findViewById(R.id.btn_confirm_next_otp);
		mBtnSkip = (Button) view.findViewById(R.id.btn_skip);
		// Show the progress bar initially while the code request runs.
		optProgress.setVisibility(View.VISIBLE);
		optMsgLinear.setVisibility(View.GONE);

		mBtnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity() != null){
					codeVerified();
				}
			}
		});
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!editText.getText().toString().equals("")) {
					callVerifyCodeApi();
				} else {
					editText.setError(getString(R.string.please_enter_valid_otp));
				}
			}
		});
		// The comparison ignores case, so "SMS" and "sms" both request a text message. Any other
		// value places a call and hides the progress bar, since no codeSent callback is awaited on
		// that path.
		if (verificationVia.equalsIgnoreCase("sms")) {
			callApi();
		} else {
			((LoginActivity) getActivity()).optCall(phoneNo, countryCode);
			optProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Locks the code field and the Next button while a request runs. The skip button is left
	 * active.
	 */
	private void restrictEdit() {
		HelperClass.hideKeayboard(getActivity());

		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);

		mBtnNext.setFocusable(false);
		mBtnNext.setFocusableInTouchMode(false);
	}

	private void allowEdit() {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);

		mBtnNext.setFocusable(true);
		mBtnNext.setFocusableInTouchMode(true);
	}

	/**
	 * Shows the progress bar, hides the code panel and locks input until the activity calls
	 * codeSent.
	 */
	public void callApi() {
		optProgress.setVisibility(View.VISIBLE);
		optMsgLinear.setVisibility(View.GONE);
		restrictEdit();

		((BaseApi) getActivity()).sendCodeMultiPhAsyncTask(phoneNo);

	}

	/**
	 * Sends the code as typed. The Next button only calls this when the field is not empty.
	 */
	public void callVerifyCodeApi() {
		optProgress.setVisibility(View.VISIBLE);
		optMsgLinear.setVisibility(View.GONE);
		restrictEdit();

		((BaseApi) getActivity()).verifyMultiPhAsyncTask(phoneNo,
				editText.getText().toString());
	}

	public void smsReceived(String sender, String smsBody) {
		// The code is the first run of digits.
		String code = HelperClass.getCodeFromSms(smsBody);
		// The field is filled and verification starts at once, so an SMS with a code needs no tap
		// on Next.
		editText.setText(code);
		callVerifyCodeApi();
	}

	/**
	 * Unlocks input and shows the code panel, reversing callApi's state.
	 */
	public void codeSent() {
		allowEdit();
		optMsgLinear.setVisibility(View.VISIBLE);
		optProgress.setVisibility(View.GONE);
	}

	/**
	 * Also used by the skip button, so skipping leads to the same ProfileFragment as a verified
	 * code.
	 */
	public void codeVerified() {
		((BaseActivity) getActivity()).replaceFragment(
				ProfileFragment.class.getName(), null, false, null);
	}
}
