/*
 * Builds an alert dialog from arguments: a message rendered as HTML, an optional title, an OK
 * label that defaults to lbl_ok, and a cancel button only when a cancel label is given. The
 * IActionOKCancel callback travels in the arguments as a Parcelable. The buttons forward to
 * onActionOk or onActionCancel with id 0 and then dismiss the dialog.
 */
package com.garronia.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;

import com.garronia.R;
import com.garronia.utilities.IActionOKCancel;

public class CustomAlertDialog extends DialogFragment {

    /**
     * Any string may be null; a null cancelLable means no negative button.
     */
    public static CustomAlertDialog newInstance(String message, String title, String okLable, String cancelLable,
                                                IActionOKCancel icallback) {

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        args.putString("ok_lable", okLable);
        args.putString("cancel_lable", cancelLable);
        // The callback is stored next to the strings and read back in onCreateDialog.
        args.putParcelable("callback", icallback);

        CustomAlertDialog fragment = new CustomAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        String okLable = getString(R.string.lbl_ok);
        String cancelLable = null;



        // The message is parsed as HTML, so markup in it formats the text.
        if (getArguments().getString("message") != null)
            alert.setMessage(Html.fromHtml(getArguments().getString("message")));

        if (getArguments().getString("title") != null)
            alert.setTitle(getArguments().getString("title"));

        if (getArguments().getString("ok_lable") != null)
            okLable = getArguments().getString("ok_lable");


        if (getArguments().getString("cancel_lable") != null)
            cancelLable = getArguments().getString("cancel_lable");

        final IActionOKCancel callback = getArguments().getParcelable("callback");

        alert.setPositiveButton(okLable, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no callback, the button sends no call and does not call dismiss() itself.
                if (callback != null) {
                    callback.onActionOk(0);
                    dismiss();

                }
            }
        });

        if (cancelLable != null) {
            alert.setNegativeButton(cancelLable, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onActionCancel(0);
                        dismiss();
                    }
                }
            });
        }

        // show() creates the Dialog, which the key listener needs, and shows it before the
        // fragment returns it.
        final Dialog dialog = alert.show();



        // Back key closes the whole activity
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                boolean isConsumed = false;
                // Every key other than back returns false, so the dialog handles it as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isConsumed = true;
                    getActivity().finish();
                }
                return isConsumed;
            }
        });
        return dialog;
    }
}
