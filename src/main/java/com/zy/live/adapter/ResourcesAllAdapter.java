/*
 * Shows course resources grouped by type. Each row carries a type title and a body container
 * filled with one text view per resource name. getView recycles rows through an xUtils-injected
 * ViewHolder. refresh rebuilds the body's children from the bean's resource list on every bind.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.PlanBean;
import com.zy.live.bean.ResourcesAllBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 课程全部资源: 每种资源类型一行, 标题为类型名, 下面列出该类型下的资源名称。
 */
public class ResourcesAllAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResourcesAllBean> list;

    public ResourcesAllAdapter(Context context, List<ResourcesAllBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_resources_all_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.resourcesAllItemTypeTV)
        private TextView resourcesAllItemTypeTV;
        @ViewInject(R.id.resourcesAllItemBodyLLayout)
        private LinearLayout resourcesAllItemBodyLLayout;

        public void refresh(int position) {
            ResourcesAllBean bean = list.get(position);
            resourcesAllItemTypeTV.setText(bean.getOBJECT_TYPE_NAME());
            // Clearing first is required because a recycled row still holds the child views of the
            // group it last showed. Without it, names from different groups would pile up.
            resourcesAllItemBodyLLayout.removeAllViews();
            List<PlanBean> resources = bean.getResourcesList();
            // A null list leaves the body empty after the clear above. An empty list passes this
            // check and adds nothing in the loop.
            if (resources == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (PlanBean planBean : resources) {
                // Inflating against the body with attachToRoot false gives the child the body's
                // layout params, and addView then attaches it. The cast requires the child
                // layout's root to be a TextView.
                TextView tv = (TextView) inflater.inflate(R.layout.item_resources_all_adapter_child, resourcesAllItemBodyLLayout, false);
                tv.setText(planBean.getOBJECT_NAME());
                resourcesAllItemBodyLLayout.addView(tv);
            }
        }
    }
}
