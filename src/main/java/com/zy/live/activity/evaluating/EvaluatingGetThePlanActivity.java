/*
 * Shows the courses planned for one subject, lets the user tick courses, and then either adds the
 * ticked courses to the shopping cart or sends them to checkout. onCreate builds the list and
 * adapter, then getPlan fetches the plan courses for the subject id passed in the intent and
 * refills planBeanList. Item clicks open course details or toggle a course's selection and recount
 * courseIsTrueCount. The sign-up button clears shoppingCartBeanArrayList and sends one add-to-cart
 * request per ticked course. Each successful response appends a cart bean, and when the list size
 * reaches courseIsTrueCount the pay details screen opens with the whole list.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.pay.ShoppingCartActivity;
import com.zy.live.activity.pay.ShoppingPayDetailsActivity;
import com.zy.live.adapter.GetPlanListAdapter;
import com.zy.live.bean.GetPlanBean;
import com.zy.live.bean.ShoppingCartBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评估模块：诊断报告=》获取规划=》课程
 */
@ContentView(R.layout.activity_evaluating_get_the_plan)
public class EvaluatingGetThePlanActivity extends BaseActivity implements GetPlanListAdapter.OnRecyclerViewItemClickListener {
    /**
     * Injected by xUtils, so this field is only non-null after x.view().inject(this) has run in
     * onCreate.
     */
    @ViewInject(R.id.evaluateGetPlanShowPlanRecyclerV)//显示规划课程列表
    private RecyclerView evaluateGetPlanShowPlanRecyclerV;

    private Context mContext;
    /**
     * Rows shown by the adapter. getPlan refills this same instance with clear and addAll, and
     * item callbacks index into it by the adapter position.
     */
    private List<GetPlanBean> planBeanList;
    private GetPlanListAdapter getPlanListAdapter;
    /**
     * Cart beans built from sign-up responses. It is cleared at the start of each sign-up click
     * and compared with courseIsTrueCount to decide when to open the payment screen.
     */
    ArrayList<ShoppingCartBean> shoppingCartBeanArrayList = new ArrayList<>();
    /**
     * Number of ticked courses. It is recomputed from planBeanList only when a checkbox is clicked
     * in onItemClick.
     */
    private int courseIsTrueCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which uses the RecyclerView field.
        x.view().inject(this);
        mContext = this;

        initTitle();

        initView();
        // initView must come first, because getPlan's callback clears planBeanList and notifies
        // getPlanListAdapter, and both are created there.
        initData();
    }


    private void initTitle() {
        setTitle(getResources().getString(R.string.title_evaluating_get_the_plan));
    }

    private void initView() {
        planBeanList = new ArrayList<>();
        // imageLoader and options are inherited from BaseActivity.
        getPlanListAdapter = new GetPlanListAdapter(mContext, planBeanList, imageLoader, options);
        evaluateGetPlanShowPlanRecyclerV.setLayoutManager(new LinearLayoutManager(mContext)); //支持纵向滑动，默认就是这个，所以也可以不设置
        evaluateGetPlanShowPlanRecyclerV.setAdapter(getPlanListAdapter); //设置适配器
        // The activity itself receives row clicks through onItemClick.
        getPlanListAdapter.setOnItemClickListener(this);
    }

    private void initData() {
        getPlan();
    }

    /**
     * xUtils binds these four view ids to this private method through the annotation, and one
     * switch dispatches on the clicked id.
     */
    @Event(value = {R.id.evaluateGetPlanCourseIconRL//跳转到购物车页面
            , R.id.evaluateGetPlanCustomerIconRL//点击跳转到im人工客服
            , R.id.evaluateGetPlanAddCourseBtn//加入购物车
            , R.id.evaluateGetPlanImmeSignUpBtn})//立即报名
    private void onViewClickListener(View view) {
        hideSoftInputView();

        switch (view.getId()) {
            case R.id.evaluateGetPlanCourseIconRL://跳转到购物车页面
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.evaluateGetPlanCustomerIconRL://点击跳转到im人工客服
                // Builds the visitor info for the Rong IM customer service chat from the saved
                // login preferences and the location constants.
                CSCustomServiceInfo.Builder csInfo = new CSCustomServiceInfo.Builder();
                csInfo.userId(sp.getString("loginid", "")); //用户id
                csInfo.name(sp.getString("loginnickname", ""));
                csInfo.nickName(sp.getString("loginnickname", ""));
                csInfo.gender(sp.getString("loginHomeNjName", ""));
                csInfo.province(Constants.LOCATION_PROVINCE);
                csInfo.city(Constants.LOCATION_CITY);
                csInfo.address(Constants.LOCATION_ADDRESS);

                RongIM.getInstance().startCustomerServiceChat(mContext, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csInfo.build());
                break;
            case R.id.evaluateGetPlanAddCourseBtn://加入购物车
                // Sends one independent addShoppingCar request per ticked course, and each shows
                // its own toast. With three courses ticked, three requests go out and three toasts
                // appear.
                for (int i = 0; i < planBeanList.size(); i++) {
                    if (planBeanList.get(i).isCho()) {
                        addCourseToShoppingCar(planBeanList.get(i));
                    }
                }

                break;

            case R.id.evaluateGetPlanImmeSignUpBtn://立即报名
                // Cleared so that beans from an earlier sign-up do not count toward this one.
                shoppingCartBeanArrayList.clear();
                // j is the 1-based position among the ticked courses. If rows 0 and 2 are ticked,
                // they are sent with counts 1 and 2.
                for (int i = 0, j = 0; i < planBeanList.size(); i++) {
                    if (planBeanList.get(i).isCho()) {
                        immeSingUp(planBeanList.get(i), ++j);
                    }
                }
                break;
        }
    }






    @Override
    public void onItemClick(View view, int position, boolean isCho) {
        switch (view.getId()) {
            case R.id.EvaluateGetPlanInclude: // 查看课程详情
                startActivity(new Intent(mContext, CourseDetailsActivity.class)
                        .putExtra("tc_id", planBeanList.get(position).getTC_ID())
                        .putExtra("tc_type", planBeanList.get(position).getTC_TYPE()));
                break;

            case R.id.evaluateGetPlanScb: // 选择或取消选择
                // The new state is stored on the bean before the recount, so the recount includes
                // this click.
                planBeanList.get(position).setCho(isCho ? true : false);

                // 统计已选中的课程数
                courseIsTrueCount = 0;
                for (int i = 0; i < planBeanList.size(); i++) {
                    if (planBeanList.get(i).isCho()) {
                        courseIsTrueCount++;
                    }
                }

                break;
        }
    }

    /**
     * 获取规划课程
     */

    private void getPlan() {
        // KM_ID comes from the "evaluate_submit_sub_to_eidt" extra set by the screen that started
        // this one.
        RequestParams params = new RequestParams("http://api.live.example/live_api/xbapi/appCourse/getPlan.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID", getIntent().getStringExtra("evaluate_submit_sub_to_eidt"));
        // The signature is applied after every parameter has been added.
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    LogUtil.d(jobj.optString("RESULT_OBJECT"));
                    // RESULT_CODE 1 shows the network error toast, and 0 parses RESULT_OBJECT as a
                    // JSON array of GetPlanBean. Any other code changes nothing.
                    if (jobj.getInt("RESULT_CODE") == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (jobj.getInt("RESULT_CODE") == 0) {

                        Type type = new TypeToken<List<GetPlanBean>>() {
                        }.getType();
                        List<GetPlanBean> getPlanBeanList = GlobalVar.gson.fromJson(jobj.getString("RESULT_OBJECT"), type);

                        // Each fetch replaces the list rather than appending to it.
                        planBeanList.clear();
                        planBeanList.addAll(getPlanBeanList);
                        getPlanListAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends one course's id, type and price with the user id to the cart endpoint. It toasts the
     * server's RESULT_MSG for success and failure codes alike, while a malformed response is only
     * logged.
     */
    private void addCourseToShoppingCar(GetPlanBean getPlanListBean) {
        RequestParams params = new RequestParams("http://api.live.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", getPlanListBean.getTC_ID());
        params.addBodyParameter("OBJECT_TYPE", getPlanListBean.getTC_TYPE());
        params.addBodyParameter("OBJECT_PRICE", getPlanListBean.getTC_PRICE());
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") != 0) {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                        return;
                    }
                    NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Makes the same cart request as addCourseToShoppingCar, but on success it reads back the cart
     * id and records a ShoppingCartBean for checkout.
     */
    private void immeSingUp(final GetPlanBean getPlanListBean, final int count) {
        RequestParams params = new RequestParams("http://api.live.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", getPlanListBean.getTC_ID());
        params.addBodyParameter("OBJECT_TYPE", getPlanListBean.getTC_TYPE());
        params.addBodyParameter("OBJECT_PRICE", getPlanListBean.getTC_PRICE());
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getInt("RESULT_CODE") != 0) {
                        NToast.shortToast(mContext, jobj.getString("RESULT_MSG"));
                        return;
                    }
                    // RESULT_OBJECT arrives as a JSON string and is parsed again into an object.
                    JSONObject jsonObject = new JSONObject(jobj.getString("RESULT_OBJECT"));
                    String objectStr = "";
                    // When RESULT_MSG is the "already in cart" message, CART_ID sits inside a
                    // nested "map" object. Otherwise it sits directly in RESULT_OBJECT.
                    if (jobj.getString("RESULT_MSG").equals("该商品在购物车中已存在")) {
                        jsonObject = new JSONObject(jsonObject.getString("map"));
                        objectStr = jsonObject.getString("CART_ID");
                    } else {
                        objectStr = jsonObject.getString("CART_ID");
                    }

                    ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
                    // CART_ID, TC_ID and TC_PRICE must be plain integer strings here.
                    // Integer.parseInt rejects a value such as "12.5" with NumberFormatException,
                    // and the JSONException catch does not cover that exception.
                    shoppingCartBean.setCART_ID(Integer.parseInt(objectStr));
                    shoppingCartBean.setKM_NAME(getPlanListBean.getKM_NAME());
                    shoppingCartBean.setOBJECT_ID(Integer.parseInt(getPlanListBean.getTC_ID()));
                    shoppingCartBean.setOBJECT_NAME(getPlanListBean.getTC_NAME());
                    shoppingCartBean.setOBJECT_TYPE(getPlanListBean.getTC_TYPE());
                    shoppingCartBean.setOBJECT_PRICE(Integer.parseInt(getPlanListBean.getTC_PRICE()));
                    shoppingCartBeanArrayList.add(shoppingCartBean);

                    // With three courses ticked, the third successful response makes the size 3
                    // and opens payment. If any request fails, the size stays below the count and
                    // the screen does not open.
                    if (shoppingCartBeanArrayList.size() == courseIsTrueCount) {
                        startActivity(new Intent(mContext, ShoppingPayDetailsActivity.class).putParcelableArrayListExtra("list", shoppingCartBeanArrayList));
                    }

                    NToast.shortToast(mContext, jobj.getString("RESULT_MSG"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
