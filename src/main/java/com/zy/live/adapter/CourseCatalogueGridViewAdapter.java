/*
 * Shows one text cell per PublicBean in a grid, using its SERVICE_CONT as the label. getView takes
 * the ViewHolder from a recycled cell's tag, or inflates a new cell and binds the holder through
 * xUtils injection. refresh then sets the text for that position.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.PublicBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CourseCatalogueGridViewAdapter extends BaseAdapter {

    /**
     * Kept by reference; a null list makes getCount throw.
     */
    private List<PublicBean> list;
    private Context context;


    public CourseCatalogueGridViewAdapter(Context context, List<PublicBean> list) {
        this.list = list;
        this.context = context;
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

    public class ViewHolder {

        @ViewInject(R.id.courseCatalogueGridviewItemBtn)
        private TextView courseCatalogueGridviewItemBtn;

        public void refresh(int position) {
            PublicBean bean = list.get(position);

            // The text is rewritten on every bind, so a reused cell shows the label for its new
            // position.
            courseCatalogueGridviewItemBtn.setText(bean.getSERVICE_CONT());

            /**课程目录 GridView Item 的点击事件**/
            courseCatalogueGridviewItemBtn.setOnClickListener(new View.OnClickListener() {
                // setOnClickListener replaces the cell's earlier listener, so a reused cell never
                // keeps the one set for the position it showed before.
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_gridview, parent, false);
            // Binds the @ViewInject field; without this step refresh would write to a null view.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }
}
