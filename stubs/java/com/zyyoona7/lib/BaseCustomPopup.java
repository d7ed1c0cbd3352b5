// Stand-in for EasyPopup 1.0.x (not served on Maven Central): only the members this app calls.
package com.zyyoona7.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout and shown at an anchor view, optionally dimming the screen behind.
 * Subclasses set their layout in initAttributes() and wire its views in initViews().
 */
public abstract class BaseCustomPopup {

    // vertical gravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom
    // horizontal gravity: 0 centre, 1 left, 2 right, 3 align left, 4 align right
    protected Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutside = true;
    private boolean mDimEnable;
    private float mDimValue = 0.7f;
    private int mDimColor = 0xff000000;
    private Drawable mDim;

    protected BaseCustomPopup(Context context) {
        this.mContext = context;
    }

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    protected BaseCustomPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    void setContentLayout(int layoutId) {
        mLayoutId = layoutId;
    }

    void setPopupWidth(int width) {
        mWidth = width;
    }

    void setDimColorValue(int color) {
        mDimColor = color;
    }

    public BaseCustomPopup setFocusAndOutsideEnable(boolean b) {
        mFocusAndOutside = b;
        return this;
    }

    public BaseCustomPopup setBackgroundDimEnable(boolean b) {
        mDimEnable = b;
        return this;
    }

    public BaseCustomPopup setDimValue(float v) {
        mDimValue = v;
        return this;
    }

    /** Builds the window: initAttributes, inflate the layout, initViews. */
    public BaseCustomPopup createPopup() {
        initAttributes();
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(mFocusAndOutside);
        mPopupWindow.setOutsideTouchable(mFocusAndOutside);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        initViews(mContentView);
        return this;
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        // Wrap-content sizes are measured unbounded, so w and h then come from the content's
        // measured size.
        mContentView.measure(measureSpec(mWidth), measureSpec(mHeight));
        int w = mWidth > 0 ? mWidth : mContentView.getMeasuredWidth();
        int h = mHeight > 0 ? mHeight : mContentView.getMeasuredHeight();
        int xOff;
        switch (horizGravity) {
            case 1: xOff = -w; break;
            case 2: xOff = anchor.getWidth(); break;
            case 3: xOff = 0; break;
            case 4: xOff = anchor.getWidth() - w; break;
            default: xOff = (anchor.getWidth() - w) / 2; break;
        }
        int yOff;
        switch (vertGravity) {
            // showAsDropDown offsets from the anchor's bottom-left corner, so placing the popup
            // above needs minus the anchor height plus the popup height: anchor 40 and popup 100
            // give -140.
            case 1: yOff = -(anchor.getHeight() + h); break;
            case 2: yOff = 0; break;
            case 3: yOff = -anchor.getHeight(); break;
            case 4: yOff = -h; break;
            default: yOff = -(anchor.getHeight() + h) / 2; break;
        }
        applyDim();
        mPopupWindow.showAsDropDown(anchor, xOff + x, yOff + y);
    }

    private static int measureSpec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void applyDim() {
        // A non-null mDim means the overlay is already added, so a repeated show adds no second
        // layer; the dismiss listener removes it and clears the field.
        if (!mDimEnable || !(mContext instanceof Activity) || mDim != null) {
            return;
        }
        ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
        mDim = new ColorDrawable(mDimColor);
        mDim.setBounds(0, 0, root.getWidth(), root.getHeight());
        mDim.setAlpha((int) (255 * mDimValue));
        ViewGroupOverlay overlay = root.getOverlay();
        overlay.add(mDim);
    }

    private void clearDim() {
        if (mDim != null) {
            ((ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView()).getOverlay().remove(mDim);
            mDim = null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
