/*
 * Mutable static values shared across screens: location text, the download directory, the course
 * type list and the two verification-code timers. The list and timers stay null until other code
 * assigns them.
 */
package com.zy.live.pub;

import android.os.Environment;

import com.zy.live.bean.TcConfigBean;
import com.zy.live.tools.CountDownActivity;

import java.io.File;
import java.util.List;

/**
 * 全局常量与运行时数据
 */
public class Constants {
    //定位信息(客服)
    public static String LOCATION_PROVINCE = "";
    public static String LOCATION_CITY = "";
    public static String LOCATION_ADDRESS = "";
    //下载文件目录
    public static String SD_CARD_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "zylive" + File.separator + "file" + File.separator;
    //课程类型字典
    public static List<TcConfigBean> TC_CONFIG_LIST;
    //验证码倒计时
    public static CountDownActivity.CustomCountDownTimer FindDownTimer;
    /**
     * CountDownActivity.countDown stores its timer here when the page is a LoginActivity, and in
     * FindDownTimer otherwise.
     */
    public static CountDownActivity.CustomCountDownTimer LoginFindDownTimer;
}
