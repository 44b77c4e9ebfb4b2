/*
 * Shows a result dialog built from a BaseError and a callback passed through the fragment's
 * arguments. newInstance packs the Parcelable callback and the Serializable error into a Bundle.
 * onCreateDialog inflates the view, reads both back and sets the message and button label. The
 * single button calls onActionOk(0).
 */
package com.garronia.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.json_model.BaseError;
import com.garronia.utilities.IActionOKCancel;

public class LotteryDialog extends DialogFragment {

    private TextView txtMessage;
    private ImageView lotteryIcon;

    public static LotteryDialog newInstance(BaseError baseError, IActionOKCancel callback) {
        LotteryDialog lotteryDialog = new LotteryDialog();
        Bundle bundle = new Bundle();
        // The callback has to be Parcelable to go into the arguments Bundle, which the framework
        // keeps when it re-creates the fragment.
        bundle.putParcelable("callback", callback);
        bundle.putSerializable("is_winner", baseError);
        lotteryDialog.setArguments(bundle);
        return lotteryDialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogDark);
        String okLable = getString(R.string.lbl_ok);
        alert.setTitle(getString(R.string.lottery));
        // defineView has to run before the message check, because it assigns lotteryIcon and
        // txtMessage.
        alert.setView(defineView());
        final IActionOKCancel callback = getArguments().getParcelable("callback");
        BaseError baseError = (BaseError) getArguments().getSerializable("is_winner");
        if (baseError != null) {
            // The case-sensitive check decides the layout: a message containing "Congrats" keeps
            // the icon and relabels the button, and any other message hides the icon. In both
            // cases the message is rendered as HTML.
            if (baseError.getMessage().contains("Congrats")) {
                okLable = getString(R.string.woho);
            } else {
                lotteryIcon.setVisibility(View.GONE);
            }
            txtMessage.setText(Html.fromHtml(baseError.getMessage()));
        }
        alert.setPositiveButton(okLable, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (callback != null) {
                    callback.onActionOk(0);
                }
            }
        });
        // show() displays the dialog and also returns it, and that dialog is handed back to the
        // DialogFragment.
        return alert.show();
    }


    private View defineView() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_lottery, null);
        lotteryIcon = (ImageView) dialogView.findViewById(R.id.lottery_icon);
        txtMessage = (TextView) dialogView.findViewById(R.id.txt_message);
        return dialogView;
    }

}
