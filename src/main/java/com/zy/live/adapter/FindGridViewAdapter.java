/*
 * Feeds a grid from a list of ConfigurationBean entries. getView inflates item_find_gridview only
 * when no recycled view is passed in, lets xUtils fill the annotated fields of a new ViewHolder,
 * and keeps that holder as the view's tag for reuse. ViewHolder.refresh then reads the bean at the
 * position from the adapter's list, shows its picture through the supplied ImageLoader and sets
 * its name as the text.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.ConfigurationBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发现模块列表的Adapter
 */
public class FindGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ConfigurationBean> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public FindGridViewAdapter(Context context, List<ConfigurationBean> list,
                               ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor directly, so changes to that list show after the
        // grid is refreshed; a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_find_gridview, viewGroup, false);
            // Injection must come before setTag so a reused holder already has its views filled.
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            // The cast holds because every view handed back here was tagged with a ViewHolder when
            // it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        holder.refresh(position);
        return view;
    }

    public class ViewHolder {
        @ViewInject(R.id.findGridViewItemImg)
        private ImageView findGridViewItemImg;
        @ViewInject(R.id.findGridViewItemTv)
        private TextView findGridViewItemTv;

        public void refresh(int position) {
            ConfigurationBean bean = list.get(position);
            imageLoader.displayImage(bean.getMOD_PIC(),
                    findGridViewItemImg);
            findGridViewItemTv.setText(bean.getMOD_NAME());
        }
    }
}
