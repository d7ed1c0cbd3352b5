/*
 * Lists points-history rows in a ListView. getView reuses a tagged ViewHolder whose TextViews
 * xUtils injects once per inflated row, then refresh fills the row from the IntegralDetails entry
 * at that position. The row text depends on INTEGRATE_TYPE, and the value is always shown with a
 * plus sign.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.IntegralDetailsBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 积分明细页面的ListView的Adapter
 */
public class IntegralDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<IntegralDetailsBean.IntegralDetails> list;

    public IntegralDetailsAdapter(Context mContext,
                                  List<IntegralDetailsBean.IntegralDetails> list) {
        this.mContext = mContext;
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
        // Null only until one of the two branches below assigns it.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_deatails,
                    parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.refresh(convertView, position);

        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.integralDetails_type_tv)
        private TextView integralDetails_type_tv;
        @ViewInject(R.id.integralDetails_time_tv)
        private TextView integralDetails_time_tv;
        @ViewInject(R.id.integralDetails_count_tv)
        private TextView integralDetails_count_tv;

        public void refresh(View view, int position) {
            IntegralDetailsBean.IntegralDetails bean = list.get(position);
            // 按积分类型显示说明文字
            switch (bean.getINTEGRATE_TYPE()) {
                case 1:
                    integralDetails_type_tv.setText(mContext.getResources()
                            .getString(R.string.integral_details_tv_01));
                    break;
                case 2:
                    integralDetails_type_tv.setText(mContext.getResources().getString(R.string.integral_details_tv_03));
                    break;
                case 3:
                    integralDetails_type_tv.setText(mContext.getResources()
                            .getString(R.string.integral_details_tv_02)+bean.getORDER_CODE());
                    break;
            }
            integralDetails_time_tv.setText(bean.getSTATUS_DATE());
            // The value is always prefixed, so 20 shows as "+20"; a negative value would read
            // "+-5".
            integralDetails_count_tv.setText("+" + bean.getINTEGRATE_VALUE());
        }
    }
}
