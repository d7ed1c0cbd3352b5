/*
 * Shows CourseListBean items as rows with a subject initial, the course name and a price. getView
 * reuses or inflates a row with its xUtils-injected holder, and refresh fills it from the bean at
 * that position. The name is drawn after two invisible characters, and the price is shown as
 * TC_PRICE divided by 100.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.CourseListBean;
import com.zy.live.tools.PubTools;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlayDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<CourseListBean> list;

    public PlayDetailsAdapter(Context context, List<CourseListBean> list) {
        this.context = context;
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
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; the holder is kept in the view's
        // tag for later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_play_details, parent, false);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.playDetailsKmItemTv)
        private TextView playDetailsKmItemTv;
        @ViewInject(R.id.playDetailsNameItemTv)
        private TextView playDetailsNameItemTv;
        @ViewInject(R.id.playDetailsPriceItemTv)
        private TextView playDetailsPriceItemTv;

        public void refresh(int position) {
            CourseListBean courseListBean = list.get(position);
            // Two placeholder characters are put before the name and covered by a color-0 span,
            // which is fully transparent, so they take up width without showing; the span runs
            // from index 0 to 2, exactly over the prefix.
            SpannableStringBuilder builder = new SpannableStringBuilder("缩缩" + courseListBean.getTC_NAME());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0);
            builder.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the first character of KM_NAME is shown, so the name must be non-empty.
            playDetailsKmItemTv.setText(courseListBean.getKM_NAME().substring(0, 1));
            playDetailsNameItemTv.setText(builder);
            // Zero is shown as "0.00" directly; any other value is divided by 100 before
            // formatting, e.g. 1990 becomes 19.9 and is then passed to doubleToString.
            Double money =  Double.valueOf(courseListBean.getTC_PRICE());
            if (money == 0) {
                playDetailsPriceItemTv.setText("0.00");
            } else {
                playDetailsPriceItemTv.setText(PubTools.doubleToString(money / 100));
            }
        }
    }
}
