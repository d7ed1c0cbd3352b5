/*
 * Lists course plan units in a ListView. Each row shows the unit's name and an instruction that is
 * hidden when empty, and nests a LinearListView filled by a new CoursePlanChildrenAdapter for that
 * unit's children. Rows are recycled through a ViewHolder kept in the view's tag, and its fields
 * are injected by xUtils from the inflated row layout. The course bean given at construction is
 * only passed down, unchanged, to every child adapter.
 */
package com.zy.live.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.plan.Plan;
import com.zy.live.bean.plan.PlanChildren;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程方案: 每个单元 (Plan) 一行, 标题为单元名和说明, 下面用 CoursePlanChildrenAdapter 列出单元内容;
 * 内容的点击由 CoursePlanChildrenAdapter 处理。
 */
public class CoursePlanAdapter extends BaseAdapter {
    private Context mContext;
    private List<Plan> list;
    /**
     * The course the plans belong to; this adapter never reads it and only forwards it to each
     * child adapter.
     */
    private CourseListBean courseBean;

    public CoursePlanAdapter(Context context, List<Plan> list, CourseListBean courseBean) {
        this.mContext = context;
        this.list = list;
        this.courseBean = courseBean;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and inject only when no recycled view is supplied; otherwise reuse the holder
        // stored in the tag, whose injected references already point into that recycled row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_plan_adapter, parent, false);
            // xUtils fills the holder's @ViewInject fields from convertView; without this step,
            // refresh would work on null views.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so refresh must set every
        // view state, not just the ones that differ from the layout defaults.
        holder.refresh(position);
        return convertView;
    }

    /**
     * Non-static so that refresh can read the adapter's list, context and course bean directly.
     */
    public class ViewHolder {
        @ViewInject(R.id.coursePlanItemNameTV)
        private TextView coursePlanItemNameTV;
        @ViewInject(R.id.coursePlanItemInstructionTV)
        private TextView coursePlanItemInstructionTV;
        @ViewInject(R.id.coursePlanItemBodyLView)
        private LinearListView coursePlanItemBodyLView;

        public void refresh(int position) {
            Plan plan = list.get(position);
            coursePlanItemNameTV.setText(plan.getPLAN_NAME());
            coursePlanItemInstructionTV.setText(plan.getINSTRUCTION());
            // Both branches set the visibility because a recycled row may carry the previous
            // unit's state; null or empty hides the view, any other text shows it.
            coursePlanItemInstructionTV.setVisibility(plan.getINSTRUCTION() == null || plan.getINSTRUCTION().length() == 0 ? View.GONE : View.VISIBLE);
            List<PlanChildren> children = plan.getLIST();
            // A null children list becomes an empty one, so the child adapter always gets a list
            // and the unit simply shows no content rows.
            if (children == null) {
                children = new ArrayList<>();
            }
            // A fresh child adapter is built on every bind, so a recycled row never keeps the
            // previous unit's children.
            coursePlanItemBodyLView.setAdapter(new CoursePlanChildrenAdapter(mContext, children, plan, courseBean));
        }
    }
}
