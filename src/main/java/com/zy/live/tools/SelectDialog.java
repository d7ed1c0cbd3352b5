/*
 * Bottom-sheet dialog built in code: a ListView of the given names above a cancel row, placed at
 * the bottom of the window at full width. Tapping a name dismisses the dialog and then passes the
 * click to SelectDialogListener. Cancel or a touch outside only dismisses it.
 * setItemColorInPosition picks one row to draw in its own colour, and the adapter reads that
 * choice whenever rows are drawn.
 */
package com.zy.live.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.R;

import java.util.List;

/**
 * 底部选项菜单：一列文字选项加"取消"，点选后关闭并回调。
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Used as the context for every created view and for screen density.
     */
    private final Activity mActivity;
    private final SelectDialogListener mListener;
    private final List<String> mNames;
    /**
     * -1 matches no row, so until setItemColorInPosition is called every row uses the default
     * grey.
     */
    private int mSpecialColor;
    private int mSpecialPosition = -1;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mNames = names;
        setCanceledOnTouchOutside(true);
    }

    /** Shows the entry at position in the given colour. */
    public void setItemColorInPosition(int color, int position) {
        mSpecialColor = color;
        mSpecialPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this precedes
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        ListView list = new ListView(mActivity);
        list.setAdapter(new NamesAdapter());
        list.setOnItemClickListener(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = row();
        cancel.setText(R.string.widget_select_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);

        // The window attributes are changed after the content is set so the sheet sits at the
        // bottom and spans the full width with its content's height.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before the callback runs. position indexes directly into the names
        // list, since the list has no header rows.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    private TextView row() {
        TextView tv = new TextView(mActivity);
        // Converts 14 dp to pixels, e.g. density 2.0 gives 28 px of padding on every side.
        int pad = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    private class NamesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null names list shows an empty list instead of failing.
            return mNames == null ? 0 : mNames.size();
        }

        @Override
        public Object getItem(int position) {
            return mNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the colour is set on every call; otherwise a row that
            // once held the special position would keep its colour.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : row();
            tv.setText(mNames.get(position));
            tv.setTextColor(position == mSpecialPosition ? mSpecialColor : Color.parseColor("#333333"));
            return tv;
        }
    }
}
