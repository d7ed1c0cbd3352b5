// Stand-in for NewbieGuide (not served on Maven Central): only the members this app calls.
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One guide page: the views to highlight, the layout shown over the dimmed screen and the ids in it
 * that move on to the next page.
 */
public class GuidePage {

    private final List<View> highLightViews = new ArrayList<>();
    private final List<HighLight.Shape> shapes = new ArrayList<>();
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private boolean everywhereCancelable = true;
    private Animation enterAnimation;
    private Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        highLightViews.add(view);
        shapes.add(shape);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean b) {
        this.everywhereCancelable = b;
        return this;
    }

    public GuidePage setEnterAnimation(Animation a) {
        this.enterAnimation = a;
        return this;
    }

    public GuidePage setExitAnimation(Animation a) {
        this.exitAnimation = a;
        return this;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    /** The overlay of this page; dismiss runs when the page is done. */
    public View createView(Context context, final Runnable dismiss) {
        GuideLayout layout = new GuideLayout(context);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.run();
            }
        };
        // the overlay takes every touch so the screen below stays still
        layout.setClickable(true);
        if (everywhereCancelable) {
            layout.setOnClickListener(next);
        }
        if (layoutRes != 0) {
            View content = LayoutInflater.from(context).inflate(layoutRes, layout, false);
            layout.addView(content);
            for (int id : clickToDismissIds) {
                View v = content.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(next);
                }
            }
        }
        return layout;
    }

    private class GuideLayout extends FrameLayout {

        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] own = new int[2];
        private final int[] loc = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xb2000000);
            getLocationInWindow(own);
            float radius = 8 * getResources().getDisplayMetrics().density;
            for (int i = 0; i < highLightViews.size(); i++) {
                View v = highLightViews.get(i);
                if (v == null) {
                    continue;
                }
                v.getLocationInWindow(loc);
                RectF r = new RectF(loc[0] - own[0], loc[1] - own[1], loc[0] - own[0] + v.getWidth(), loc[1] - own[1] + v.getHeight());
                switch (shapes.get(i)) {
                    case CIRCLE:
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(r, radius, radius, clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                        break;
                }
            }
            canvas.restoreToCount(save);
        }
    }
}
