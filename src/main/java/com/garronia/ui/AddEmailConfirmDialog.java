/*
 * Asks the user to confirm the email address passed in the "mail" argument. On OK it asks the host
 * activity, which must be a BaseApi, to send the verification mail, and either button closes the
 * dialog.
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
import android.widget.TextView;

import com.garronia.R;
import com.garronia.base_calsses.BaseApi;

public class AddEmailConfirmDialog extends DialogFragment {
    private AlertDialog dailog;
    private Button ok, cancel;
    private TextView title, txtMessage;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogDark);
        View view = defineView();
        alert.setView(view);
        // Precondition: the fragment's arguments must be set and contain "mail".
        final String email = getArguments().getString("mail");
        fetchId(view);

        // The message is two string resources around the address, with a space before it, rendered
        // as HTML.
        txtMessage.setText(Html.fromHtml(getResources().getString(R.string.message3) + " "+email+getResources().getString(R.string.message4)));

        dailog = alert.create();
        // The dialog is shown before the listeners are attached, but the buttons live in the
        // custom view, so the listeners still take effect.
        dailog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseApi) getActivity()).sendVeriMultiMailAsyncTask(email);
                // Closes right after handing the request to the activity, without waiting for its
                // result.
                dailog.dismiss();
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
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_add_email_confirm_dialog, null);
    }


    private void fetchId(View view) {
        ok = (Button) view.findViewById(R.id.mail_confirm_ok_btn);
        cancel = (Button) view.findViewById(R.id.mail_confirm_cancel_btn);

        title = (TextView) view.findViewById(R.id.title_mail_confirm);
        title.setText("Confirm your email address");

        txtMessage=(TextView)view.findViewById(R.id.txt_msg_mail_confirm_dial);

    }
}
