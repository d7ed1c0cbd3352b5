/*
 * Validates a password and shows the matching string resource as a toast when it fails.
 */
package com.zy.live.tools;

import android.content.Context;
import android.widget.Toast;

import com.zy.live.R;

/**
 * 格式校验。不合格时自己提示原因。
 */
public class RegularUtil {

    /** 密码：6 到 30 位，只含字母和数字。 */
    public static boolean checkPassword(Context context, String pwd) {
        // Length is checked before the characters, so "ab!" gets the length message rather than
        // the character message.
        if (pwd == null || pwd.length() < 6 || pwd.length() > 30) {
            Toast.makeText(context, R.string.user_register_2_tv, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!pwd.matches("^[a-zA-Z0-9]+$")) {
            Toast.makeText(context, R.string.user_register_1_tv, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
