/*
 * Shows evaluation history rows with a name, a date, a grade-and-subject label and a correct/total
 * count. Each row reuses a view holder whose fields are bound by annotation, and refresh fills
 * every text view for the given position.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.EvaluatingHistoryBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 测评历史记录列表: 名称, 时间, 年级科目, 答对题数/总题数。点击由页面处理。
 */
public class EvaluatingHistoryAdapter extends BaseAdapter {
    /**
     * Read directly on every call; callers that change it must notify the adapter before rows
     * update.
     */
    private Context mContext;
    private List<EvaluatingHistoryBean> list;

    public EvaluatingHistoryAdapter(Context context, List<EvaluatingHistoryBean> list) {
        this.mContext = context;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluating_history_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.evaluatingHistoryItemNameTV)
        private TextView evaluatingHistoryItemNameTV;
        @ViewInject(R.id.evaluatingHistoryItemTimeTV)
        private TextView evaluatingHistoryItemTimeTV;
        @ViewInject(R.id.evaluatingHistoryItemKmTV)
        private TextView evaluatingHistoryItemKmTV;
        @ViewInject(R.id.evaluatingHistoryItemNumTV)
        private TextView evaluatingHistoryItemNumTV;

        public void refresh(int position) {
            EvaluatingHistoryBean bean = list.get(position);
            evaluatingHistoryItemNameTV.setText(bean.getEVALUATION_NAME());
            evaluatingHistoryItemTimeTV.setText(bean.getEVALUATION_DATE());
            // Example: grade "G7" and subject "Math" give "G7 Math"; if only one is present it
            // appears alone, and if both are empty the label is empty.
            evaluatingHistoryItemKmTV.setText(join(bean.getNJ(), bean.getKM()));
            // 有题数时显示 答对/总数
            if (TextUtils.isEmpty(bean.getITEM_NUM())) {
                // Blanked explicitly because a recycled row may still show another record's count.
                evaluatingHistoryItemNumTV.setText("");
            } else {
                // Example: ITEM_NUM "10" with an empty TURE_NUM shows "0/10", and with TURE_NUM
                // "7" it shows "7/10". An empty ITEM_NUM hides the count whatever TURE_NUM holds.
                String ture = TextUtils.isEmpty(bean.getTURE_NUM()) ? "0" : bean.getTURE_NUM();
                evaluatingHistoryItemNumTV.setText(ture + "/" + bean.getITEM_NUM());
            }
        }

        /**
         * Joins two optional parts with one space and skips empty or null ones, so no leading,
         * trailing or double space appears.
         */
        private String join(String a, String b) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(a)) {
                sb.append(a);
            }
            if (!TextUtils.isEmpty(b)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(b);
            }
            return sb.toString();
        }
    }
}
