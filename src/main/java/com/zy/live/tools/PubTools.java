/*
 * Small shared helpers: money formatting, file-name and file-existence checks, mobile-number and
 * whitespace handling, and opening the dialer with the service number.
 */
package com.zy.live.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 公共工具
 */
public class PubTools {
    //客服电话
    private static final String SERVICE_PHONE = "10000000000";

    /**
     * 金额(元)保留两位小数
     */
    public static String doubleToString(double num) {
        // Always shows two decimals, e.g. 3.5 → "3.50".
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * 金额(分)取整
     */
    public static String floatToString(float num) {
        // Math.round(float) returns an int and rounds halves up, e.g. 2.5 → "3" and 2.4 → "2".
        return String.valueOf(Math.round(num));
    }

    /**
     * 路径或网址中带后缀的文件名
     */
    public static String getFileNameWithSuffix(String path) {
        // With no '/', lastIndexOf gives -1 and the whole string is returned; "a/b/c.mp4" gives
        // "c.mp4".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Matches 11 digits starting with 1 and then 3 to 9; null returns false.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 去掉空格、制表符、回车、换行
     */
    public static String replaceBlank(String str) {
        // \s already covers tab, CR and LF, so every whitespace character is removed; null gives
        // "".
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    /**
     * 拨打客服电话(打开拨号盘)
     */
    public static void callPhone(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        // NEW_TASK lets a non-Activity context start the dialer. ACTION_DIAL only fills in the
        // number, so no call permission is needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
