/*
 * Backs a set of subject buttons, one per bean, each labelled with its subject name. getView
 * inflates a row or reuses a recycled one through a ViewHolder whose button field xUtils injects.
 * refresh then restyles the button from the bean's click flag and installs a handler that reports
 * the row position and the tapped view to the listener passed at construction.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zy.live.R;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.widget.StateButton;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 已提交测评的科目按钮网格, 每个科目一个按钮; 点击回调按钮所在位置。
 */
public class EvaluatingSubBtnAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case button taps are ignored.
     */
    private EvaluatingSubBtnClickListener mListener;
    /**
     * Held by reference, so the count and bindings read the caller's list directly and show
     * changes once the adapter is notified.
     */
    private ArrayList<AlreadyEvaluateSubBean> list;

    public EvaluatingSubBtnAdapter(Context context, EvaluatingSubBtnClickListener listener, ArrayList<AlreadyEvaluateSubBean> list) {
        this.mContext = context;
        this.mListener = listener;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluating_sub_btn_adapter, parent, false);
            // xUtils fills the holder's @ViewInject field from this row's views, and it must run
            // before refresh touches the button.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so the text, colours and listener are set anew on
        // every bind, replacing those of the row's previous position.
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.evaluatingSubItemSBtn)
        private StateButton evaluatingSubItemSBtn;

        public void refresh(final int position) {
            AlreadyEvaluateSubBean bean = list.get(position);
            evaluatingSubItemSBtn.setText(bean.getKM_NAME());
            Resources res = mContext.getResources();
            // Both branches set all three colours, so a recycled button never keeps the highlight
            // of the row it showed before.
            if (bean.isClick()) {
                evaluatingSubItemSBtn.setNormalTextColor(res.getColor(R.color.choEvaluate_yellow_btn));
                evaluatingSubItemSBtn.setNormalBackgroundColor(res.getColor(R.color.white));
                evaluatingSubItemSBtn.setNormalStrokeColor(res.getColor(R.color.choEvaluate_yellow_btn));
            } else {
                evaluatingSubItemSBtn.setNormalTextColor(res.getColor(R.color.app_tv_ordinary_color));
                evaluatingSubItemSBtn.setNormalBackgroundColor(res.getColor(R.color.seal_bg));
                evaluatingSubItemSBtn.setNormalStrokeColor(res.getColor(R.color.seal_bg));
            }
            // A new listener on each bind captures the current position. The index it reports is
            // only meaningful while the list order is unchanged.
            evaluatingSubItemSBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.myEvaluatingSubBtnClickListener(position, v);
                    }
                }
            });
        }
    }

    public interface EvaluatingSubBtnClickListener {
        void myEvaluatingSubBtnClickListener(int position, View view);
    }
}
