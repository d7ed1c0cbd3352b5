/*
 * A LinearLayoutManager that only forwards the Context, so items are laid out with the default
 * vertical orientation.
 */
package com.zy.live.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 首页列表的 LinearLayoutManager（竖直）。
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
