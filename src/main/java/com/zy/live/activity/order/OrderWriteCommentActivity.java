/*
 * Lets the user rate and comment on every course or paper in one order, then submits one comment
 * request per item. On start it fetches the order by the code and pay state passed in the intent,
 * records the order ID and turns each course into a row in the list adapter. Pressing the bottom
 * button sends every row the server has not yet accepted, tracked by object type and ID in
 * commentedKeys. Each accepted reply adds its key; once the set size equals the row count, an
 * order-list refresh event is posted, result code 1 is set and the screen closes.
 */
package com.zy.live.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.adapter.OrderWriteCommentAdapter;
import com.zy.live.bean.OrderDetailsBean;
import com.zy.live.bean.OrderWriteCommentBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_write_comment)
public class OrderWriteCommentActivity extends BaseActivity {
    private Context mContext;

    @ViewInject(R.id.orderEvaluationLLView)
    private LinearListView orderEvaluationLLView;
    @ViewInject(R.id.orderEvaluationBottomBtn)
    private Button orderEvaluationBottomBtn;

    private String tc_id;
    private OrderWriteCommentAdapter writeCommentAdapter;
    private List<OrderWriteCommentBean> orderWriteCommentBeanListd;

    //标示该课程的评价等级
    private String COMMENT_TYPE="1";
    //计算评价是否完成，初始值为0
    private int common_code=0;
    /**
     * Holds "OBJECT_TYPE:OBJECT_ID" keys of rows the server has accepted, so a retry after a
     * partial failure resends only the missing rows; clickListener and the success callback build
     * the key in the same format, and the two must match.
     */
    private Set<String> commentedKeys = new HashSet<>();
    private String ORDER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The launching intent must carry extras, since getExtras() is dereferenced without a null
        // check.
        tc_id = getIntent().getExtras().getString("tc_id");
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_comment_add);
    }

    private void initView() {
        orderWriteCommentBeanListd =new ArrayList<>();
        writeCommentAdapter =new OrderWriteCommentAdapter(mContext, orderWriteCommentBeanListd);
        orderEvaluationLLView.setAdapter(writeCommentAdapter);
    }

    private void initData() {
        getAllCourseList();
    }

    @Event({R.id.orderEvaluationBottomBtn})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.orderEvaluationBottomBtn:
                // The list is filled in the same callback that sets ORDER_ID, so a non-empty list
                // also means ORDER_ID is ready for the requests below.
                if (orderWriteCommentBeanListd.isEmpty()) break;
                // The button stays disabled while requests are out; a rejected or failed request
                // re-enables it so the user can retry.
                orderEvaluationBottomBtn.setEnabled(false);
                for(OrderWriteCommentBean orderWriteCommentBean : orderWriteCommentBeanListd){
                    // Worked case: with three rows where two were accepted and one failed on the
                    // first press, a second press skips the two stored keys and sends only the
                    // third.
                    if (commentedKeys.contains(orderWriteCommentBean.getOBJECT_TYPE() + ":" + orderWriteCommentBean.getOBJECT_ID())) continue;
                    if (orderWriteCommentBean.getEDIT_STRING()!=null && !orderWriteCommentBean.getEDIT_STRING().trim().equals("")){
                        addCommentInfo(orderWriteCommentBean.getOBJECT_ID(),
                                orderWriteCommentBean.getCHO_LABEL(),
                                orderWriteCommentBean.getEDIT_STRING(),
                                orderWriteCommentBean.getOBJECT_TYPE());
                    }else {
                        // Blank or whitespace-only text is still submitted, with a fixed
                        // placeholder, so every row can count toward completion.
                        addCommentInfo(orderWriteCommentBean.getOBJECT_ID(),
                                orderWriteCommentBean.getCHO_LABEL(),
                                "该用户没有评论",
                                orderWriteCommentBean.getOBJECT_TYPE());
                    }
                }
                break;
        }
    }

    private void getAllCourseList() {
        String url = "http://app.server.example/live_api/xbapi/appMyModule/OrderInfo.do";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("ORDER_CODE", getIntent().getStringExtra("order_code"));
        params.addQueryStringParameter("PAY_STATUS", getIntent().getStringExtra("pay_state"));
        // SignUtil's returned params replace the local ones, so signing comes after every query
        // parameter is set.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    int rc = obj.getInt("RESULT_CODE");
                    // Any other RESULT_CODE is ignored, leaving the list empty so the submit
                    // button does nothing.
                    if (rc == 0) {
                        Type page = new TypeToken<OrderDetailsBean>() {
                        }.getType();
                        OrderDetailsBean orderDetailsBean = GlobalVar.gson.fromJson(obj.getString("RESULT_OBJECT"), page);
                        // ORDER_ID is sent with every comment in addCommentInfo.
                        ORDER_ID = orderDetailsBean.getORDER_ID();
                        // CHO_LABEL and EDIT_STRING start unset on these beans and are read back
                        // from the same objects when submitting.
                        for (OrderDetailsBean.CourseList courseList : orderDetailsBean.getCourseList()) {
                            OrderWriteCommentBean orderWriteCommentBean = new OrderWriteCommentBean();
                            orderWriteCommentBean.setKM_NAME(courseList.getKM_NAME());
                            orderWriteCommentBean.setOBJECT_NAME(courseList.getOBJECT_NAME());
                            orderWriteCommentBean.setOBJECT_ID(courseList.getOBJECT_ID());
                            orderWriteCommentBean.setOBJECT_TYPE(courseList.getOBJECT_TYPE());
                            orderWriteCommentBeanListd.add(orderWriteCommentBean);
                        }
                        writeCommentAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 评价/点赞-添加评论信息
     * @param OBJECT_ID 课程/试卷ID
     * @param COMMENT_TYPE 评论标签类型
     * @param COMMENT_CONT 评论内容
     * @param OBJECT_TYPE 课程/试卷类型
     */
    private void addCommentInfo(final String OBJECT_ID,String COMMENT_TYPE,String COMMENT_CONT,final String OBJECT_TYPE) {
        String url = "http://app.server.example/live_api/xbapi/currency/addCommentInfo.do";
        RequestParams params = new RequestParams(url);
        // USER_ID comes from the stored loginid value and is sent empty when none is stored.
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", OBJECT_ID);
        params.addBodyParameter("OBJECT_TYPE", OBJECT_TYPE);
        params.addBodyParameter("COMMENT_TYPE", COMMENT_TYPE);
        // COMMENT_CONT is never null from clickListener, because blank text is replaced by the
        // placeholder before this call.
        params.addBodyParameter("COMMENT_CONT", COMMENT_CONT.trim());
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    int rc = obj.getInt("RESULT_CODE");
                    if (rc == 0) {
                        commentedKeys.add(OBJECT_TYPE + ":" + OBJECT_ID);
                        // common_code mirrors the number of distinct accepted rows.
                        common_code = commentedKeys.size();
                        // Example: an order with 2 rows finishes only after the second distinct
                        // key is stored, whatever order the replies arrive in.
                        if (common_code==orderWriteCommentBeanListd.size()){
                            EventBus.getDefault().post(new PubEvents.OrderListRefreshEvent());
                            NToast.shortToast(mContext, (String) getResources().getText(R.string.order_evaluation_tv_7));
                            // Result code 1 with is_success_published set to "1" tells the caller
                            // that the comments were published.
                            setResult(1, new Intent().putExtra("is_success_published","1"));
                            orderEvaluationBottomBtn.setEnabled(true);
                            finish();
                        }
                    }else{
                        // A rejected row keeps its key out of commentedKeys; the server's message
                        // is shown and the button is re-enabled for a retry.
                        NToast.shortToast(mContext, obj.getString("RESULT_MSG"));
                        orderEvaluationBottomBtn.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is handled like a rejection, so the row can be
                    // resent.
                    NToast.shortToast(mContext, httpErrorMsg(e));
                    orderEvaluationBottomBtn.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                orderEvaluationBottomBtn.setEnabled(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
