/*
 * Switches a container between loading, empty, error and content states. Children present after
 * inflation are remembered as the content. Each state view is built the first time it is shown and
 * added on top of them. After that, show() makes exactly that state visible, or only the content
 * when the state is null. The empty view can come from a layout resource set through setEmpty, and
 * an inflate listener receives that view once it exists.
 */
package com.zy.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面状态容器：加载中 / 空数据 / 加载失败 / 内容。
 * Children declared in XML are the content; the state views are built on first use.
 */
public class LoadingLayout extends FrameLayout {

    public interface OnInflateListener {
        void onInflate(View inflated);
    }

    /**
     * Holds only the children captured in onFinishInflate; views added later, including the state
     * views, are never in this list.
     */
    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * 0 means no custom layout, so the built-in empty label is used.
     */
    private int emptyLayoutId = 0;
    private OnClickListener retryListener;
    private OnInflateListener onEmptyInflateListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when inflation ends, before any state view exists, so the state views are never
        // counted as content.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            LinearLayout box = stateBox();
            box.addView(new ProgressBar(getContext()));
            box.addView(label(R.string.widget_loading_layout_loading));
            loadingView = box;
            addView(loadingView);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            // The custom layout is inflated with this view as the parent for its layout params,
            // but it is attached by the addView below.
            if (emptyLayoutId != 0) {
                emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, this, false);
            } else {
                LinearLayout box = stateBox();
                box.addView(label(R.string.widget_loading_layout_empty));
                emptyView = box;
            }
            addView(emptyView);
            // Only an inflated custom layout is reported; the built-in empty box never is.
            if (emptyLayoutId != 0 && onEmptyInflateListener != null) {
                onEmptyInflateListener.onInflate(emptyView);
            }
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            LinearLayout box = stateBox();
            box.addView(label(R.string.widget_loading_layout_error));
            Button retry = new Button(getContext());
            retry.setText(R.string.widget_loading_layout_retry);
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry listener is read at click time, so calling setRetryListener after
                    // the error view exists still takes effect.
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
            box.addView(retry);
            errorView = box;
            addView(errorView);
        }
        show(errorView);
    }

    public void showContent() {
        show(null);
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    /** Custom empty view; takes effect on the next showEmpty(). */
    public void setEmpty(int layoutResId) {
        // Removing an existing empty view forces the next showEmpty to rebuild it from the new id;
        // passing 0 goes back to the built-in label.
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
        emptyLayoutId = layoutResId;
    }

    public void setOnEmptyInflateListener(OnInflateListener listener) {
        onEmptyInflateListener = listener;
        // If a custom empty view already exists, the new listener receives it at once, because
        // showEmpty will not inflate it again.
        if (listener != null && emptyView != null && emptyLayoutId != 0) {
            listener.onInflate(emptyView);
        }
    }

    private void show(View state) {
        // Content views are visible only for showContent, which passes null.
        int contentVisibility = state == null ? VISIBLE : GONE;
        for (View v : contentViews) {
            v.setVisibility(contentVisibility);
        }
        // States that were never built are null and are skipped.
        View[] states = {loadingView, emptyView, errorView};
        for (View v : states) {
            if (v != null) {
                v.setVisibility(v == state ? VISIBLE : GONE);
            }
        }
    }

    private LinearLayout stateBox() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Being clickable, the box consumes any touch that lands on it.
        box.setClickable(true);
        return box;
    }

    private TextView label(int resId) {
        TextView tv = new TextView(getContext());
        tv.setText(resId);
        tv.setGravity(Gravity.CENTER);
        // 8 dp of padding converted to pixels.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
