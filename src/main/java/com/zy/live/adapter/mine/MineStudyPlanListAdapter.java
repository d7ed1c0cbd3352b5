/*
 * Binds each study-plan entry of one month to a row that shows its room and its date range, and
 * makes the row open the single-plan screen. getView reuses recycled rows through the ViewHolder
 * kept in the view tag, and ViewHolder.refresh reads the entry at the given position from the
 * adapter's list and sets the texts and click handling on every bind.
 */
package com.zy.live.adapter.mine;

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

public class MineStudyPlanListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MineStudyPlanListBean> list;
    private GetPlanKMBean getPlanKMBean;

    /**
     * Keeps the passed list itself rather than a copy, so rows reflect later changes to it once
     * the adapter is refreshed; getPlanKMBean is only forwarded to the opened screen.
     */
    public MineStudyPlanListAdapter(Context mContext, List<MineStudyPlanListBean> list, GetPlanKMBean getPlanKMBean) {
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated, and its annotated fields injected by xUtils, only when no
        // recycled view is offered; otherwise the holder stored in the tag is reused, so the tag
        // must always hold this ViewHolder.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_study_plan_body, parent, false);
            x.view().inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(convertView,position);
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.mineStudyPlanBodyResTV)
        private TextView mineStudyPlanBodyResTV;
        @ViewInject(R.id.mineStudyPlanBodyTimeTV)
        private TextView mineStudyPlanBodyTimeTV;
        @ViewInject(R.id.mineStudyPlanBodyRLayout)
        private RelativeLayout mineStudyPlanBodyRLayout;

        public void refresh(View convertView,int position){
            // Every hyphen in the dates becomes a dot, so "x-y-z" shows as "x.y.z". An empty
            // string is left as it is, and neither getter may return null because length() is
            // called on the result.
            final MineStudyPlanListBean mineStudyPlanListBean = list.get(position);
            String bgn_DATE = mineStudyPlanListBean.getBGN_DATE();
            String end_DATE = mineStudyPlanListBean.getEND_DATE();
            if(bgn_DATE.length()!=0){
                if(bgn_DATE.indexOf("-") != -1){
                    bgn_DATE = bgn_DATE.replaceAll("-",".");
                }
            }
            if(end_DATE.length()!=0){
                if(end_DATE.indexOf("-") != -1){
                    end_DATE = end_DATE.replaceAll("-",".");
                }
            }
            mineStudyPlanBodyTimeTV.setText(bgn_DATE+" - "+end_DATE);
            mineStudyPlanBodyResTV.setText(mineStudyPlanListBean.getROOM());
            // The listener is replaced on every bind, so a recycled row opens the entry now at
            // this position. It passes the subject bean and the entry as intent extras under
            // "km_bean" and "plan_list_bean".
            mineStudyPlanBodyRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, MineSingleWeakStudyPlanActivity.class)
                            .putExtra("km_bean",getPlanKMBean).putExtra("plan_list_bean",mineStudyPlanListBean));
                }
            });
        }
    }

}
