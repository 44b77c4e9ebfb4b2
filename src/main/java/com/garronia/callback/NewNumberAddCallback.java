/*
 * Parcelable callback with two dialogPressOk overloads, taking an AddNewNumParam or a String.
 */
package com.garronia.callback;

import android.os.Parcelable;

import com.garronia.models.AddNewNumParam;

public interface NewNumberAddCallback extends Parcelable {

    public void dialogPressOk(AddNewNumParam addNewNumParam);
    public void dialogPressOk(String msg);
}
