/*
 * Lists past attempts at exam papers, each row showing the paper name, a time and a score. Rows
 * are inflated or recycled through a ViewHolder injected by xUtils. refresh picks the score text
 * from the bean's status and student score.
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
import com.zy.live.bean.ExaminationPaperHistoryBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 试卷答题记录: 试卷名, 时间, 得分/总分。状态 "A" (未完成) 时不显示得分。点击由页面处理。
 */
public class ExaminationPaperHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExaminationPaperHistoryBean> list;

    public ExaminationPaperHistoryAdapter(Context context, List<ExaminationPaperHistoryBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_examination_paper_history_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.examPaperHistoryItemNameTV)
        private TextView examPaperHistoryItemNameTV;
        @ViewInject(R.id.examPaperHistoryItemTimeTV)
        private TextView examPaperHistoryItemTimeTV;
        @ViewInject(R.id.examPaperHistoryItemScoreTV)
        private TextView examPaperHistoryItemScoreTV;

        public void refresh(int position) {
            ExaminationPaperHistoryBean bean = list.get(position);
            examPaperHistoryItemNameTV.setText(bean.getEXAM_NAME());
            examPaperHistoryItemTimeTV.setText(bean.getTIME());
            // The score is blank when the status is "A" or the student score is null or empty.
            // With status "B", score "80" and total "100", the text reads "80/100".
            if ("A".equals(bean.getSTATUS()) || TextUtils.isEmpty(bean.getSTU_SCORE())) {
                // Setting the empty string explicitly keeps a recycled row from showing the
                // previous row's score.
                examPaperHistoryItemScoreTV.setText("");
            } else {
                examPaperHistoryItemScoreTV.setText(bean.getSTU_SCORE() + "/" + bean.getTOTAL_SCORE());
            }
        }
    }
}
