/*
 * Builds an alert dialog from arguments, with plain-text message, title and button labels used
 * exactly as given and no defaults. A negative button exists only when a cancel label is passed.
 * The buttons only forward to the parcelled callback, with no explicit dismiss or back-key
 * handling.
 */
package com.garronia.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.garronia.R;
import com.garronia.utilities.IActionOKCancel;

public class CustomBlackDialog extends DialogFragment {

    /**
     * The callback comes first here, unlike in CustomAlertDialog; a null cancelLable omits the
     * negative button.
     */
    public static CustomBlackDialog newInstance(final IActionOKCancel callback, String message, String title, String okLable, String cancelLable) {
        CustomBlackDialog customBlackDialog = new CustomBlackDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("callback", callback);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("ok_lable", okLable);
        bundle.putString("cancel_lable", cancelLable);
        customBlackDialog.setArguments(bundle);
        return customBlackDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final IActionOKCancel callback = getArguments().getParcelable("callback");
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        // The message is shown as plain text, not parsed as HTML.
        alert.setMessage(getArguments().getString("message"));

        alert.setTitle(getArguments().getString("title"));

        // No fallback label is used; the value from the arguments goes straight to the button.
        String okLable = getArguments().getString("ok_lable");
        String cancelLable = getArguments().getString("cancel_lable");

        alert.setPositiveButton(okLable, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    // Only forwards the press; it does not call dismiss() itself.
                    callback.onActionOk(0);
                }
            }
        });


        if (cancelLable != null) {
            alert.setNegativeButton(cancelLable, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onActionCancel(0);
                    }
                }
            });
        }

        // Returns the dialog already shown by the builder.
        return alert.show();
    }
}
