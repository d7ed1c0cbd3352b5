/*
 * Adapts a list of StudyPlanBean records into rows of a ListView-style widget, one inflated
 * view_course_mine_study_plan_listview row per record. getView inflates a row only when no
 * recycled view is offered, binds its TextViews through xUtils injection into a ViewHolder, and
 * stores the holder as the view's tag. Each call then runs ViewHolder.refresh, which fills in the
 * name and type text and picks the state label and color from the numeric OBJECT_TYPE,
 * STUDY_STATUS and OBJECT_ZT strings. The adapter and holder share the list reference passed to
 * the constructor, so later changes to that list show up after the widget asks for the rows again.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.bean.StudyPlanBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Plain BaseAdapter whose row count, items and ids all come straight from the shared list.
 */
public class CourseMineStudyPlanAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied; getCount, getItem and refresh all index into it, so it must
     * not be null.
     */
    private List<StudyPlanBean> lists;

    public CourseMineStudyPlanAdapter(Context mContext, List<StudyPlanBean> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable across changes to the list
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the widget has no recycled row, so a new one is inflated and
        // its holder is created once and kept as the tag; recycled rows reuse the tagged holder
        // without another inflate or injection.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_course_mine_study_plan_listview, parent, false);
            // Fills the holder's @ViewInject fields from the inflated row; refresh depends on this
            // having run for every holder.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    /**
     * Inner, non-static class so refresh can read the adapter's list and context directly.
     */
    public class ViewHolder {
        @ViewInject(R.id.courseMineStudyPlanClassTV)
        private TextView courseMineStudyPlanClassTV;
        @ViewInject(R.id.courseMineStudyPlanTypeTV)
        private TextView courseMineStudyPlanTypeTV;
        @ViewInject(R.id.courseMineStudyPlanClassStateTV)
        private TextView courseMineStudyPlanClassStateTV;

        public void refresh(int position) {
            StudyPlanBean bean = lists.get(position);
            final Resources resources = mContext.getResources();
            courseMineStudyPlanClassTV.setText(bean.getOBJECT_NAME());
            courseMineStudyPlanTypeTV.setText(bean.getOBJECT_TYPE_NAME());
            // OBJECT_TYPE and STUDY_STATUS are parsed with Integer.parseInt, so a non-numeric
            // value throws NumberFormatException and stops the row from binding.
            int OBJECT_TYPE = Integer.parseInt(bean.getOBJECT_TYPE());
            // OBJECT_ZT falls back to 0 when the bean holds an empty string; 0 matches none of the
            // inner cases, so the state text is left unchanged.
            int OBJECT_ZT = 0;
            if (!StringUtils.isEquals(bean.getOBJECT_ZT(), "")) {
                OBJECT_ZT = Integer.parseInt(bean.getOBJECT_ZT());
            }
            int STUDY_STATUS = Integer.parseInt(bean.getSTUDY_STATUS());
            // Resets the state color to blue before the switch, because a recycled row may still
            // carry the hint color; branches that set only text therefore show blue.
            courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_blue_color));
            switch (OBJECT_TYPE) {
                case 1:
                    // For type 1, status 3 wins over OBJECT_ZT: the row shows other_tv_10 in the
                    // hint color whatever OBJECT_ZT holds.
                    if (STUDY_STATUS == 3) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else {
                        switch (OBJECT_ZT) {
                            case 1:
                                courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_13));
                                break;
                            case 2:
                                courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_14));
                                break;
                            case 3:
                                courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_15));
                                break;
                        }
                    }
                    break;
                case 3:
                    // For type 3, only statuses 0, 1 and 2 set a label; status 0 keeps the blue
                    // color, while 1 and 2 switch to the hint color.
                    switch (STUDY_STATUS) {
                        case 0:
                            courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_09));
                            break;
                        case 1:
                            courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_12));
                            courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                            break;
                        case 2:
                            courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                            courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                            break;

                    }
                    break;
                // Type 16 (like type 4 below) has two outcomes: status 0 shows other_tv_17 in
                // blue, and any other status shows other_tv_10 in the hint color.
                case 16:
                    if (STUDY_STATUS == 0) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_17));
                    } else {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                // Type 17 splits into three outcomes; every status other than 0 or 1 falls through
                // to other_tv_10.
                case 17:
                    if (STUDY_STATUS == 0) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_16));
                    } else if (STUDY_STATUS == 1) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_12));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                case 4:
                    if (STUDY_STATUS == 0) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_17));
                    } else {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                // Unlike types 17 and 19, type 18 has no final else, so a status above 2 sets no
                // text, only the blue color from above.
                case 18:
                    if (STUDY_STATUS == 0) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_19));
                    } else if (STUDY_STATUS == 1) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_20));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else if (STUDY_STATUS == 2){
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                // For type 19, status 1 shows other_tv_11, and every status other than 0 or 1
                // shows other_tv_10, both in the hint color.
                case 19:
                    if (STUDY_STATUS == 0) {
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_18));
                    } else  if(STUDY_STATUS == 1){
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_11));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    }else{
                        courseMineStudyPlanClassStateTV.setText(resources.getString(R.string.other_tv_10));
                        courseMineStudyPlanClassStateTV.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;

            }
        }
    }
}
