/*
 * Arranges labels as a wrapping flow. setTags turns each tag into a bordered, single-line
 * TextView, onMeasure sums the lines those children fill within the available width, and onLayout
 * places them by the same wrapping rule. Both passes skip GONE children and cap each child at the
 * inner width. Both also leave a fixed gap between neighbours and between lines, so the placed
 * lines match the measured height.
 */
package com.zy.live.widget.taggroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局：标签从左到右排列，放不下时换行。
 */
public class TagGroup extends ViewGroup {

    /**
     * Gap in pixels, used both between tags on a line and between lines.
     */
    private final int spacing;
    private final int padH;
    private final int padV;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        spacing = (int) (6 * density);
        padH = (int) (8 * density);
        padV = (int) (3 * density);
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (Tag tag : tags) {
            // Null tags and tags without text are skipped rather than shown empty.
            if (tag == null || tag.getTagText() == null) {
                continue;
            }
            TextView tv = new TextView(getContext());
            tv.setText(tag.getTagText());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padH, padV, padH, padV);
            // Type 0 gets one colour for both text and border, and any other type gets the other.
            int color = tag.getType() == 0 ? Color.parseColor("#FF9800") : Color.parseColor("#2196F3");
            tv.setTextColor(color);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(10 * density);
            bg.setStroke(Math.max(1, (int) density), color);
            tv.setBackground(bg);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child fits on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wider than the inner width is counted at that width, so it cannot push the
            // total past it.
            int cw = Math.min(child.getMeasuredWidth(), maxWidth);
            int ch = child.getMeasuredHeight();
            // Wrapping needs x > 0, so a child too wide for an empty line still takes that line
            // instead of leaving an empty one. For example, with inner width 100 and spacing 6,
            // widths 40, 40, 40 give x of 46, then 92, and the third would end at 132, so it
            // starts a second line.
            if (x > 0 && x + cw > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += cw + spacing;
            // x carries a trailing gap after each child, which is subtracted here: after the
            // second child in that example, usedWidth is 86.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last line has no gap below it, so only its height is added.
        height += lineHeight;
        int w = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int ch = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, shifted by the left padding, so children land on the
            // lines that were measured.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
