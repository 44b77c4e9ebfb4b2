package com.garronia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.PassVerifyOptDataLoader;
import com.garronia.json_model.BaseError;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;

/**
 * Second step of the password reset: the code sent to the number (typed, or read from the SMS
 * that BaseActivity forwards), checked by loader 4; then NewPassFrag with the number.
 */
public class ForgetPassConfirmationFrag extends BaseFragment implements View.OnClickListener {

    private String phoneNo;
    private EditText editText;
    private Button btnVerify;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass_confirmation, container, false);
        getAllIdReferences(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        phoneNo = getArguments().getString("phoneNo");
    }

    private void getAllIdReferences(View view) {
        handler = new Handler();
        editText = (EditText) view.findViewById(R.id.txt_forget_pass_code);
        btnVerify = (Button) view.findViewById(R.id.btn_forget_pass_verify);
        btnVerify.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    actionOnDoneBtn();
                }
                return false;
            }
        });
    }

    private void restrictEdit() {
        HelperClass.hideKeayboard(getActivity());
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    private void allowEdit() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    private void actionOnDoneBtn() {
        if (!editText.getText().toString().equals("")) {
            callVerifyCodeAsyncTask(null);
        } else {
            editText.setError(getString(R.string.please_enter_valid_otp));
            editText.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while any loader of the activity is running.
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            switch (v.getId()) {
                case R.id.btn_forget_pass_verify:
                    actionOnDoneBtn();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by BaseActivity with an SMS from the service; the code is the first run of digits,
     * as in OtpCheck. Only the screen on show takes it.
     */
    public void smsReceived(String sender, String smsBody) {
        if (isVisible()) {
            String code = HelperClass.getCodeFromSms(smsBody);
            editText.setText(code);
            callVerifyCodeAsyncTask(null);
        }
    }

    public void callVerifyCodeAsyncTask(Bundle savedInstanceState) {
        ((LoginActivity) getActivity()).progressBar.setVisibility(View.VISIBLE);
        restrictEdit();
        getActivity().getSupportLoaderManager().restartLoader(4, savedInstanceState, getVerifyCodeCallBack()).forceLoad();
    }

    public LoaderManager.LoaderCallbacks<BaseError> getVerifyCodeCallBack() {
        return new LoaderManager.LoaderCallbacks<BaseError>() {
            @Override
            public Loader<BaseError> onCreateLoader(int id, Bundle args) {
                return new PassVerifyOptDataLoader(getActivity(), phoneNo, editText.getText().toString());
            }

            @Override
            public void onLoadFinished(Loader<BaseError> loader, BaseError data) {
                allowEdit();
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).progressBar.setVisibility(View.GONE);
                    if (data != null) {
                        if (data.getStatusCode().equals("200")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNo", phoneNo);
                                    ((BaseActivity) getActivity()).replaceFragment(NewPassFrag.class.getName(), ForgetPassConfirmationFrag.class.getName(), true, bundle);
                                }
                            }, 100);
                        } else {
                            HelperClass.showSimpleAlertDialog(getActivity(), data.getMessage(), null);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    getActivity().getSupportLoaderManager().destroyLoader(4);
                }
            }

            @Override
            public void onLoaderReset(Loader<BaseError> loader) {

            }
        };
    }
}
