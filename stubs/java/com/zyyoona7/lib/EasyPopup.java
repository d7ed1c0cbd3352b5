// Stand-in for EasyPopup 1.0.x (not served on Maven Central): only the members this app calls.
package com.zyyoona7.lib;

import android.content.Context;
import android.view.View;

/**
 * The ready-made popup: the caller gives the layout and options through the chain, then createPopup().
 */
public class EasyPopup extends BaseCustomPopup {

    public EasyPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
    }

    @Override
    protected void initViews(View view) {
    }

    public EasyPopup setContentView(int layoutId) {
        setContentLayout(layoutId);
        return this;
    }

    @Override
    public EasyPopup setBackgroundDimEnable(boolean b) {
        super.setBackgroundDimEnable(b);
        return this;
    }

    @Override
    public EasyPopup setDimValue(float v) {
        super.setDimValue(v);
        return this;
    }

    public EasyPopup setDimColor(int color) {
        setDimColorValue(color);
        return this;
    }

    @Override
    public EasyPopup setFocusAndOutsideEnable(boolean b) {
        super.setFocusAndOutsideEnable(b);
        return this;
    }

    public EasyPopup setWidth(int width) {
        setPopupWidth(width);
        return this;
    }

    @Override
    public EasyPopup createPopup() {
        super.createPopup();
        return this;
    }
}
