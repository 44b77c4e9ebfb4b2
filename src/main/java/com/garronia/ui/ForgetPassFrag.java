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
import com.garronia.json.PassResetSendOptDataLoader;
import com.garronia.json_model.BaseError;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;

/**
 * First step of the password reset: the mobile number, to which loader 3 has a code sent; then
 * ForgetPassConfirmationFrag with the number.
 */
public class ForgetPassFrag extends BaseFragment implements View.OnClickListener {

    private EditText mMobNumber;
    private Button btnSendCode;
    private String phoneNo;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass, container, false);
        getAllIdReferences(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
    }

    private void getAllIdReferences(View view) {
        handler = new Handler();
        mMobNumber = (EditText) view.findViewById(R.id.forget_pass_mob_number);
        btnSendCode = (Button) view.findViewById(R.id.btn_forget_pass_send);
        btnSendCode.setOnClickListener(this);
        mMobNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
        mMobNumber.setFocusable(false);
        mMobNumber.setFocusableInTouchMode(false);
    }

    private void allowEdit() {
        mMobNumber.setFocusable(true);
        mMobNumber.setFocusableInTouchMode(true);
    }

    private void actionOnDoneBtn() {
        // The number is checked as on the login screen: non-empty and longer than 7 characters.
        if (!mMobNumber.getText().toString().equals("") && mMobNumber.getText().length() > 7) {
            callSendCodeAsyncTask(null);
        } else {
            mMobNumber.setError(getActivity().getString(R.string.invalid_phone_number));
            mMobNumber.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while any loader of the activity is running.
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            switch (v.getId()) {
                case R.id.btn_forget_pass_send:
                    actionOnDoneBtn();
                    break;
                default:
                    break;
            }
        }
    }

    public void callSendCodeAsyncTask(Bundle savedInstanceState) {
        phoneNo = mMobNumber.getText().toString();
        ((LoginActivity) getActivity()).progressBar.setVisibility(View.VISIBLE);
        restrictEdit();
        getActivity().getSupportLoaderManager().restartLoader(3, savedInstanceState, getSendCodeCallBack()).forceLoad();
    }

    public LoaderManager.LoaderCallbacks<BaseError> getSendCodeCallBack() {
        return new LoaderManager.LoaderCallbacks<BaseError>() {
            @Override
            public Loader<BaseError> onCreateLoader(int id, Bundle args) {
                return new PassResetSendOptDataLoader(getActivity(), phoneNo);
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
                                    ((BaseActivity) getActivity()).replaceFragment(ForgetPassConfirmationFrag.class.getName(), ForgetPassFrag.class.getName(), true, bundle);
                                }
                            }, 100);
                        } else {
                            HelperClass.showSimpleAlertDialog(getActivity(), data.getMessage(), null);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    getActivity().getSupportLoaderManager().destroyLoader(3);
                }
            }

            @Override
            public void onLoaderReset(Loader<BaseError> loader) {

            }
        };
    }
}
