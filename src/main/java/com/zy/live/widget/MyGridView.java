/*
 * A GridView that ignores the height spec it is given and measures tall enough for every row, so
 * it shows all items instead of scrolling.
 */
package com.zy.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    // 高度按全部内容测量，便于嵌套在滚动容器中完整显示
    @Override
    public void onMeasure(int widthMeasureSpec,
                          int expandSpec) {
        // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
