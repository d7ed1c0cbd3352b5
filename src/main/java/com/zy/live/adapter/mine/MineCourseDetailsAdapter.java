/*
 * Adapts a list of StudyPlanBean records into activity_mine_curricuium_details_body rows for a
 * ListView-style widget, with one subject name shared by every row. getView reuses a recycled row
 * when given one, and otherwise inflates a new row, injects its TextViews into a ViewHolder with
 * xUtils and tags the row with it. ViewHolder.refresh then writes the item name, the shared
 * subject name, a time text and a state label. Both the time text and the state label are chosen
 * from the numeric OBJECT_TYPE and STUDY_STATUS strings, and from OBJECT_ZT for type 1. The holder
 * reads the adapter's list, context and subject name directly, so all three are shared state set
 * once in the constructor.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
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
 * @功能描述: 课程的适配器
 */
public class MineCourseDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudyPlanBean> lists;
    /**
     * One subject name that refresh writes into the subject TextView of every row, regardless of
     * the item.
     */
    private String Object_Name;

    public MineCourseDetailsAdapter(Context mContext, List<StudyPlanBean> lists, String Object_Name) {
        this.mContext = mContext;
        this.lists = lists;
        this.Object_Name = Object_Name;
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
        // The position doubles as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and injects only when there is no recycled row; a recycled row's tag must be
        // the ViewHolder stored here, or the cast on the else branch fails.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_mine_curricuium_details_body, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    /**
     * Non-static inner class, so it can read lists, mContext and Object_Name without copies.
     */
    public class ViewHolder {
        @ViewInject(R.id.mcdb_nameItemTv)
        private TextView mcdb_nameItemTv;
        @ViewInject(R.id.mcdb_timeItemTv)
        private TextView mcdb_timeItemTv;
        @ViewInject(R.id.mcdb_StateItemTv)
        private TextView mcdb_StateItemTv;
        @ViewInject(R.id.mcdbKmItemTV)
        private TextView mcdbKmItemTV;

        public void refresh(int position) {
            StudyPlanBean bean = lists.get(position);
            final Resources resources = mContext.getResources();
            mcdb_nameItemTv.setText(bean.getOBJECT_NAME());
            mcdbKmItemTV.setText(Object_Name);
            // OBJECT_TYPE and STUDY_STATUS must be numeric strings; Integer.parseInt throws on
            // anything else, including null.
            int OBJECT_TYPE = Integer.parseInt(bean.getOBJECT_TYPE());
            int OBJECT_ZT = 0;
            // Null or empty OBJECT_ZT stays 0. TextUtils.isEmpty also covers null, and 0 matches
            // no inner case, so the state text is not set from OBJECT_ZT.
            if (!StringUtils.isEquals(bean.getOBJECT_ZT(), "") && !TextUtils.isEmpty(bean.getOBJECT_ZT())) {
                OBJECT_ZT = Integer.parseInt(bean.getOBJECT_ZT());
            }
            int STUDY_STATUS = Integer.parseInt(bean.getSTUDY_STATUS());
            // Resets the state color to blue before branching, so a recycled row that last showed
            // the hint color does not keep it for a blue state.
            mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_blue_color));
            switch (OBJECT_TYPE) {
                // Only types 1 and 3 write the time TextView; for other types it keeps whatever a
                // recycled row last showed.
                case 1:
                    mcdb_timeItemTv.setText(bean.getOBJECT_TIME());
                    mcdb_timeItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    // Status 3 is checked first, so it overrides OBJECT_ZT and always shows
                    // other_tv_10 in the hint color.
                    if (STUDY_STATUS == 3) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else {
                        switch (OBJECT_ZT) {
                            case 1:
                                mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_13));
                                break;
                            case 2:
                                mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_14));
                                break;
                            case 3:
                                mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_15));
                                break;
                        }
                    }
                    break;
                case 3:
                    // Time is the OBJECT_TIME value followed by the other_tv_21 suffix. Empty or
                    // null time gives "0" plus the suffix, so "45" becomes "45" plus the suffix
                    // and "" becomes "0" plus the suffix.
                    mcdb_timeItemTv.setText(TextUtils.isEmpty(bean.getOBJECT_TIME()) ? "0" + resources.getString(R.string.other_tv_21) : bean.getOBJECT_TIME() + resources.getString(R.string.other_tv_21));
                    // Status 0 shows other_tv_09 in blue, statuses 1 and 2 use the hint color, and
                    // other statuses set no label.
                    switch (STUDY_STATUS) {
                        case 0:
                            mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_09));
                            break;
                        case 1:
                            mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_12));
                            mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                            break;
                        case 2:
                            mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                            mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                            break;

                    }
                    break;
                // Types 16 and 4 behave alike: status 0 shows other_tv_17 in blue, and any other
                // status shows other_tv_10 in the hint color.
                case 16:
                    if (STUDY_STATUS == 0) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_17));
                    } else {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                // Three outcomes: 0 gives other_tv_16, 1 gives other_tv_12, and every other status
                // gives other_tv_10.
                case 17:
                    if (STUDY_STATUS == 0) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_16));
                    } else if (STUDY_STATUS == 1) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_12));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                case 4:
                    if (STUDY_STATUS == 0) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_17));
                    } else {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                // Only statuses 0, 1 and 2 set text here; a higher status sets no label and leaves
                // only the blue color.
                case 18:
                    if (STUDY_STATUS == 0) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_19));
                    } else if (STUDY_STATUS == 1) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_20));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else if (STUDY_STATUS == 2) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;
                // Status 0 gives other_tv_18 in blue, status 1 gives other_tv_11, and every other
                // status gives other_tv_10, the last two in the hint color.
                case 19:
                    if (STUDY_STATUS == 0) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_18));
                    } else if (STUDY_STATUS == 1) {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_11));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    } else {
                        mcdb_StateItemTv.setText(resources.getString(R.string.other_tv_10));
                        mcdb_StateItemTv.setTextColor(resources.getColor(R.color.app_hint_color));
                    }
                    break;

            }
        }
    }
}
