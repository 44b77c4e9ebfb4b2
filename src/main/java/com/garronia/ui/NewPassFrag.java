/*
 * Lets the user set a new password for the phone number passed in the fragment arguments, then
 * sends it through a background loader. Both fields strip spaces as the user types, and the Finish
 * button or the keyboard's Done/Enter key runs the same validation in actionOnDoneBtn. Valid input
 * shows the activity's progress bar, locks the views with restrictEdit and restarts loader 5. When
 * loader 5 finishes, allowEdit unlocks the views, and a "200" status pops three back-stack
 * entries. The hosting activity must be a LoginActivity, because its progressBar field is used
 * directly.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.SetNewPassDataLoader;
import com.garronia.json_model.BaseError;
import com.garronia.utilities.HelperClass;

public class NewPassFrag extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Used only to delay the back-stack pops after a successful request.
	 */
	private Handler handler;
	private String phoneNo;
	private EditText newPass, confirmNewPass;
	private Button btnFinish;
	private CheckBox checkShowPass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_new_pass, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		handler = new Handler();

		// The key "phoneNo" must be present in the arguments; this number is later handed to
		// SetNewPassDataLoader.
		phoneNo = getArguments().getString("phoneNo");
		newPass = (EditText) view.findViewById(R.id.txt_newPass);
		newPass.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Only the plain space character is removed, so other whitespace stays.
						// For example, "ab c" becomes "abc" and the cursor moves to 3.
						String str = s.toString().replaceAll(" ", "");
						if (!s.toString().equals(str)) { // if
															// not
															// equal
															// then
															// there
															// is
															// white
															// space.
							newPass.setText(str);
							// setText fires this watcher again, but the text then has no spaces,
							// so the equals check stops the loop.
							newPass.setSelection(str.length());
						}
					}
				});
		confirmNewPass = (EditText) view.findViewById(R.id.txt_newPass_confirm);
		confirmNewPass.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Same space stripping as the first field, so both values are compared
						// free of spaces.
						String str = s.toString().replaceAll(" ", "");
						if (!s.toString().equals(str)) { // if
															// not
															// equal
															// then
															// there
															// is
															// white
															// space.
							confirmNewPass.setText(str);
							confirmNewPass.setSelection(str.length());
						}
					}
				});
		btnFinish = (Button) view.findViewById(R.id.btn_newpass_finish);
		btnFinish.setOnClickListener(this);

		checkShowPass = (CheckBox) view.findViewById(R.id.new_pass_check_pass);
		checkShowPass.setOnClickListener(this);
		confirmNewPass
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Runs for a non-null Enter key event or for the Done action. Returning
						// false lets the editor handle the event as usual too.
						if (event != null
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {

							// press Enter from keyboard perfom the action
							actionOnDoneBtn();
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while any loader of the activity is running, so neither a second
		// request nor a visibility toggle can start mid-request.
		if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
			switch (v.getId()) {
			case R.id.new_pass_check_pass:
				if (checkShowPass.isChecked()) {
					// A null transformation shows the characters as typed, and
					// PasswordTransformationMethod masks them again.
					confirmNewPass.setTransformationMethod(null);
					newPass.setTransformationMethod(null);
				} else {
					confirmNewPass
							.setTransformationMethod(new PasswordTransformationMethod());
					newPass.setTransformationMethod(new PasswordTransformationMethod());
				}
				break;

			case R.id.btn_newpass_finish:
				actionOnDoneBtn();
				break;

			default:
				break;
			}
		}
	}

	private void actionOnDoneBtn() {
		// A request is sent only when both fields are non-empty and equal. Otherwise each failing
		// check sets an error, and a later check can take focus from an earlier one.
		if (!newPass.getText().toString().equals("")
				&& !confirmNewPass.getText().toString().equals("")
				&& newPass.getText().toString()
						.equals(confirmNewPass.getText().toString())) {
			callSetNewPassAsyncTask(null);
		} else {
			if (!newPass.getText().toString()
					.equals(confirmNewPass.getText().toString())) {
				confirmNewPass.setError(getActivity().getString(
						R.string.pass_not_match_err_msg));
				confirmNewPass.requestFocus();
			}
			// With a non-empty new password and an empty confirmation, the mismatch error above is
			// replaced by this empty-field message.
			if (confirmNewPass.getText().toString().equals("")) {
				confirmNewPass.setError(getActivity().getString(
						R.string.empty_error_msg));
				confirmNewPass.requestFocus();
			}
			// This check runs last, so an empty new password always ends up holding focus. For
			// example, new "" and confirm "abc" marks confirm as mismatched but focuses newPass.
			if (newPass.getText().toString().equals("")) {
				newPass.setError(getActivity()
						.getString(R.string.empty_error_msg));
				newPass.requestFocus();
			}
		}
	}

	/**
	 * Hides the keyboard and makes all four views unfocusable while the request is in flight.
	 * allowEdit undoes exactly these settings.
	 */
	private void restrictEdit() {
		HelperClass.hideKeayboard(getActivity());
		newPass.setFocusable(false);
		newPass.setFocusableInTouchMode(false);
		confirmNewPass.setFocusable(false);
		confirmNewPass.setFocusableInTouchMode(false);
		btnFinish.setFocusable(false);
		btnFinish.setFocusableInTouchMode(false);
		checkShowPass.setFocusable(false);
		checkShowPass.setFocusableInTouchMode(false);
	}

	private void allowEdit() {
		newPass.setFocusable(true);
		newPass.setFocusableInTouchMode(true);

		confirmNewPass.setFocusable(true);
		confirmNewPass.setFocusableInTouchMode(true);

		btnFinish.setFocusable(true);
		btnFinish.setFocusableInTouchMode(true);

		checkShowPass.setFocusable(true);
		checkShowPass.setFocusableInTouchMode(true);
	}

	public void callSetNewPassAsyncTask(Bundle savedInstanceState) {

		((LoginActivity) getActivity()).progressBar.setVisibility(View.VISIBLE);
		restrictEdit();
		// restartLoader discards any earlier loader with id 5 and builds a new one through
		// sendRequest. forceLoad is needed to start the loading itself.
		getActivity()
				.getSupportLoaderManager()
				.restartLoader(5, savedInstanceState, sendRequest())
				.forceLoad();
	}

	public LoaderManager.LoaderCallbacks<BaseError> sendRequest() {

		return new LoaderManager.LoaderCallbacks<BaseError>() {

			@Override
			public Loader<BaseError> onCreateLoader(int id, Bundle args) {
				// The confirmation text is sent, which equals the new password once
				// actionOnDoneBtn has passed.
				return new SetNewPassDataLoader(getActivity(), phoneNo,
						confirmNewPass.getText().toString());
			}

			@Override
			public void onLoadFinished(Loader<BaseError> loader, BaseError data) {
				allowEdit();
				// The fragment may be detached by the time the result arrives, so all activity
				// work is skipped in that case.
				if (getActivity() != null) {
					((LoginActivity) getActivity()).progressBar
							.setVisibility(View.GONE);
					if (data != null) {
						// The status must be exactly the string "200". Any other code shows the
						// server's message in a dialog.
						if (data.getStatusCode().equals("200")) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									NewPassFrag.this.getFragmentManager()
											.popBackStack();
									NewPassFrag.this.getFragmentManager()
											.popBackStack();
									NewPassFrag.this.getFragmentManager()
											.popBackStack();
								}
							}, 100);

						} else {

							HelperClass.showSimpleAlertDialog(getActivity(),
									data.getMessage(), null);
						}
					} else {
						Toast.makeText(getActivity(),
								getActivity().getString(R.string.response_error),
								Toast.LENGTH_SHORT).show();
					}
					// Releases loader 5 after its result has been handled, whatever the outcome.
					getActivity().getSupportLoaderManager().destroyLoader(5);
				}
			}

			@Override
			public void onLoaderReset(Loader<BaseError> loader) {
				if (getActivity() != null) {
					getActivity().getSupportLoaderManager().destroyLoader(5);
				}
			}

		};
	}
}
