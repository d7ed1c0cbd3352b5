package com.zy.live.service.jpush;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Push helpers.
 */
public class ExampleUtil {

    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /** An alias (or tag) may hold letters, digits, CJK characters and _!@#$&*+=.| only. */
    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
