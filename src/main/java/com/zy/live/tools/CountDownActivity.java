/*
 * Base for pages with a verification-code button (id fgCodeBtn). countDown disables that button,
 * shows the remaining seconds once per second for 60 seconds, then restores its text and enables
 * it again. The running timer is also stored in Constants, in the slot chosen by whether the page
 * is a LoginActivity.
 */
package com.zy.live.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.activity.userInfo.LoginActivity;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;

/**
 * 带获取验证码倒计时按钮(fgCodeBtn)的页面基类
 */
public class CountDownActivity extends BaseActivity {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    /**
     * 开始倒计时: 按钮不可点, 显示剩余秒数, 结束后恢复
     */
    public void countDown() {
        CustomCountDownTimer timer = new CustomCountDownTimer((TextView) findViewById(R.id.fgCodeBtn));
        if (this instanceof LoginActivity) {
            Constants.LoginFindDownTimer = timer;
        } else {
            Constants.FindDownTimer = timer;
        }
        timer.start();
    }

    public static class CustomCountDownTimer extends CountDownTimer {
        private final TextView codeBtn;
        private final CharSequence text;

        public CustomCountDownTimer(TextView codeBtn) {
            super(COUNT_DOWN_MILLIS, 1000);
            this.codeBtn = codeBtn;
            // The original button text is captured before onTick overwrites it, so onFinish can
            // restore it.
            this.text = codeBtn.getText();
            codeBtn.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 42900 ms left shows "42s".
            codeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            codeBtn.setText(text);
            codeBtn.setEnabled(true);
        }
    }
}
