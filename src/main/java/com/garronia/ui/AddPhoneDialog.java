/*
 * Collects a new phone number with its operator and circle, packs them into an AddNewNumParam and
 * passes it to a NewNumberAddCallback from the "mCallBack" argument. Country and country code are
 * not chosen by the user; they come from the logged-in user in BaseApi.UserInFo. The operator and
 * circle lists come from BaseApi.mNetworkDetails. OK validates the number, fills the parameter
 * object and dismisses; Cancel dismisses.
 */
package com.garronia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.base_calsses.BaseApi;
import com.garronia.callback.NewNumberAddCallback;
import com.garronia.models.AddNewNumParam;
import com.garronia.models.NetworkOperator;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utils;

public class AddPhoneDialog extends DialogFragment {
    private NewNumberAddCallback newNumberAddCallback;
    private AlertDialog dailog;
    private Button ok,cancel;
    private TextView title;
    private EditText countryCode,countryName;
    private Spinner spinnerCircle,spinnerOperator;
    private EditText phoneToAdd;
    private AddNewNumParam addNewNumParam;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogDark);
        View view = defineView();
        alert.setView(view);
        // One parameter object is made per dialog creation and is filled only when OK passes
        // validation.
        addNewNumParam = new AddNewNumParam();
        newNumberAddCallback = getArguments().getParcelable("mCallBack");
        fetchId(view);
        dailog = alert.create();
        dailog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Accepts exactly 10 characters of any kind: 9 or 11 characters fail, and since
                // digits are not checked, 10 letters would pass.
                if(!(phoneToAdd.getText().toString()).equals("") && (phoneToAdd.getText().toString()).length()==10)
                {
                    // The values sent come from the user record, not from the country fields shown
                    // in the form.
                    addNewNumParam.setCountry(Utils.getCountryNameByPhoneCode(getActivity(),(BaseApi.UserInFo.getUser().getCountryCode())));
                    addNewNumParam.setCountrycode(BaseApi.UserInFo.getUser().getCountryCode());
                    // Circle and operator are the selected items' toString() values, so the
                    // spinners need adapters, which fetchId sets only when network details are
                    // loaded.
                    addNewNumParam.setCircle(spinnerCircle.getSelectedItem().toString());
                    addNewNumParam.setMobile(phoneToAdd.getText().toString());
                    addNewNumParam.setOperator(spinnerOperator.getSelectedItem().toString());
                    // user_id carries the stored access token.
                    addNewNumParam.setUser_id(SharedPrefUtils.getAccessToken(getActivity()));

                    newNumberAddCallback.dialogPressOk(addNewNumParam);
                    dismiss();
                }
                else
                {
                    // A wrong length keeps the dialog open and marks the field with a fixed error
                    // text.
                    phoneToAdd.setError("Wrong Number");
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        return dailog;
    }

    private View defineView() {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_add_phone_dialog, null);
    }


    private void fetchId(View view) {
        ok = (Button) view.findViewById(R.id.ph_add_ok_btn);
        cancel = (Button) view.findViewById(R.id.ph_add_cancel_btn);
        title = (TextView) view.findViewById(R.id.title_phone_add);
        title.setText("Add a Phone Number");
        countryCode = (EditText) view.findViewById(R.id.country_code);
        countryName = (EditText) view.findViewById(R.id.contry_name);
        // Requires BaseApi.UserInFo to hold a user, whose country code fills both country fields.
        countryName.setText(Utils.getCountryNameByPhoneCode(getActivity(),(BaseApi.UserInFo.getUser().getCountryCode())));
        countryCode.setText(BaseApi.UserInFo.getUser().getCountryCode());
        phoneToAdd =(EditText) view.findViewById(R.id.txt_new_ph_add);
        phoneToAdd.setTypeface(HelperClass.getTypefaceRobotoRegular(getActivity()));
        spinnerOperator =(Spinner) view.findViewById(R.id.select_operator);
        spinnerCircle =(Spinner) view.findViewById(R.id.select_circle);
        // If network details are not loaded, both spinners stay empty.
        if(getActivity()!=null &&BaseApi.mNetworkDetails != null )
        {
            // Operator items are NetworkOperator objects, so their toString() is what OK stores as
            // the operator; circles are bound through a raw ArrayAdapter.
            ArrayAdapter<NetworkOperator> adapter = new ArrayAdapter<NetworkOperator>(getActivity(), R.layout.row_spinner_dialog,  BaseApi.mNetworkDetails.getNetworkOperators());
            spinnerOperator.setAdapter(adapter);
            ArrayAdapter<CharSequence> adapterCircle = new ArrayAdapter(getActivity(), R.layout.row_spinner_dialog, BaseApi.mNetworkDetails.getNetworkOperatorsCircle());
            spinnerCircle.setAdapter(adapterCircle);
        }

    }
}
