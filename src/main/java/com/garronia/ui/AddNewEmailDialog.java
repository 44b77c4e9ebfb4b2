/*
 * Collects a new email address and hands it to a NewNumberAddCallback that arrives as a Parcelable
 * in the "mCallBack" argument. OK passes non-empty text to the callback and closes; Cancel just
 * closes.
 */
package com.garronia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.callback.NewNumberAddCallback;
import com.garronia.utilities.HelperClass;

public class AddNewEmailDialog extends DialogFragment {
    private NewNumberAddCallback newNumberAddCallback;
    private AlertDialog dailog;
    private Button ok, cancel;
    private TextView title;
    private Spinner spinnerCircle, spinnerOperator;
    private EditText emailToAdd;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogDark);
        View view = defineView();
        alert.setView(view);
        // The callback comes from the arguments rather than from the activity, so it must be
        // stored there as a Parcelable before the dialog is created.
        newNumberAddCallback = getArguments().getParcelable("mCallBack");
        fetchId(view);
        dailog = alert.create();
        dailog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the empty string is rejected, and no email format is checked, so
                // whitespace-only input such as " " still reaches the callback.
                if(!(emailToAdd.getText().toString()).equals(""))
                {
                    newNumberAddCallback.dialogPressOk(emailToAdd.getText().toString());
                    // DialogFragment.dismiss() closes both the fragment and its dialog, whereas
                    // Cancel below dismisses the AlertDialog directly.
                    dismiss();
                }
                else
                {
                    // Empty input keeps the dialog open and shows the error on the field.
                    emailToAdd.setError(getString(R.string.empty_error_msg));
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();

            }
        });

        return dailog;
    }

    private View defineView() {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_add_new_email, null);
    }


    private void fetchId(View view) {
        ok = (Button) view.findViewById(R.id.mail_add_ok_btn);
        cancel = (Button) view.findViewById(R.id.mail_add_cancel_btn);
        title = (TextView) view.findViewById(R.id.title_mail_add);
        title.setText(getString(R.string.add_an_email));
        emailToAdd=(EditText)view.findViewById(R.id.new_email);
        emailToAdd.setTypeface(HelperClass.getTypefaceRobotoRegular(getActivity()));


    }
}
