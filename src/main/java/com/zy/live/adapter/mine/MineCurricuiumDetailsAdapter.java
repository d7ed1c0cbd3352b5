/*
 * Backs a list of expandable course rows: each row has a name header with an arrow and a
 * collapsible body that lists study plans through MineCourseDetailsAdapter. Plans load lazily. The
 * first tap on a header marks the bean as loaded and shown, then calls MyCurriculum_KC. On success
 * it stores the plans on the bean and calls notifyDataSetChanged, so getView rebinds the row
 * expanded. Failures reset both flags so the next tap tries again. Later taps only toggle the
 * shown flag and animate the body. Taps on a plan entry go to the registered listener as the outer
 * and inner positions.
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
import com.zy.live.bean.MineCurricuiumDetailsBean;
import com.zy.live.bean.StudyPlanBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineCurricuiumDetailsAdapter extends BaseAdapter
{
    private Context context;
    private List<MineCurricuiumDetailsBean> list;
    /**
     * Shared by all rows and replaced on every bind, so it only holds the plan list of the row
     * bound last.
     */
    private List<StudyPlanBean> bodyList;
    /**
     * Also recreated on each bind, so it refers to the inner adapter of the last bound row.
     */
    private MineCourseDetailsAdapter myAdapter;
    private int ps = 0;
    private SharedPreferences sp;
    /**
     * Sent as TC_ID with every plan request this adapter makes.
     */
    private String tc_id;

    public MineCurricuiumDetailsAdapter(Context context, List<MineCurricuiumDetailsBean> list, String tc_id, SharedPreferences sp)
    {
        this.context = context;
        this.list = list;
        this.sp = sp;
        this.tc_id = tc_id;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_curricuium_details, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinds every field on each call, because a recycled view still carries the previous
        // row's content and click handlers.
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder implements ExpandableLayout.OnExpansionUpdateListener
    {
        /**
         * Row index captured by the last header tap; it picks both the bean and the position
         * passed to MyCurriculum_KC.
         */
        private int positionInEx = 0;
        @ViewInject(R.id.mineCurricuiumDetailsItemImg)
        private ImageView mineCurricuiumDetailsItemImg;
        @ViewInject(R.id.mineCurricuiumDetailsItemBodyELayout)
        private ExpandableLayout mineCurricuiumDetailsItemBodyELayout;
        @ViewInject(R.id.mineCurricuiumDetailsItemPlanBodyLView)
        private LinearListView mineCurricuiumDetailsItemPlanBodyLView;
        @ViewInject(R.id.mineCurricuiumDetailsNameItemTv)
        private TextView mineCurricuiumDetailsNameItemTv;
        @ViewInject(R.id.mineCurricuiumDetailsNameItemLayout)
        private RelativeLayout mineCurricuiumDetailsNameItemLayout;

        /**
         * Applies the bean's show flag to the arrow and the body, rebuilds the inner plan list,
         * and installs new click handlers that capture this position.
         */
        public void refresh(final int position)
        {
            ps = position;
            final MineCurricuiumDetailsBean bean = list.get(position);
            mineCurricuiumDetailsNameItemTv.setText(bean.getOBJECT_NAME());
            if (list.get(position).isShow())
            {
                mineCurricuiumDetailsItemImg.setImageResource(R.mipmap.ic_arrow_up);
            } else
            {
                mineCurricuiumDetailsItemImg.setImageResource(R.mipmap.ic_arrow_down);
            }
            mineCurricuiumDetailsItemBodyELayout.setInterpolator(new OvershootInterpolator());
            mineCurricuiumDetailsItemBodyELayout.setOnExpansionUpdateListener(this);
            // collapse(false) closes without animating, so rebinding a hidden row does not replay
            // a closing animation; shown rows call expand() on every bind.
            if (bean.isShow())
            {
                mineCurricuiumDetailsItemBodyELayout.expand();
            } else
            {
                mineCurricuiumDetailsItemBodyELayout.collapse(false);
            }

            // Falls back to an empty list while the bean has no plans, for example before its
            // first successful fetch, so the inner adapter never receives null.
            bodyList = new ArrayList<>();
            if (bean.getBeans() != null)
            {
                bodyList = bean.getBeans();
            }
            // Clears child views left from the previous row before the new adapter fills the list.
            mineCurricuiumDetailsItemPlanBodyLView.removeAllViews();
            myAdapter = new MineCourseDetailsAdapter(context, bodyList, bean.getOBJECT_NAME());
            mineCurricuiumDetailsItemPlanBodyLView.setAdapter(myAdapter);

            mineCurricuiumDetailsNameItemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    positionInEx = position;

                    // First click loads the plan list from the server; later clicks toggle the body
                    if (!list.get(position).isChoed())
                    {
                        // The flags are set before the request, so a second tap while it is
                        // pending takes the toggle branch instead of sending another request. The
                        // arrow and the expansion change only once notifyDataSetChanged rebinds
                        // the row.
                        list.get(position).setChoed(true);
                        list.get(position).setShow(true);
                        MyCurriculum_KC(list.get(positionInEx), positionInEx);
                    }
                    else
                    {
                        // The arrow and the body are updated directly here because no rebind
                        // follows; the flag keeps them consistent when the row is later recycled.
                        if (list.get(position).isShow())
                        {
                            mineCurricuiumDetailsItemImg.setImageResource(R.mipmap.ic_arrow_down);
                            mineCurricuiumDetailsItemBodyELayout.collapse();
                            list.get(position).setShow(false);
                        } else
                        {
                            mineCurricuiumDetailsItemImg.setImageResource(R.mipmap.ic_arrow_up);
                            mineCurricuiumDetailsItemBodyELayout.expand();
                            list.get(position).setShow(true);
                        }
                    }


                }
            });

            mineCurricuiumDetailsItemPlanBodyLView.setOnItemClickListener(new LinearListView.OnItemClickListener()
            {
                @Override
                public void onItemClick(LinearListView parent, View view, int position1, long id)
                {
                    // Passes the outer row position and the index of the tapped plan to the
                    // listener set through setmMineCurricuiumDetailsListener, which has to be
                    // registered before plans are tapped.
                    mMineCurricuiumDetailsListener.clickListener(position, position1);
                }
            });
        }

        /**
         * Registered on each bind, but it does nothing with the fraction or the state.
         */
        @Override
        public void onExpansionUpdate(float expansionFraction, int state)
        {

        }
    }


    /**
     * Requests the plan list for one row's bean, using the stored login id, the adapter's tc_id
     * and the bean's OBJECT_TYPE; position selects which list entry receives the result. Every
     * outcome other than a zero RESULT_CODE with parseable JSON clears the bean's loaded and shown
     * flags, so the header tap fetches again.
     */
    public void MyCurriculum_KC(final MineCurricuiumDetailsBean bean, final int position)
    {
        RequestParams params = new RequestParams("http://app.learning.example/live_api/xbapi/appMyModule/MyCurriculum_KC.do");
        // If no login id is stored, it is sent as an empty string.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TC_ID", tc_id);
        params.addQueryStringParameter("TC_TYPE", bean.getOBJECT_TYPE());

        // The request goes out with the parameters returned by SignUtil.getSign, not with the
        // unsigned ones.
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    // A non-zero code stops here without rebinding; the row was never expanded, so
                    // only the flags need resetting.
                    if (resultCode != 0)
                    {
                        bean.setChoed(false);
                        bean.setShow(false);
                        return;
                    }

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds StudyPlanBean objects rather than maps.
                    Type type = new TypeToken<List<StudyPlanBean>>()
                    {
                    }.getType();
                    List<StudyPlanBean> plans = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);
                        list.get(position).setBeans(plans);
                        // Rebinds the visible rows. The refreshed row sees show as true and finds
                        // the new beans, so it expands with its plans.
                        notifyDataSetChanged();

                } catch (JSONException e)
                {
                    bean.setChoed(false);
                    bean.setShow(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // The toast text depends only on the exception class: HttpException,
                // SocketTimeoutException, or anything else.
                String errMsg = "";
                if (ex instanceof HttpException)
                {
                    errMsg = "网络错误";
                } else if (ex instanceof SocketTimeoutException)
                {
                    errMsg = "请求超时";
                } else
                {
                    errMsg = "其他错误";
                }
                bean.setChoed(false);
                bean.setShow(false);
                NToast.shortToast(context, errMsg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                // Cancellation clears the flags just as an error does, so the row can be loaded
                // again.
                bean.setChoed(false);
                bean.setShow(false);
                NToast.shortToast(context, "cancelled");
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    private OnMineCurricuiumDetailsListener mMineCurricuiumDetailsListener;

    /**
     * Sets the receiver of plan taps; there is no default.
     */
    public void setmMineCurricuiumDetailsListener(OnMineCurricuiumDetailsListener mMineCurricuiumDetailsListener)
    {
        this.mMineCurricuiumDetailsListener = mMineCurricuiumDetailsListener;
    }

    public interface OnMineCurricuiumDetailsListener
    {
        public void clickListener(int position, int i);
    }
}
