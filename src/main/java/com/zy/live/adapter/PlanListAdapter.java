/*
 * Shows PlanBean items as rows with a type label, a title, an optional time line and optional
 * attachment tags. getView reuses or inflates a row along with its xUtils-injected holder, and
 * refresh fills the views from the bean at that position. Attachment tags are built from a
 * comma-separated string, and only when the plan has a time.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.PlanBean;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlanListAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount and refresh read this list directly, so each row reflects the list's contents at
     * the moment getView runs.
     */
    private List<PlanBean> list;

    public PlanListAdapter(Context context, List<PlanBean> list) {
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
        // A row is inflated only when there is no view to reuse; the injected holder travels with
        // the view as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_list, parent, false);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.planTypeNameTv)//计划的标签(视频学习)
        private TextView planTypeNameTv;
        @ViewInject(R.id.planObjectNameTv)//计划标题(数学必修一函数章节视频学习)
        private TextView planObjectNameTv;
        @ViewInject(R.id.planTimeLLayout)//计划时间(L)
        private LinearLayout planTimeLLayout;
        @ViewInject(R.id.planTimeTv)//计划时间
        private TextView planTimeTv;
        @ViewInject(R.id.planItemTg)//附件标签
        private TagGroup planItemTg;

        public void refresh(int position) {
            PlanBean planBean = list.get(position);
            planTypeNameTv.setText(planBean.getOBJECT_TYPE_NAME());
            planObjectNameTv.setText(planBean.getOBJECT_NAME());
            // The time row is hidden first so that a reused row does not keep the previous plan's
            // time, then shown again only when TIMER_DATE is non-empty.
            planTimeLLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(planBean.getTIMER_DATE())) {
                planTimeLLayout.setVisibility(View.VISIBLE);
                planTimeTv.setText(planBean.getTIMER_DATE());//计划的时间标签
                // Attachments are checked only inside the time branch, so a plan without a time
                // gets no tags even when it has attachments.
                if (!TextUtils.isEmpty(planBean.getOBJECT_ATTACHMENT())) {
                    planItemTg.setVisibility(View.VISIBLE);//显示
                    List<Tag> tagList = new ArrayList<>();
                    // Each comma-separated entry becomes one tag of type 0, e.g. "a.pdf,b.doc"
                    // gives two tags; String.split drops trailing empty entries, so "a.pdf," gives
                    // one tag.
                    String[] strings = planBean.getOBJECT_ATTACHMENT().split(",");
                    for (int i = 0; i < strings.length; i++) {
                        Tag tag = new Tag();
                        tag.setType(0);
                        tag.setTagText(strings[i]);
                        tagList.add(tag);
                    }
                    planItemTg.setTags(tagList);
                }
            }
        }
    }
}
