/*
 * Checks that SharedPrefUtils stores a currency symbol given as hex code points, with or without
 * "U+" and comma-separated for several characters, and reads it back as the characters themselves:
 * "U+20B9" gives one character, "0052,0073" gives "Rs".
 */
package com.garronia.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilsTest {

    @Test
    public void currencySymbolIsStoredAsHexCodePointsAndReadBackAsCharacters() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefUtils.setCurrencySymbole(context, "U+20B9");
        assertEquals("\u20B9", SharedPrefUtils.getCurrencySymbole(context));
        SharedPrefUtils.setCurrencySymbole(context, "0052,0073");
        assertEquals("Rs", SharedPrefUtils.getCurrencySymbole(context));
    }
}
