// Stand-in for NewbieGuide (not served on Maven Central): only the members this app calls.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.app.hubert.guide.model.GuidePage;

/**
 * Shows the builder's pages one after another on the activity's decor view.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private ViewGroup decor;
    private View current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        final SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A boolean per label makes the guide show at most once unless alwaysShow is set;
        // NewbieGuide instead keeps a show count per label, so its builder can allow a guide to
        // show several times.
        if (builder.guidePages.isEmpty() || (!builder.alwaysShow && sp.getBoolean(String.valueOf(builder.label), false))) {
            return;
        }
        decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                sp.edit().putBoolean(String.valueOf(builder.label), true).apply();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
                showPage(0);
            }
        });
    }

    private void showPage(int i) {
        index = i;
        GuidePage page = builder.guidePages.get(i);
        current = page.createView(builder.activity, new Runnable() {
            @Override
            public void run() {
                next();
            }
        });
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) {
            current.startAnimation(page.getEnterAnimation());
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(i);
        }
    }

    private void next() {
        final View leaving = current;
        Animation exit = builder.guidePages.get(index).getExitAnimation();
        if (exit != null) {
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    decor.post(new Runnable() {
                        @Override
                        public void run() {
                            decor.removeView(leaving);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            leaving.startAnimation(exit);
        } else {
            decor.removeView(leaving);
        }
        if (index + 1 < builder.guidePages.size()) {
            showPage(index + 1);
        } else {
            current = null;
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
        }
    }
}
