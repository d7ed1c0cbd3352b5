/*
 * Lists months as expandable headers and loads each month's study plans from the server the first
 * time its header is tapped. refresh sets the title, the arrow and the expanded state from the
 * month bean, then fills the nested list with a MineStudyPlanListAdapter over that month's plans,
 * or over an empty list before they are loaded. A tap on a header that is not yet loaded marks it
 * chosen and shown and calls getStudyPlanByMonth. On success that call stores the plans in the
 * bean and calls notifyDataSetChanged, so refresh runs again and expands the month; later taps
 * only toggle expansion. The month beans' isChoed and isShow flags are the state shared by the
 * click handler, the request callback and refresh.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.bean.FindPlayTotalDateBean;
import com.zy.live.bean.GetPlanKMBean;
import com.zy.live.bean.MineStudyPlanListBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineStudyPlanMonthAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindPlayTotalDateBean> list;
    private MineStudyPlanListAdapter mineListAdapter;
    private SharedPreferences sp;
    /**
     * These three fields are shared by all holders and overwritten on each refresh, so they only
     * hold whatever the most recently bound row used.
     */
    private FindPlayTotalDateBean findPlayTotalDateBean;
    private List<MineStudyPlanListBean> bodyList;
    private GetPlanKMBean getPlanKMBean;

    /**
     * sp must supply the "loginid" sent with each request, and getPlanKMBean supplies KM_ID and is
     * handed on to every nested list adapter.
     */
    public MineStudyPlanMonthAdapter(Context mContext, List<FindPlayTotalDateBean> list, SharedPreferences sp,GetPlanKMBean getPlanKMBean) {
        this.mContext = mContext;
        this.list = list;
        this.sp = sp;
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
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_study_plan_header, parent, false);
            x.view().inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(position);
        return convertView;
    }

    public class ViewHolder implements ExpandableLayout.OnExpansionUpdateListener{
        @ViewInject(R.id.mineStudyPlanHeaderTV)
        private TextView mineStudyPlanHeaderTV;
        @ViewInject(R.id.mineStudyPlanBodyELayout)
        private ExpandableLayout mineStudyPlanBodyELayout;
        @ViewInject(R.id.mineStudyPlanNameItemLayout)
        private RelativeLayout mineStudyPlanNameItemLayout;
        @ViewInject(R.id.mineStudyPlanItemImg)
        private ImageView mineStudyPlanItemImg;
        @ViewInject(R.id.mineStudyPlanBodyLView)
        private LinearListView mineStudyPlanBodyLView;

        /**
         * Copy of the row position taken when the header is tapped, used for every list lookup
         * inside the click handler.
         */
        private int positionInEx = 0;

        public void refresh(final int position){
            findPlayTotalDateBean = list.get(position);
            mineStudyPlanHeaderTV.setText(findPlayTotalDateBean.getNF()+"年"+findPlayTotalDateBean.getYF()+"月");

            if(list.get(position).isShow()){
                mineStudyPlanItemImg.setImageResource(R.mipmap.ic_arrow_up);
            }else {
                mineStudyPlanItemImg.setImageResource(R.mipmap.ic_arrow_down);
            }
            mineStudyPlanBodyELayout.setInterpolator(new OvershootInterpolator());
            mineStudyPlanBodyELayout.setOnExpansionUpdateListener(this);
            mineStudyPlanHeaderTV.setSelected(true);

            // collapse(false) skips the animation, so a recycled view that last held an expanded
            // month snaps closed instead of animating.
            if(findPlayTotalDateBean.isShow()){
                mineStudyPlanBodyELayout.expand();
            }else {
                mineStudyPlanBodyELayout.collapse(false);
            }

            // A month whose plans are not loaded yet gets an empty list, so its nested list shows
            // no rows.
            bodyList = new ArrayList<MineStudyPlanListBean>();
            if(findPlayTotalDateBean.getPlanListBeans()!=null){
                bodyList = findPlayTotalDateBean.getPlanListBeans();
            }
            // Clears the rows left in the recycled view from its previous month before the new
            // adapter is set.
            mineStudyPlanBodyLView.removeAllViews();
            mineListAdapter = new MineStudyPlanListAdapter(mContext,bodyList,getPlanKMBean);
            mineStudyPlanBodyLView.setAdapter(mineListAdapter);
            mineStudyPlanNameItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionInEx = position;
                    // isChoed false means no successful load has happened yet. Setting both flags
                    // before the request lets the rebind after success show the month expanded,
                    // and the failure callbacks clear them again so a later tap retries.
                    if(!list.get(positionInEx).isChoed()){
                        list.get(positionInEx).setChoed(true);
                        list.get(positionInEx).setShow(true);
                        getStudyPlanByMonth(list.get(positionInEx),positionInEx);
                    }else {
                        // Once a month is loaded, a tap only flips isShow and updates the arrow
                        // and layout directly, with no rebind and no new request.
                        if(list.get(positionInEx).isShow()){
                            mineStudyPlanItemImg.setImageResource(R.mipmap.ic_arrow_down);
                            mineStudyPlanBodyELayout.collapse();
                            list.get(positionInEx).setShow(false);
                        }else {
                            mineStudyPlanItemImg.setImageResource(R.mipmap.ic_arrow_up);
                            mineStudyPlanBodyELayout.expand();
                            list.get(positionInEx).setShow(true);
                        }
                    }
                }
            });

        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {

        }
    }

    /**
     * Fetches the plans of the given month for the logged-in user and subject with a signed GET.
     * positionEX is the index in list whose bean receives the result, so the list must not be
     * reordered while the request is pending.
     */
    public void getStudyPlanByMonth(final FindPlayTotalDateBean findPlayTotalDateBean,final int positionEX){
        RequestParams requestParams = new RequestParams("http://api.example/live_api/xbapi/appPlayAction/findPlayTotalByDate.do");
        // A missing login id is sent as an empty string.
        requestParams.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        requestParams.addQueryStringParameter("KM_ID", getPlanKMBean.getKM_ID());
        requestParams.addQueryStringParameter("NF", findPlayTotalDateBean.getNF());
        requestParams.addQueryStringParameter("YF", findPlayTotalDateBean.getYF());
        // The parameters returned by SignUtil.getSign, not requestParams, are what gets sent.
        RequestParams sign = SignUtil.getSign(requestParams);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<MineStudyPlanListBean> mineStudyPlanListBeans;
                    JSONObject object = new JSONObject(result);
                    int resultCode = object.getInt("RESULT_CODE");
                    // A RESULT_CODE of 0 means success; RESULT_OBJECT then holds the JSON array of
                    // plans as a string, which the shared Gson parses into the bean list.
                    if (resultCode == 0) {
                        Type type = new TypeToken<List<MineStudyPlanListBean>>() {
                        }.getType();
                        mineStudyPlanListBeans = new ArrayList<MineStudyPlanListBean>();
                        String resultObject = object.getString("RESULT_OBJECT");
                        mineStudyPlanListBeans = GlobalVar.gson.fromJson(resultObject, type);
                        list.get(positionEX).setPlanListBeans(mineStudyPlanListBeans);
                        // Rebinding every row lets refresh build the nested list from the new
                        // plans and expand this month, whose isShow was set before the request.
                        notifyDataSetChanged();
                    } else {
                        // Any non-zero code clears both flags, so the header shows collapsed and
                        // the next tap requests again.
                        list.get(positionEX).setChoed(false);
                        list.get(positionEX).setShow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request resets the month the same way as a non-zero result code does.
                list.get(positionEX).setChoed(false);
                list.get(positionEX).setShow(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext,"cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
