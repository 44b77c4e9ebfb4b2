/*
 * Lets the user enter the code sent to the phone number in the "phone" argument, either by typing
 * it or by having smsReceived fill it in from an incoming SMS. The host activity must be a
 * BaseApi. OK hands phone and code to it for verification, Resend asks it for a new code and keeps
 * the dialog open, and Cancel closes.
 */
package com.garronia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.base_calsses.BaseApi;
import com.garronia.utilities.HelperClass;

public class AddPhoneConfirmationDialog extends DialogFragment {
    private Button ok,cancel,resend;
    private TextView title;
    private TextView txtMessage;
    private EditText txtConfirmationCode;
    private AlertDialog dailog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.AlertDialogDark);
        final View view = defineView();
        alert.setView(view);
        final String phone=getArguments().getString("phone");
        fetchId(view);
        // No space is added here: the number sits directly between the two string resources, and
        // the result is rendered as HTML.
        txtMessage.setText(Html.fromHtml(getResources().getString(R.string.message1) +phone+getResources().getString(R.string.message2)));
        title.setText("Confirm phone");
        dailog=alert.create();
        dailog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code keeps the dialog open with an error; any non-empty text, digits or
                // not, is sent.
                if(!txtConfirmationCode.getText().toString().equals(""))
                {
                    ((BaseApi)getActivity()).verifyMultiPhAsyncTask(phone,txtConfirmationCode.getText().toString());
                    dismiss();
                }
                else
                {
                    txtConfirmationCode.setError(getString(R.string.empty_error_msg));
                }

            }
        });
        // The dialog stays up so that the new code can be typed in or filled from an SMS.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseApi)getActivity()).sendCodeMultiPhAsyncTask(phone);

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
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_add_phone_confirmation_dialog,null);
    }

    private void fetchId(View view)
    {
        title=(TextView)view.findViewById(R.id.title_phone_confirm);
        ok=(Button)view.findViewById(R.id.ph_confirm_ok_btn);
        cancel=(Button)view.findViewById(R.id.ph_confirm_cancel_btn);
        resend=(Button)view.findViewById(R.id.ph_confirm_resend_btn);
        txtConfirmationCode=(EditText)view.findViewById(R.id.phone_confirmation_txt);
        txtMessage=(TextView)view.findViewById(R.id.message_txt);
    }

    // Takes the code, the first run of digits in the SMS text
    public void smsReceived(String sender, String smsBody) {
        // Overwrites whatever the user typed, and the sender is ignored. txtConfirmationCode is
        // only set by fetchId, so onCreateDialog must run before this is called.
        String code=HelperClass.getCodeFromSms(smsBody);
        txtConfirmationCode.setText(code);
    }
}
