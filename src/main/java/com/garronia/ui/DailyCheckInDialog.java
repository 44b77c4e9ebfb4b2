/*
 * Shows a daily check-in result: it inflates the check-in layout, binds its text and icon, and
 * shows a lock icon when check-in is locked. A given message replaces the layout's text. The
 * single OK button reports onActionOk when the check-in was earned and onActionCancel otherwise.
 */
package com.garronia.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronia.R;
import com.garronia.utilities.IActionOKCancel;

public class DailyCheckInDialog extends DialogFragment {

    /**
     * Both fields are filled by ButterKnife.bind in defineView and stay null before that.
     */
    @Bind(R.id.won_message)
    TextView txtWonMessage;
    @Bind(R.id.app_icon)
    ImageView mAppIcon;

    public static DailyCheckInDialog newInstance(String text, boolean isEarned, IActionOKCancel callback,boolean isDailyCheckInLock) {

        Bundle args = new Bundle();
        args.putString("message", text);
        args.putParcelable("callback", callback);
        args.putBoolean("is_earned", isEarned);
        args.putBoolean("isDailyCheckInLock", isDailyCheckInLock);

        DailyCheckInDialog fragment = new DailyCheckInDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        final String message = getArguments().getString("message");
        final IActionOKCancel callback = getArguments().getParcelable("callback");
        final boolean isEarned = getArguments().getBoolean("is_earned");
        final boolean isDailyCheckInLock = getArguments().getBoolean("isDailyCheckInLock");
        String okLable = getString(R.string.lbl_ok);


        alert.setTitle(getString(R.string.daily_checkin));


        // defineView must run before mAppIcon and txtWonMessage are used, because binding fills
        // them.
        alert.setView(defineView());
        // When not locked, the icon from the layout stays as it is.
        if (isDailyCheckInLock){
            mAppIcon.setImageResource(R.mipmap.lock);
        }
        // A null message leaves the layout's own text in place.
        if (message != null){
            txtWonMessage.setText(message);
        }


        alert.setPositiveButton(okLable, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    // The one button sends a different result depending on is_earned.
                    if (isEarned){
                        callback.onActionOk(0);
                    }else{
                        callback.onActionCancel(0);
                    }
                }
            }
        });


        return alert.show();
    }

    private View defineView() {
        // Inflated with no parent because the AlertDialog takes the view as its content.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_daily_checkin, null);
        ButterKnife.bind(this, dialogView);
        return dialogView;
    }

}
