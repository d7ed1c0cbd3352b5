/*
 * Lists past exercise records; each row shows the creation date, the exam name and a source line.
 * getView takes the ViewHolder kept in a recycled row's tag, or inflates a new row and injects the
 * holder's views through xUtils. It then calls refresh, which takes the DoProblemHistoryBean at
 * that position and fills the three text views.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.DoProblemHistoryBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoProblemHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; it must not be null, because getCount reads its size.
     */
    private List<DoProblemHistoryBean> list;

    public DoProblemHistoryAdapter(Context context, List<DoProblemHistoryBean> list) {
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
        ViewHolder evaluatingViewHolder = null;
        if (convertView == null) {
            evaluatingViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluating_hitsoty, parent, false);
            // Injection must come before refresh, which writes through the annotated fields.
            x.view().inject(evaluatingViewHolder, convertView);
            convertView.setTag(evaluatingViewHolder);
        } else {
            evaluatingViewHolder = (ViewHolder) convertView.getTag();
        }
        evaluatingViewHolder.refresh(convertView, position);
        return convertView;
    }

    public class ViewHolder {

        /**
         * 历史记录列表 时间
         **/
        @ViewInject(R.id.evaluatingHistoryList_Time_TV)
        private TextView evaluatingHistoryList_Time_TV;

        /**
         * 历史记录列表 内容
         **/
        @ViewInject(R.id.evaluatingHistory_List_TV)
        private TextView evaluatingHistory_List_TV;

        /**
         * 历史记录列表 数据来源
         **/
        @ViewInject(R.id.evaluatingHistoryList_Source_TV)
        private TextView evaluatingHistoryList_Source_TV;

        /**
         * 刷新
         *
         * @param view
         * @param position
         */
        public void refresh(View view, int position) {
            // The bean is looked up by position on each bind, so the text always matches the
            // current list contents.
            DoProblemHistoryBean bean = list.get(position);
            // 时间
            evaluatingHistoryList_Time_TV.setText(bean.getCREATE_DATE());

            // 内容
            evaluatingHistory_List_TV.setText(bean.getEXAM_NAME());

            // 数据来源
            if (bean.getSTATUS().equals("A")) {
                evaluatingHistoryList_Source_TV.setText(R.string.doProblemHistoty_tv_02);
                evaluatingHistoryList_Source_TV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
            } else {
                evaluatingHistoryList_Source_TV.setTextColor(mContext.getResources().getColor(R.color.app_tv_ordinary_color));
                // A STATUS of "A" shows a fixed string in the blue color. Any other status shows
                // the prefix string followed by the correct and total counts, e.g. TURE_NUM 8 and
                // ITEM_NUM 10 give the prefix then "8/10". Both branches set text and color, so a
                // reused row never keeps the other style, and a null STATUS throws.
                evaluatingHistoryList_Source_TV.setText(mContext.getResources().getString(R.string.doProblemHistoty_tv_01) + bean.getTURE_NUM() + "/" + bean.getITEM_NUM());
            }
        }
    }

}
