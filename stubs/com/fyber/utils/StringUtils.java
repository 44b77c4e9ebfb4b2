// Stand-in for the Fyber SDK's string helper.
package com.fyber.utils;

public class StringUtils {
    public static boolean notNullNorEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
