/*
 * Binds a list of MineStudyPlanListBean entries to rows of item_mine_study_plan_body, each showing
 * the entry's begin and end dates joined by " - " and its ROOM value. getView inflates a row once,
 * keeps its ViewHolder in the view's tag and reuses both on later calls, and ViewHolder.refresh
 * then reads the entry at that position from the adapter's list. Tapping a row starts
 * MineSingleWeakStudyPlanActivity with the constructor's GetPlanKMBean and the tapped entry as
 * extras.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.activity.stuplan.MineSingleWeakStudyPlanActivity;
import com.zy.live.bean.GetPlanKMBean;
import com.zy.live.bean.MineStudyPlanListBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassHomeWorkCourseBodyAdapter extends BaseAdapter {
    private Context mContext;
    private List<MineStudyPlanListBean> list;
    /**
     * The same object is sent as the "km_bean" extra for every row, whichever entry is tapped.
     */
    private GetPlanKMBean getPlanKMBean;

    public ClassHomeWorkCourseBodyAdapter(Context mContext, List<MineStudyPlanListBean> list,
                                          GetPlanKMBean getPlanKMBean) {
        this.mContext = mContext;
        this.list = list;
        this.getPlanKMBean = getPlanKMBean;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and are not stable when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A null view means there is no recycled row: inflate it without attaching it, because the
        // ListView adds it itself, bind the holder fields, and keep the holder in the tag. A
        // recycled view already carries its holder.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_study_plan_body, viewGroup, false);
            x.view().inject(vh, view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.refresh(view, i);

        return view;
    }

    public class ViewHolder {
        @ViewInject(R.id.mineStudyPlanBodyTimeTV)
        private TextView mineStudyPlanBodyTimeTV;
        @ViewInject(R.id.mineStudyPlanBodyResTV)
        private TextView mineStudyPlanBodyResTV;
        @ViewInject(R.id.mineStudyPlanBodyRLayout)
        private RelativeLayout mineStudyPlanBodyRLayout;

        public void refresh(View view, int i) {
            final MineStudyPlanListBean mineStudyPlanListBean = list.get(i);

            String bgnDate = mineStudyPlanListBean.getBGN_DATE();
            String endDate = mineStudyPlanListBean.getEND_DATE();
            // Dashes become dots, so "2018-03-05" turns into "2018.03.05". An empty date is left
            // as is, which gives text like "2018.03.05 - " when only the end date is empty.
            if (bgnDate.length() != 0) {
                if (bgnDate.indexOf("-") != -1) {
                    bgnDate = bgnDate.replaceAll("-", ".");
                }
            }

            if (endDate.length() != 0) {
                if (endDate.indexOf("-") != -1) {
                    endDate = endDate.replaceAll("-", ".");
                }
            }
            mineStudyPlanBodyTimeTV.setText(bgnDate + " - " + endDate);

            mineStudyPlanBodyResTV.setText(mineStudyPlanListBean.getROOM());

            // Each refresh replaces the earlier listener, so a recycled row opens the entry it now
            // shows. The entry is final so that the anonymous listener can capture it.
            mineStudyPlanBodyRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, MineSingleWeakStudyPlanActivity.class)
                            .putExtra("km_bean", getPlanKMBean).putExtra("plan_list_bean", mineStudyPlanListBean));
                }
            });
        }
    }
}
