/*
 * A Button that draws its text and right-hand compound drawable as one block centred horizontally.
 * It does this by shrinking the text area and shifting the canvas before the normal draw.
 */
package com.zy.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class DrawableCenterButton extends Button {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 将文字与右侧图标作为整体水平居中绘制
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                // Index 2 is the right drawable. Example: width 300, text 100, icon 24 and padding
                // 8 give content 132, right padding 168 and a shift of 84, so the block spans 84
                // to 216.
                float contentWidth = getPaint().measureText(getText().toString())
                        + drawableRight.getIntrinsicWidth() + getCompoundDrawablePadding();
                setPadding(0, 0, (int) (getWidth() - contentWidth), 0);
                canvas.translate((getWidth() - contentWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
