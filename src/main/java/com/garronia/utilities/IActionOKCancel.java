/*
 * Callbacks for the three dialog buttons, each given the request code. showSimpleAlertDialog calls
 * onActionOk with 0.
 */
package com.garronia.utilities;

import android.os.Parcelable;

/**
 * Button callback of the dialogs. Parcelable, as it travels in the dialogs' arguments.
 */
public interface IActionOKCancel extends Parcelable {

    void onActionOk(int requestCode);

    void onActionCancel(int requestCode);

    void onActionNeutral(int requestCode);
}
