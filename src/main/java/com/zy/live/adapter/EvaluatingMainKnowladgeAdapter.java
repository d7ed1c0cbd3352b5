/*
 * Lists either the mastered or the weak knowledge points of an evaluation report, each with a name
 * and a score. Only the first report in the list is ever read. Both helper lists are fetched fresh
 * on every count, item and bind call, so a swapped list or mode shows after notifyDataSetChanged.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.ReportBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 测评报告的知识点列表: showKnowList 为 true 时显示已掌握知识点 (第 0 条报告的 KnowList),
 * 为 false 时显示薄弱知识点 (WeakList)。
 */
public class EvaluatingMainKnowladgeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ReportBean.ReportInfo> list;
    /**
     * Decides which list is read and which score field and colour each row uses.
     */
    private boolean showKnowList;

    public EvaluatingMainKnowladgeAdapter(Context context, ArrayList<ReportBean.ReportInfo> list, boolean showKnowList) {
        this.mContext = context;
        this.list = list;
        this.showKnowList = showKnowList;
    }

    /**
     * 切换显示的知识点类型并换成新的报告列表
     */
    public void setChangeKnowladgeType(boolean showKnowList, ArrayList<ReportBean.ReportInfo> list) {
        // Both fields change before the notify, so no row binds the new mode against the old list.
        this.showKnowList = showKnowList;
        this.list = list;
        notifyDataSetChanged();
    }

    private ArrayList<ReportBean.ReportInfo.KnowList> knowList() {
        // A null or empty report list, or a first report without the list, yields an empty list,
        // so the count is 0 and nothing is drawn.
        if (list == null || list.isEmpty() || list.get(0).getKnowList() == null) {
            return new ArrayList<>();
        }
        return list.get(0).getKnowList();
    }

    private ArrayList<ReportBean.ReportInfo.WeakList> weakList() {
        // Same fallback as knowList, applied to the weak points.
        if (list == null || list.isEmpty() || list.get(0).getWeakList() == null) {
            return new ArrayList<>();
        }
        return list.get(0).getWeakList();
    }

    @Override
    public int getCount() {
        // Example: a first report with 4 known and 2 weak points gives 4 rows in known mode and 2
        // after switching.
        return showKnowList ? knowList().size() : weakList().size();
    }

    @Override
    public Object getItem(int position) {
        return showKnowList ? knowList().get(position) : weakList().get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluating_main_knowladge_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.evaluatingMainKnowladgeItemNameTV)
        private TextView evaluatingMainKnowladgeItemNameTV;
        @ViewInject(R.id.evaluatingMainKnowladgeItemScoreTV)
        private TextView evaluatingMainKnowladgeItemScoreTV;

        public void refresh(int position) {
            if (showKnowList) {
                ReportBean.ReportInfo.KnowList bean = knowList().get(position);
                evaluatingMainKnowladgeItemNameTV.setText(bean.getKNOW_NAME());
                evaluatingMainKnowladgeItemScoreTV.setText(bean.getSCORE());
                // Mastered points show SCORE in blue, and weak points in the branch below show
                // ERROR_SCORE in red. The colour is set in both branches because a recycled row
                // may have been drawn in the other mode.
                evaluatingMainKnowladgeItemScoreTV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
            } else {
                ReportBean.ReportInfo.WeakList bean = weakList().get(position);
                evaluatingMainKnowladgeItemNameTV.setText(bean.getKNOW_NAME());
                evaluatingMainKnowladgeItemScoreTV.setText(bean.getERROR_SCORE());
                evaluatingMainKnowladgeItemScoreTV.setTextColor(mContext.getResources().getColor(R.color.app_red_color));
            }
        }
    }
}
