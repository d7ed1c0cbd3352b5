/*
 * Shows exam papers, one row per bean with its name, total score, question count and a people
 * count. getView inflates or reuses a row, and xUtils injects the four text views into the
 * ViewHolder. refresh copies the bean's values into them. No click handling is installed here.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.ExaminationPaperBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 某科目下的试卷列表: 试卷名, 总分, 题数, 做过的人数。点击由页面处理。
 */
public class ExaminationPaperAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExaminationPaperBean> list;

    public ExaminationPaperAdapter(Context context, List<ExaminationPaperBean> list) {
        this.mContext = context;
        // Kept by reference. The adapter only reflects later changes to this list after
        // notifyDataSetChanged.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_examination_paper_adapter, parent, false);
            // Injection happens once per inflated row, and recycled rows recover their holder from
            // the view tag instead.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.examPaperItemNameTV)
        private TextView examPaperItemNameTV;
        @ViewInject(R.id.examPaperItemScoreTV)
        private TextView examPaperItemScoreTV;
        @ViewInject(R.id.examPaperItemNumTV)
        private TextView examPaperItemNumTV;
        @ViewInject(R.id.examPaperItemPeopleTV)
        private TextView examPaperItemPeopleTV;

        public void refresh(int position) {
            // All four views are written on every bind, so a recycled row shows no text left over
            // from its previous paper.
            ExaminationPaperBean bean = list.get(position);
            examPaperItemNameTV.setText(bean.getEXAM_NAME());
            examPaperItemScoreTV.setText(bean.getTOTAL_SCORE());
            examPaperItemNumTV.setText(bean.getTOTAL_EXAM());
            examPaperItemPeopleTV.setText(bean.getFICTITIOUS_NUM());
        }
    }
}
