/*
 * Round check box drawn on a canvas: unchecked is a grey ring, and checked is a red filled circle
 * with a white tick. A click flips the state and then notifies the listener. setChecked only
 * stores the state and redraws, so changes made in code never fire the listener.
 */
package com.zy.live.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框：点击切换选中状态并回调；setChecked 只改状态不回调。
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private static final int COLOR_CHECKED = Color.parseColor("#FB4846");
    private static final int COLOR_UNCHECKED = Color.parseColor("#DFDFDF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so the listener receives the new value.
                setChecked(!mChecked);
                if (mListener != null) {
                    mListener.onCheckedChanged(SmoothCheckBox.this, mChecked);
                }
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // Requests a redraw so onDraw shows the new state; the listener is not called here.
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 22 dp, e.g. 66 px at density 3. resolveSize uses an exact spec as
        // given and caps the default at an at-most limit.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The radius comes from the smaller side so the circle fits a non-square view, and the
        // stroke width is an eighth of it. For example, a 66×80 view gives r=33 and stroke≈4.1.
        float r = Math.min(w, h) / 2f;
        float stroke = r / 8f;
        if (mChecked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawCircle(w / 2, h / 2, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setColor(Color.WHITE);
            tick.reset();
            // The tick points are offsets from the centre as fractions of r. With r=30: start
            // (cx-15, cy), bottom (cx-3, cy+12), end (cx+15, cy-10.5). The stroke is 1.5 times the
            // ring width.
            tick.moveTo(w / 2 - r * 0.5f, h / 2);
            tick.lineTo(w / 2 - r * 0.1f, h / 2 + r * 0.4f);
            tick.lineTo(w / 2 + r * 0.5f, h / 2 - r * 0.35f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(COLOR_UNCHECKED);
            // A stroke is centred on its path, so shrinking the radius by half the stroke keeps
            // the ring's outer edge inside the view.
            canvas.drawCircle(w / 2, h / 2, r - stroke / 2, paint);
        }
    }
}
