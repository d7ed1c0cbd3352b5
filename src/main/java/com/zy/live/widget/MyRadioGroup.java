/*
 * Gives single-choice behaviour to RadioButtons nested at any depth. addView walks each added
 * subtree and attaches one shared listener to every RadioButton it finds. When a button becomes
 * checked, setCheckedId walks the whole tree and unchecks every button with a different id, with a
 * flag set to ignore the callbacks those unchecks raise. It then reports the id, unless a silent
 * check is in progress.
 */
package com.zy.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup 的替代：RadioButton 可以嵌套在任意层级的子布局里，同组内单选。
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * Set while uncheckOthers runs, so the callbacks raised by its setChecked(false) calls are
     * ignored.
     */
    private boolean mProtectFromCheckedChange = false;
    /**
     * Cleared during setCheckWithoutNotif, so the uncheck sweep still runs but the outer listener
     * is not called.
     */
    private boolean mNotify = true;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only a button becoming checked drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bindButtons(child);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /** Checks the button with this id without calling the listener. */
    public void setCheckWithoutNotif(int id) {
        mNotify = false;
        View v = findViewById(id);
        // An id that matches no RadioButton does nothing, and checking a button that is already
        // checked fires no change, so no sweep runs.
        if (v instanceof RadioButton) {
            ((RadioButton) v).setChecked(true);
        }
        mNotify = true;
    }

    private void setCheckedId(int id) {
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        if (mNotify && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void bindButtons(View v) {
        if (v instanceof RadioButton) {
            RadioButton rb = (RadioButton) v;
            // Buttons without an id get a generated one, because the group tells buttons apart
            // only by id; two buttons that share an id would both stay checked.
            if (rb.getId() == View.NO_ID) {
                rb.setId(View.generateViewId());
            }
            rb.setOnCheckedChangeListener(childListener);
            // A button that is already checked when added becomes the group's choice at once,
            // unchecking earlier buttons and notifying the listener if one is set.
            if (rb.isChecked()) {
                setCheckedId(rb.getId());
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                bindButtons(g.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View v, int checkedId) {
        if (v instanceof RadioButton) {
            if (v.getId() != checkedId) {
                ((RadioButton) v).setChecked(false);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                uncheckOthers(g.getChildAt(i), checkedId);
            }
        }
    }
}
