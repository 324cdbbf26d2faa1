/*
 * Converts flag strings to booleans and back. Each parser matches its literal exactly and
 * case-sensitively, and null or empty input gives false.
 */
package com.elvavan.cnmeach.common.util.alutils;

import android.text.TextUtils;

public class BooleanUtils {
    public static boolean parse1(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        return str.equals("1") ? true : false;
    }

    public static String parseOnOf(boolean on) {
        return on ? "on" : "off";
    }

    public static boolean parseOnOf(String onOff) {
        if (TextUtils.isEmpty(onOff))
            return false;
        return onOff.equals("on") ? true : false;
    }

    public static boolean parseTrue(String state) {
        if (TextUtils.isEmpty(state))
            return false;
        return state.equals("true") ? true : false;
    }

    /**
     * The default applies only to null or empty input. Any other string that is not "1", such as
     * "0" or "yes", still gives false.
     */
    public static boolean parse1(String str, boolean defaultValue) {
        if (TextUtils.isEmpty(str))
            return defaultValue;
        return str.equals("1") ? true : false;
    }

    public static boolean parseBoolean(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        return str.equals("true") ? true : false;
    }
}
