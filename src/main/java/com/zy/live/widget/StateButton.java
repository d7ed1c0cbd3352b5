/*
 * Draws a button whose background and text colour follow its pressed and enabled state. The
 * pressed look comes from darkening each colour and the disabled look from halving its alpha. The
 * three GradientDrawables are built once with a 4 dp corner radius and recoloured in place. Each
 * background or stroke setter rebuilds a StateListDrawable around them and installs it, while the
 * text setter builds its own ColorStateList.
 */
package com.zy.live.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 圆角按钮：正常 / 按下 / 不可用三种状态各有背景、描边和文字颜色。
 * The background is replaced only once a background or stroke colour is set.
 */
public class StateButton extends Button {

    /**
     * Pressed counts only while enabled, so a disabled button that is touched keeps the disabled
     * look.
     */
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] STATE_UNABLE = {-android.R.attr.state_enabled};
    /**
     * An empty state set matches any state, so it must stay the last entry of each state list; the
     * first matching entry wins.
     */
    private static final int[] STATE_NORMAL = {};

    private final GradientDrawable normalBg = new GradientDrawable();
    private final GradientDrawable pressedBg = new GradientDrawable();
    private final GradientDrawable unableBg = new GradientDrawable();
    private int normalBgColor = Color.TRANSPARENT;
    private int normalStrokeColor = Color.TRANSPARENT;
    private final int strokeWidth;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // One pixel per dp, rounded down and never below one: density 0.75 gives 1, 1.5 gives 1
        // and 3.0 gives 3.
        strokeWidth = Math.max(1, (int) density);
        float radius = 4 * density;
        normalBg.setCornerRadius(radius);
        pressedBg.setCornerRadius(radius);
        unableBg.setCornerRadius(radius);
    }

    public void setNormalBackgroundColor(int color) {
        normalBgColor = color;
        applyBackground();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        applyBackground();
    }

    public void setNormalTextColor(int color) {
        int[][] states = {STATE_PRESSED, STATE_UNABLE, STATE_NORMAL};
        int[] colors = {darker(color), withAlpha(color, 0x80), color};
        setTextColor(new ColorStateList(states, colors));
    }

    private void applyBackground() {
        normalBg.setColor(normalBgColor);
        normalBg.setStroke(strokeWidth, normalStrokeColor);
        pressedBg.setColor(darker(normalBgColor));
        pressedBg.setStroke(strokeWidth, darker(normalStrokeColor));
        unableBg.setColor(withAlpha(normalBgColor, 0x80));
        unableBg.setStroke(strokeWidth, withAlpha(normalStrokeColor, 0x80));
        // A new list is built on each call, but it wraps the same three drawables, so the latest
        // background and stroke colours apply together.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(STATE_PRESSED, pressedBg);
        bg.addState(STATE_UNABLE, unableBg);
        bg.addState(STATE_NORMAL, normalBg);
        setBackground(bg);
    }

    private static int darker(int color) {
        // Each colour channel is cut to four fifths with integer division while alpha is kept: red
        // 200, green 100, blue 50 becomes 160, 80, 40.
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }

    private static int withAlpha(int color, int alpha) {
        // Scales the existing alpha by alpha/255 rather than replacing it: an opaque colour with
        // 0x80 gives 0x80, and a colour already at 0x80 gives 0x40.
        return (color & 0x00FFFFFF) | ((Color.alpha(color) * alpha / 0xFF) << 24);
    }
}
