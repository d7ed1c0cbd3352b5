/*
 * Fills the lesson list of a micro-class detail page. getView reuses a tagged ViewHolder injected
 * by xUtils, and refresh numbers each lesson from 1, shows its duration in minutes and adjusts the
 * row by the purchase flag. That flag is given once to the constructor. When not bought, only the
 * first row's extra layout is made visible; when bought, every row gets the ordinary text colour
 * and that layout is hidden.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.bean.MicroClassDirectorListBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微课详情页面目录listView的Adapter
 */
public class MicroClassDirectoryAdapter extends BaseAdapter {
    private Context mContent;
    private List<MicroClassDirectorListBean> list;
    private int isBuy;//0:未购买,1:已购买

    public MicroClassDirectoryAdapter(Context mContent, List<MicroClassDirectorListBean> list,
                                      int isBuy) {
        this.mContent = mContent;
        this.list = list;
        this.isBuy = isBuy;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContent).inflate(
                    R.layout.item_micro_class_directory, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {

        @ViewInject(R.id.microClassNameTv)
        private TextView microClassNameTv;
        @ViewInject(R.id.microClassTimeTv)
        private TextView microClassTimeTv;
        @ViewInject(R.id.microClassLayout)
        private LinearLayout microClassLayout;

        public void refresh(int position) {
            MicroClassDirectorListBean bean = list.get(position);
            // Numbering starts at 1, so position 0 with title "Intro" shows "1.Intro".
            microClassNameTv.setText((position + 1) + "." + bean.getTIT());
            // A missing or empty duration shows as "0分钟" instead of a blank.
            if (StringUtils.isEmpty(bean.getMOVE_TIME())){
                microClassTimeTv.setText("0分钟");
            }else {
                microClassTimeTv.setText(bean.getMOVE_TIME() + "分钟");
            }

            if (isBuy == 0) {
                // Only the first row is shown when not bought; other rows keep whatever visibility
                // their layout or recycled state already had.
                if (position == 0) {
                    microClassLayout.setVisibility(View.VISIBLE);
                }
            } else if (isBuy == 1) {
                microClassNameTv.setTextColor(mContent.getResources().getColor(R.color.app_tv_ordinary_color));
                microClassLayout.setVisibility(View.GONE);
            }

        }
    }
}
