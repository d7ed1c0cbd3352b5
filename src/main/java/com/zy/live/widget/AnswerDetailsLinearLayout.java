/*
 * A LinearLayout whose children are shown but never receive touches.
 */
package com.zy.live.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AnswerDetailsLinearLayout extends LinearLayout {
    public AnswerDetailsLinearLayout(@NonNull Context context) {
        super(context);
    }

    public AnswerDetailsLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    // 拦截所有触摸事件，子View不再接收
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from the first DOWN sends the whole gesture to this layout's own
        // onTouchEvent instead.
        return true;
    }
}
