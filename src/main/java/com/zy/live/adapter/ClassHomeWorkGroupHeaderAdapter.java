/*
 * Lists months from FindPlayTotalDateBean entries as "year年month月" headers, each over an
 * ExpandableLayout that holds that month's study plans in a nested LinearListView. The first tap
 * on a header marks the month as loaded and shown. getStudyPlanByMonth then queries that month for
 * the "loginid" user and stores the returned plans on the bean. It calls notifyDataSetChanged, so
 * refresh rebinds the row expanded with the fetched plans. Afterwards, taps just flip the show
 * flag and expand or collapse the layout. If the request fails, the flags are cleared and the row
 * rebinds collapsed, ready to fetch again.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.adapter.mine.MineStudyPlanListAdapter;
import com.zy.live.bean.FindPlayTotalDateBean;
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

public class ClassHomeWorkGroupHeaderAdapter extends BaseAdapter {
    private Context mContext;
    private List<FindPlayTotalDateBean> list;
    /**
     * Overwritten by each refresh, so it points to the bean of the row bound most recently.
     */
    private FindPlayTotalDateBean findPlayTotalDateBean;
    /**
     * Replaced on every refresh together with bodyList; neither field tracks a particular row.
     */
    private MineStudyPlanListAdapter mineListAdapter;
    private List<MineStudyPlanListBean> bodyList;
    /**
     * Read only for the "loginid" value, which defaults to an empty string when missing.
     */
    private SharedPreferences sp;

    public ClassHomeWorkGroupHeaderAdapter(Context mContext, List<FindPlayTotalDateBean> list, SharedPreferences sp) {
        this.mContext = mContext;
        this.list = list;
        this.sp = sp;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // The row is inflated once and its holder is kept in the tag. refresh(i) then resets the
        // title, expansion, nested list and listener, so a reused row shows only its new month.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_class_homework_group_header, viewGroup, false);
            x.view().inject(vh, view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.refresh(i);

        return view;
    }

    public class ViewHolder implements ExpandableLayout.OnExpansionUpdateListener {

        @ViewInject(R.id.classHomework_groupheader_TV)
        private TextView classHomework_groupheader_TV;
        @ViewInject(R.id.classHomework_groupheader_bodyLView)
        private LinearListView classHomework_groupheader_bodyLView;
        @ViewInject(R.id.classHomework_groupheader_bodyELayout)
        private ExpandableLayout classHomework_groupheader_bodyELayout;
        @ViewInject(R.id.classHomework_groupheader_nameItemLayout)
        private RelativeLayout classHomework_groupheader_nameItemLayout;

        /**
         * Assigned the clicked position right before the fetch, so it always matches the captured
         * position.
         */
        private int positionInEx = 0;

        /**
         * Required by the listener interface set in refresh; progress updates are ignored.
         */
        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {

        }

        public void refresh(final int position) {
            findPlayTotalDateBean = list.get(position);
            classHomework_groupheader_TV.setText(findPlayTotalDateBean.getNF() + "年" + findPlayTotalDateBean.getYF() + "月");

            classHomework_groupheader_bodyELayout.setInterpolator(new OvershootInterpolator());
            classHomework_groupheader_bodyELayout.setOnExpansionUpdateListener(this);

            classHomework_groupheader_TV.setSelected(true);
            // The expansion is derived from isShow on each bind. collapse(false) jumps shut
            // without animation, while expand() animates with the overshoot interpolator.
            if (findPlayTotalDateBean.isShow()) {
                classHomework_groupheader_bodyELayout.expand();
            } else {
                classHomework_groupheader_bodyELayout.collapse(false);
            }

            // An empty list stands in until plans have been fetched, so the nested adapter always
            // gets a list.
            bodyList = new ArrayList<>();
            if (findPlayTotalDateBean.getPlanListBeans() != null) {
                bodyList = findPlayTotalDateBean.getPlanListBeans();
            }

            // Existing child rows are removed before a new MineStudyPlanListAdapter, built with
            // null as its third argument, is attached.
            classHomework_groupheader_bodyLView.removeAllViews();
            mineListAdapter = new MineStudyPlanListAdapter(mContext, bodyList, null);
            classHomework_groupheader_bodyLView.setAdapter(mineListAdapter);
            classHomework_groupheader_nameItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the month is not loaded yet, the bean is flagged loaded and shown and the
                    // request starts. Otherwise the tap collapses a shown month or expands a
                    // hidden one and records that in isShow. There is no arrow icon to update in
                    // this layout.
                    positionInEx = position;
                    if (!list.get(position).isChoed()) {
                        list.get(position).setChoed(true);
                        list.get(position).setShow(true);
                        getStudyPlanByMonth(list.get(positionInEx), positionInEx);
                    } else if (list.get(position).isShow()) {
                        classHomework_groupheader_bodyELayout.collapse();
                        list.get(position).setShow(false);
                    } else {
                        classHomework_groupheader_bodyELayout.expand();
                        list.get(position).setShow(true);
                    }
                }
            });
        }
    }

    /**
     * 获取指定月份下的排课信息
     * 查询 某年某月的课程安排
     */
    public void getStudyPlanByMonth(FindPlayTotalDateBean findPlayTotalDateBean, final int pos) {
        // Builds a GET with USER_ID, NF and YF, then swaps in the params object returned by
        // SignUtil.getSign before sending.
        RequestParams requestParams = new RequestParams("http://app.study-platform.example/live_api/xbapi/appPlayAction/findPlayTotalByDate.do");
        requestParams.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        requestParams.addQueryStringParameter("NF", findPlayTotalDateBean.getNF());
        requestParams.addQueryStringParameter("YF", findPlayTotalDateBean.getYF());
        requestParams = SignUtil.getSign(requestParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The plans are stored only when RESULT_CODE is 0. Another code leaves the
                    // flags set and the plans unset, so the row stays expanded but empty, and
                    // later taps just toggle it.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<List<MineStudyPlanListBean>>() {
                        }.getType();
                        List<MineStudyPlanListBean> beans = new ArrayList<MineStudyPlanListBean>();
                        beans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        list.get(pos).setPlanListBeans(beans);
                        // The rebind makes refresh at pos read the stored plans and isShow true,
                        // so that row expands showing them.
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure clears both flags and rebinds the list, so the month shows
                    // collapsed and the next tap requests it again.
                    list.get(pos).setChoed(false);
                    list.get(pos).setShow(false);
                    notifyDataSetChanged();
                    NToast.shortToast(mContext, "加载失败，请重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Request errors get the same reset and failure toast as a parse failure.
                list.get(pos).setChoed(false);
                list.get(pos).setShow(false);
                notifyDataSetChanged();
                NToast.shortToast(mContext, "加载失败，请重试");

            }

            @Override
            public void onCancelled(CancelledException e) {
                // Only a toast; cancelling leaves the flags set by the click handler untouched.
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
